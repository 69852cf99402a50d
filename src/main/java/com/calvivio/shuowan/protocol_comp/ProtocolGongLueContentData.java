/*
 * Loads everything a guide article page needs in one batch of four requests keyed by nid: initial
 * content, related reading, the first ten comments and the quick-comment phrases. validateResults
 * copies the four positional results into their fields in the same order. It stops at the first
 * non-200 status, so earlier fields stay set.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GongLueContentComments;
import com.calvivio.shuowan.bean.GongLueContentInit;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolCommentQuickPhrase;
import com.calvivio.shuowan.protocol.ProtocolGongLueComments;
import com.calvivio.shuowan.protocol.ProtocolGongLueContentInit;
import com.calvivio.shuowan.protocol.ProtocolGongLueContentRead;

import java.util.ArrayList;
import java.util.List;

public class ProtocolGongLueContentData extends ProtocolCompositeBase {
	/**
	 * 攻略初始
	 */
	public GongLueContentInit mGongLueContentInit;

	/**
	 * 相关阅读
	 */
	public ArrayList<RequireNewsBean> mGongLueContentRead;

	/**
	 * 攻略评论
	 */
	public List<GongLueContentComments> mGongLueContentComments;

	/**
	 * 快速评论关键字
	 */
	public ArrayList<QuickPhrase> mQuickPhraseArrayList;

	public ProtocolGongLueContentData(Context context, String nid, ProtocolBase.IProtocolListener listener) {
		super(context, listener);
		// Add order fixes the indices: 0 content, 1 related reading, 2 comments, 3 quick phrases.
		// The comment request captures the current user id when this object is built, not when the
		// request runs. Related reading uses the paging constants M_START and READ_SIZE, while
		// comments use start 0 with count 10.
		addProtocols(
				new ProtocolGongLueContentInit(context, nid, null),
				new ProtocolGongLueContentRead(context, nid, ProtocolGongLueContentRead.M_START, ProtocolGongLueContentRead.READ_SIZE, null),
				new ProtocolGongLueComments(context, nid, 0, 10, UserManager.getInst().getUserId(), null),
				new ProtocolCommentQuickPhrase(context, null));
	}

	@Override
	protected boolean validateResults(List<Object> list) {
		// Four results are required, one per queued request.
		if ((list == null) || (list.size() != 4)) {
			return false;
		}
		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);
		if ((Integer) keyValuePair.first == 200) {
			mGongLueContentInit = (GongLueContentInit) keyValuePair.second;
		} else {
			return false;
		}
		keyValuePair = (KeyValuePair) list.get(1);
		if ((Integer) keyValuePair.first == 200) {
			// The cast requires an ArrayList instance, unlike the plain List cast used for
			// comments.
			mGongLueContentRead = (ArrayList<RequireNewsBean>) keyValuePair.second;
		} else {
			return false;
		}
		keyValuePair = (KeyValuePair) list.get(2);
		if ((Integer) keyValuePair.first == 200) {
			mGongLueContentComments = (List<GongLueContentComments>) keyValuePair.second;
		} else {
			return false;
		}
		// The quick-phrase list is the last step; all four fields are set only when this check
		// also passes.
		keyValuePair = (KeyValuePair) list.get(3);
		if ((Integer) keyValuePair.first == 200) {
			mQuickPhraseArrayList = (ArrayList<QuickPhrase>) keyValuePair.second;
		} else {
			return false;
		}
		return true;
	}

}
