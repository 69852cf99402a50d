/*
 * Loads a gift list and a gold list together and keeps them in mHOTGift and mGetScoreGame. The
 * constructor adds a gift request built with the literal 2 and the shared page and size, followed
 * by the gold request. validateResults accepts the outcome only when both positional results have
 * a first value of 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GetScoreGame;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGreatChange;
import com.calvivio.shuowan.protocol.ProtocolGetMainMyGold;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProtocolGetMainMyData extends ProtocolCompositeBase
{

	public List<GetScoreGame> mGetScoreGame;

	public List<HOTGift> mHOTGift;

	public ProtocolGetMainMyData(Context context, int page, int size, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// The gift list comes first and the gold list second. validateResults reads them in that
		// order, filling mHOTGift and then mGetScoreGame.
		addProtocols(new ProtocolGreatChange(context, 2, page, size, null),
				new ProtocolGetMainMyGold(context, page, size, null)) ;
	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		// A result list of any size other than two is rejected before any cast is made.
		if (resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			if (result.first == 200)
			{
				mHOTGift = (List<HOTGift>) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				// Reached only after mHOTGift is set, so a failure here leaves the gift list
				// filled while the method still returns false.
				if (result.first == 200)
				{
					mGetScoreGame = (List<GetScoreGame>) result.second;
					allSuccess = true;
				}
			}
		}

		return allSuccess;
	}

}
