/*
 * Requests two collect numbers for the current user, one for the game type and one for the article
 * type, and stores each as a string. Both child requests take the user id from UserManager's
 * instance. validateResults accepts the pair only when both report 200 and casts each second value
 * to String.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.config.Constants;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolMyCollectNumber;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProtocolMyCollectNumberData extends ProtocolCompositeBase
{

	public String mGame;

	public String mArticle;

	public ProtocolMyCollectNumberData(Context context, String uid, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// Index 0 is the game collect number and index 1 the article collect number. validateResults
		// assigns mGame and then mArticle in that order.
		this.addProtocols(new ProtocolMyCollectNumber(context, UserManager.getInst()
				.getUserId(), Constants.MYCOLLECT_TYPE_GAME, null),
				new ProtocolMyCollectNumber(context, UserManager.getInst()
				.getUserId(), Constants.MYCOLLECT_TYPE_ARTICLE, null));

	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		// Results are matched by position, so for the list [200 with "3", 200 with "5"] mGame
		// becomes "3", mArticle becomes "5" and the method returns true.
		if (resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			if (result.first == 200)
			{
				mGame = (String) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mArticle = (String) result.second;
					allSuccess = true;
				}

			}
		}

		return allSuccess;
	}

}
