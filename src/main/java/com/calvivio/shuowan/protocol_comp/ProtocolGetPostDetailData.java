/*
 * Loads a post's detail view as two requests keyed by the same tid: the header and the first page
 * of comments, sorted by orderType. validateResults stores result 0 in mDetailBeanHeader and
 * result 1 in mPostDetailComments. Both must return status 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.bean.PostDetailBeanHeader;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetPostDetail;
import com.calvivio.shuowan.protocol.ProtocolGetPostDetailComment;

import java.util.List;

public class ProtocolGetPostDetailData extends ProtocolCompositeBase
{
	/**
	 * 帖子详情头部
	 * */
	public PostDetailBeanHeader	mDetailBeanHeader;
	/**
	 * 帖子评论
	 * */
	public List<JiangHuPostCommentBean>	mPostDetailComments;


	public ProtocolGetPostDetailData(Context context, String tid, int orderType, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// Comments are always fetched from index 0 with a count of 10, so only the first ten are
		// loaded here. Index 0 of the results is the header and index 1 is the comments.
		addProtocols(new ProtocolGetPostDetail(context, tid, null), new ProtocolGetPostDetailComment(context, tid, orderType, 0, 10, null));

	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// Any result count other than two fails before either field is assigned.
		if ((list == null) || (list.size() != 2))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mDetailBeanHeader = (PostDetailBeanHeader) keyValuePair.second;
		}
		else{
			return false;
		}

		// Reached only after the header succeeded, so a comment failure leaves mDetailBeanHeader
		// set.
		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mPostDetailComments = (List<JiangHuPostCommentBean>) keyValuePair.second;
		}
		else{
			return false;
		}
		return true;
	}

}
