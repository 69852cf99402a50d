/*
 * Loads the home screen in one composite request made of eight protocols: banners, an activity and
 * card pair, four list-and-ad lists, the day's server openings, and game zones. validateResults
 * walks the results in the same order and stops at the first status other than 200. It copies each
 * payload into the public fields that the caller reads after a true return. Fields reached before
 * a failure stay filled, and later ones keep their initial values.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityAndCareBean;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CardBean;
import com.calvivio.shuowan.bean.GameZoneBean;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.bean.ListAndAdBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolAD;
import com.calvivio.shuowan.protocol.ProtocolGameZone;
import com.calvivio.shuowan.protocol.ProtocolHomeActivityAndJapanCard;
import com.calvivio.shuowan.protocol.ProtocolHomeListData;
import com.calvivio.shuowan.protocol.ProtocolTodyKaiFuKaiCe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页数据组合协议
 */
public class ProtocolGetHomeData extends ProtocolCompositeBase {

	//广告
	public List<AdBean> mBannerList = new ArrayList<AdBean>();
	/**
	 * The three single ads come from positions 2, 4 and 5. They stay null until those positions
	 * succeed.
	 */
	public AdBean mAdBeanCurrent; //当前更新
	public AdBean mAdBeanBestHot;
	public AdBean mAdBeanFirst; //首发首测
	/**
	 * The lists start empty, so readers see an empty list rather than null when validation stops
	 * early. On success each list is replaced by the payload's list, not appended to.
	 */
	public List<BaseGameInfoBean> mCurrentData = new ArrayList<>(); //当前更新
	public List<BaseGameInfoBean> mBasedOnWorkData = new ArrayList<>();
	public List<BaseGameInfoBean> mStarSpeakData = new ArrayList<BaseGameInfoBean>();
	public ArrayList<BaseGameInfoBean> mFirstData = new ArrayList<BaseGameInfoBean>(); //首发首测
	public ArrayList<KaiFuKaiCeBean> mKaiFuKaiCeData = new ArrayList<KaiFuKaiCeBean>(); //当日开服开测
	public ActivityBean mActivityData;
	public CardBean mCardData;
	/**
	 * Filled from position 7, the last one checked. A non-null game zone list from here does not
	 * on its own show that every earlier position succeeded.
	 */
	public List<GameZoneBean> mGameZoneData = new ArrayList<>();

	/**
	 * Adds eight protocols. validateResults reads each by its position, so reordering or inserting
	 * one needs the same change there. Both index lists and the game zone start at 0. Three lists
	 * take 6 items, one takes 10 and the game zone takes 4.
	 */
	public ProtocolGetHomeData(Context context, JSONArray jsonArray, ProtocolBase.IProtocolListener callback) {
		super(context, callback);

		//添加公共协议
		addProtocols(new ProtocolAD(context, 0, null), new ProtocolHomeActivityAndJapanCard(context, null),
				new ProtocolHomeListData(context, ProtocolHomeListData.TYPE_CURRENT_HOT, 0, 6, null), new ProtocolHomeListData(context, ProtocolHomeListData.TYPE_HOT_GAME, 0, 6, null),
				new ProtocolHomeListData(context, ProtocolHomeListData.TYPE_STAR_GAME, 0, 6, null), new ProtocolHomeListData(context, ProtocolHomeListData.TYPE_FIRST, 0, 10, null),
				new ProtocolTodyKaiFuKaiCe(context, null), new ProtocolGameZone(context, null, jsonArray, 0, 4, null));
	}

	@Override
	protected boolean validateResults(List<Object> results) {
		boolean isSuccess = false;

		// Anything other than exactly eight results fails before any field changes.
		if (results != null && results.size() == 8) {

			KeyValuePair kp = (KeyValuePair) results.get(0);
			if ((Integer) kp.first == 200) {
				// Banners are appended with addAll while every other field is reassigned. Calling
				// validateResults twice on one instance would therefore hold each banner twice.
				mBannerList.addAll((List<AdBean>) kp.second);

				KeyValuePair kp1 = (KeyValuePair) results.get(1);
				if ((Integer) kp1.first == 200) {
					// One payload fills two fields, the activity and the card.
					ActivityAndCareBean ac = (ActivityAndCareBean) kp1.second;
					mActivityData = ac.mActivityData;
					mCardData = ac.mCardData;

					KeyValuePair kp2 = (KeyValuePair) results.get(2);
					if ((Integer) kp2.first == 200) {
						//当前更新
						ListAndAdBean lAndAd2 = (ListAndAdBean) kp2.second;
						// The list replaces the initial empty list, and the ad fills
						// mAdBeanCurrent.
						mCurrentData = lAndAd2.mListData;
						mAdBeanCurrent = lAndAd2.mAdData;

						KeyValuePair kp3 = (KeyValuePair) results.get(3);
						if ((Integer) kp3.first == 200) {
							// Only the list is kept from position 3. Its ad is not stored in any
							// field.
							ListAndAdBean lAndAd4 = (ListAndAdBean) kp3.second;
							mBasedOnWorkData = lAndAd4.mListData;

							KeyValuePair kp4 = (KeyValuePair) results.get(4);
							if ((Integer) kp4.first == 200) {
								ListAndAdBean lAndAd5 = (ListAndAdBean) kp4.second;
								mStarSpeakData = lAndAd5.mListData;
								mAdBeanBestHot = lAndAd5.mAdData;

								KeyValuePair kp5 = (KeyValuePair) results.get(5);
								if ((Integer) kp5.first == 200) {
									//首发首测
									ListAndAdBean lAndAd6 = (ListAndAdBean) kp5.second;
									mFirstData = lAndAd6.mListData;
									mAdBeanFirst = lAndAd6.mAdData;

									KeyValuePair kp6 = (KeyValuePair) results.get(6);
									if ((Integer) kp6.first == 200) {
										//当日开服开测
										@SuppressWarnings("unchecked")
										ArrayList<KaiFuKaiCeBean> list7 = (ArrayList<KaiFuKaiCeBean>) kp6.second;
										mKaiFuKaiCeData = list7;

										KeyValuePair kp7 = (KeyValuePair) results.get(7);
										if ((Integer) kp7.first == 200) {
											// Setting isSuccess only here means true requires all
											// eight statuses to be 200.
											mGameZoneData = (List<GameZoneBean>) kp7.second;
											isSuccess = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return isSuccess;
	}

}
