/*
 * Requests one plate's pinned posts and one page of its regular posts in a single batch. Both
 * requests take the same plateId; only the post list also uses filterTag, startIndex and
 * requestCount. validateResults stores result 0 in mJiangHuStickHots and result 1 in mJiangHuHots.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.bean.JiangHuStickHot;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetPlatePost;
import com.calvivio.shuowan.protocol.ProtocolGetPlateTopPost;

import java.util.List;

/**
 * 畅聊板块请求（置顶和列表）
 * 
 */
public class ProtocolGetPlateHotPostData extends ProtocolCompositeBase
{
	public List<JiangHuItemBean>	mJiangHuHots;
	public List<JiangHuStickHot>	mJiangHuStickHots;

	public ProtocolGetPlateHotPostData(Context context, String plateId, String filterTag, int startIndex, int requestCount, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// The pinned-post request comes first, so it is read from index 0 and the paged list from
		// index 1.
		addProtocols(new ProtocolGetPlateTopPost(context, plateId, null), new ProtocolGetPlatePost(context, plateId, filterTag, startIndex, requestCount, null));
	}

	/**
	 * The warning is suppressed for the two generic list casts, which cannot check element types
	 * at runtime.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean validateResults(List<Object> list)
	{
		// Two results are required, matching the two queued requests.
		if ((list == null) || (list.size() != 2))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);
		if ((Integer) keyValuePair.first == 200)
		{
			mJiangHuStickHots = (List<JiangHuStickHot>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		// If this paged list fails, mJiangHuStickHots already holds the pinned posts while the
		// method returns false.
		keyValuePair = (KeyValuePair) list.get(1);
		if ((Integer) keyValuePair.first == 200)
		{
			mJiangHuHots = (List<JiangHuItemBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		return true;

	}
}
