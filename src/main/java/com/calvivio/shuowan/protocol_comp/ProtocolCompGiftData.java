/*
 * Bundles one ad request and four gift list requests into a single composite call. Once the base
 * class hands back their results, validateResults unpacks each status and payload pair in order
 * and fills the public list fields. Callers should read those fields only after a true return,
 * because each position is checked only when the one before it passed.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolAD;
import com.calvivio.shuowan.protocol.ProtocolGiftListGet;
import com.calvivio.shuowan.protocol.ProtocolGiftTaoListGet;

import java.util.List;

/**
 * Runs five protocols as one request. validateResults reads their results by position, so the order
 * given to addProtocols is the contract between the two methods.
 */
public class ProtocolCompGiftData extends ProtocolCompositeBase {
	public List<AdBean> mBannerList; //广告
	public List<GiftSimpleBean> mListHot;

	public List<GiftItaoBean> mListItao;
	public List<GiftSimpleBean> mListNew;
	public List<GiftSimpleBean> mListSp;

	/**
	 * pageStart and pageLimit go only to the four gift list protocols. The ad protocol always gets
	 * the fixed value 2.
	 */
	public ProtocolCompGiftData(Context context, int pageStart, int pageLimit, ProtocolBase.IProtocolListener callback,
								ProtocolBase... mProtocols) {
		super(context, callback, mProtocols);

		//添加公共协议
		addProtocols(new ProtocolAD(context, 2, null), new ProtocolGiftListGet(context, ProtocolGiftListGet.HOT_GET, pageStart, pageLimit, null),
				new ProtocolGiftTaoListGet(context, pageStart, pageLimit, null), new ProtocolGiftListGet(context, ProtocolGiftListGet.NEW_CAR, pageStart, pageLimit, null),
				new ProtocolGiftListGet(context, ProtocolGiftListGet.SPECILA_BAG, pageStart, pageLimit, null));
	}

	@Override
	protected boolean validateResults(List<Object> list) {
		boolean isSuccess = false;

		// Any result count other than exactly five counts as failure, and no field is touched.
		if (list != null && list.size() == 5) {
			KeyValuePair kp = (KeyValuePair) list.get(0);
			// A status of 200 marks success. A failure at, say, position 2 returns false after
			// mBannerList and mListHot have already been overwritten, and the last three fields
			// keep their old values.
			if ((Integer) kp.first == 200) {
				mBannerList = (List<AdBean>) kp.second;

				KeyValuePair kp1 = (KeyValuePair) list.get(1);
				if ((Integer) kp1.first == 200) {
					mListHot = (List<GiftSimpleBean>) kp1.second;

					KeyValuePair kp2 = (KeyValuePair) list.get(2);
					if ((Integer) kp2.first == 200) {
						mListItao = (List<GiftItaoBean>) kp2.second;

						KeyValuePair kp3 = (KeyValuePair) list.get(3);
						if ((Integer) kp3.first == 200) {
							mListNew = (List<GiftSimpleBean>) kp3.second;

							KeyValuePair kp4 = (KeyValuePair) list.get(4);
							if ((Integer) kp4.first == 200) {
								@SuppressWarnings("unchecked")
								List<GiftSimpleBean> listSp = (List<GiftSimpleBean>) kp4.second;
								mListSp = listSp;

								// Reached only when all five statuses are 200.
								isSuccess = true;
							}
						}
					}

				}
			}
		}

		return isSuccess;
	}

}
