/*
 * Loads the second part of the home screen from three requests: the today list for server and test
 * openings, and two ProtocolHomeList queries of six games each. validateResults stores the three
 * positional results in mKaiFuKaiCeData, mLatestOnLine and mAbnormalUpdate, stopping at the first
 * non-200 status.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GameAndADBean;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolHomeList;
import com.calvivio.shuowan.protocol.ProtocolTodyKaiFuKaiCe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProtocolGetHomeFragmentSecondPart extends ProtocolCompositeBase
{
	/**
	 * 游戏开测
	 * */
	public ArrayList<KaiFuKaiCeBean>	mKaiFuKaiCeData	= new ArrayList<KaiFuKaiCeBean>();
	/**
	 * 最新上线
	 * */
	public GameAndADBean				mLatestOnLine;
	/**
	 * 运营推荐
	 * */
	public GameAndADBean				mAbnormalUpdate;


	public ProtocolGetHomeFragmentSecondPart(Context context, JSONArray ids, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// 运营推荐与最新上线都是用的同一个接口
		ProtocolHomeList recommendGame = new ProtocolHomeList(context, ProtocolHomeList.TYPE_LATEST_ONLINE, ids, 0, 6, null);
		// Index 0 is the opening list, index 1 is recommendGame (TYPE_LATEST_ONLINE), which is
		// stored in mLatestOnLine, and index 2 is TYPE_STAR_GAME, which is stored in
		// mAbnormalUpdate.
		addProtocols(new ProtocolTodyKaiFuKaiCe(context, null), recommendGame, new ProtocolHomeList(context, ProtocolHomeList.TYPE_STAR_GAME, ids, 0, 6, null));

	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		if ((list == null) || (list.size() != 3))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			// Replaces the initial list rather than appending to it; the cast requires an
			// ArrayList instance.
			mKaiFuKaiCeData = (ArrayList<KaiFuKaiCeBean>) keyValuePair.second;
		}
		else{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mLatestOnLine = ((GameAndADBean) keyValuePair.second);
		}
		else{
			return false;
		}

		keyValuePair = (KeyValuePair) list.get(2);

		if ((Integer) keyValuePair.first == 200)
		{
			// Holds the TYPE_STAR_GAME result from index 2.
			mAbnormalUpdate = ((GameAndADBean) keyValuePair.second);
		}

		else
		{
			return false;
		}

		return true;
	}
}
