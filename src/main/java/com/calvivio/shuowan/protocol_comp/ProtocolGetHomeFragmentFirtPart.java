/*
 * Loads the first part of the home screen in one batch of five requests: banners, the activity and
 * card block, two home lists of six games each, and download info for twelve entries.
 * validateResults walks the five results in add order and stops at the first non-200 status.
 * Fields filled before that point keep their values. mBannerList is appended to, while the other
 * fields are replaced.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.CardBean;
import com.calvivio.shuowan.bean.DownloadInfo;
import com.calvivio.shuowan.bean.GameAndADBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolAD;
import com.calvivio.shuowan.protocol.ProtocolGetDownloadInfo;
import com.calvivio.shuowan.protocol.ProtocolHomeActivityAndJapanCard;
import com.calvivio.shuowan.protocol.ProtocolHomeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProtocolGetHomeFragmentFirtPart extends ProtocolCompositeBase
{
	/**
	 * 广告
	 * */
	public ArrayList<AdBean>		mBannerList = new ArrayList<AdBean>();
	/**
	 * 信息流与卡券
	 * */
	public CardBean				mCardData;
	/**
	 * 本周热游
	 * */
	public GameAndADBean			mCurrentHot;
	/**
	 * 精品推荐
	 * */
	public GameAndADBean			mBestGame;
	/**
	 * 已经下载或者更新的游戏数据
	 * */
	public ArrayList<DownloadInfo>	mDownloadInfos;


	public ProtocolGetHomeFragmentFirtPart(Context context, JSONArray ids, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// Result positions follow this order: 0 ad, 1 card, 2 TYPE_CURRENT_HOT, 3 TYPE_HOT_GAME, 4
		// download info. Both home lists take the same ids and a window of start 0 with count 6.
		addProtocols(new ProtocolAD(context, 0, null), new ProtocolHomeActivityAndJapanCard(context, null), new ProtocolHomeList(context, ProtocolHomeList.TYPE_CURRENT_HOT, ids, 0, 6, null), new ProtocolHomeList(context, ProtocolHomeList.TYPE_HOT_GAME, ids, 0, 6, null), new ProtocolGetDownloadInfo(context, 0, 12, null));

	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// Exactly five results are required; the empty banner list remains as initialised when
		// this check fails.
		if ((list == null) || (list.size() != 5))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			// Appends rather than replaces, so running validation twice on the same object would
			// hold both batches of banners.
			mBannerList.addAll((List<AdBean>) keyValuePair.second);
		}
		else
		{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mCardData = (CardBean) keyValuePair.second;
		}
		else
		{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(2);

		if ((Integer) keyValuePair.first == 200)
		{
			mCurrentHot = ((GameAndADBean) keyValuePair.second);
		}
		else
		{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(3);

		if ((Integer) keyValuePair.first == 200)
		{
			mBestGame = ((GameAndADBean) keyValuePair.second);
		}

		else
		{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(4);

		if ((Integer) keyValuePair.first == 200)
		{
			// This cast targets ArrayList, not List, so the result must be an ArrayList instance
			// or a ClassCastException is thrown.
			mDownloadInfos = (ArrayList<DownloadInfo>) keyValuePair.second;
		}

		else
		{
			return false;
		}
		return true;
	}
}
