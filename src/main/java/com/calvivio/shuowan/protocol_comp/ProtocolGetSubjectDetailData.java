/*
 * Loads a topic's detail view from two requests keyed by subjectId: the header and the first ten
 * of its games. validateResults stores result 0 in mSubjectDetailHeaderBean and result 1 in
 * mSubjectGameInfoBeans. It returns true only if both statuses are 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.SubjectDetailHeaderBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetSubjectGames;
import com.calvivio.shuowan.protocol.ProtocolGetSubjectHeader;

import java.util.List;

public class ProtocolGetSubjectDetailData extends ProtocolCompositeBase {

	/**
	 * 专题头部信息
	 */
	public SubjectDetailHeaderBean           mSubjectDetailHeaderBean;
	/**
	 * 专题游戏列表
	 */
	public List<BaseGameInfoBean>            mSubjectGameInfoBeans;

	public ProtocolGetSubjectDetailData(Context context, String subjectId, ProtocolBase.IProtocolListener listener) {
		super(context, listener);
		// The header request is added first, so it is index 0. The games list uses start 0 and
		// count 10, so only the first ten games load here.
		addProtocols(new ProtocolGetSubjectHeader(context, subjectId, null), new ProtocolGetSubjectGames(context,subjectId,0,10,null));
	}


	@Override
	protected boolean validateResults(List<Object> list) {
		// Exactly two results are required; any other count returns false with both fields
		// unchanged.
		if ((list == null) || (list.size() != 2))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mSubjectDetailHeaderBean = (SubjectDetailHeaderBean) keyValuePair.second;
		}
		else{
			return false;
		}

		// If the games result fails, the header field stays set from the previous step.
		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mSubjectGameInfoBeans = (List<BaseGameInfoBean>) keyValuePair.second;
		}
		else{
			return false;
		}
		return true;
	}
}
