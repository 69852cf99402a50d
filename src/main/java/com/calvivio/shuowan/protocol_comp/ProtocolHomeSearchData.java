/*
 * Runs a game search, a gift search and a GongLue search for one keyword with the same page and
 * size, and stores the three result lists. The constructor registers the searches in that order
 * with null listeners. validateResults walks the results as a chain of three nested checks, so
 * each list is filled only when every earlier one succeeded.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftSearchResultBean;
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolSearchGame;
import com.calvivio.shuowan.protocol.ProtocolSearchGift;
import com.calvivio.shuowan.protocol.ProtocolSearchGongLue;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ProtocolHomeSearchData extends ProtocolCompositeBase
{

	public ArrayList<RemindBean> mGameInfoBeans;

	public ArrayList<GiftSearchResultBean> mGiftZoneBeans;

	public ArrayList<GongLueList> mGonglueListBeans;

	public ProtocolHomeSearchData(Context context, String keywords, int page, int size, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// Positions 0, 1 and 2 map to mGameInfoBeans, mGiftZoneBeans and mGonglueListBeans; adding
		// or moving a search means updating the size check and the casts in validateResults as
		// well.
		addProtocols(new ProtocolSearchGame(context, keywords, page, size, null),
				new ProtocolSearchGift(context, keywords, page, size, null),
				new ProtocolSearchGongLue(context, keywords, page, size, null));

	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		if (resultList != null && resultList.size() == 3)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			if (result.first == 200)
			{
				mGameInfoBeans = (ArrayList<RemindBean>) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mGiftZoneBeans = (ArrayList<GiftSearchResultBean>) result.second;

					result = (KeyValuePair<Integer, Object>) resultList.get(2);
					if (result.first == 200)
					{
						mGonglueListBeans = (ArrayList<GongLueList>) result.second;
						// True only when all three results have a first value of 200.
						allSuccess = true;
					}

				}

			}
		}

		return allSuccess;
	}

}
