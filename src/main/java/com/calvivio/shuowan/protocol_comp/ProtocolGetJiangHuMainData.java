/*
 * Fetches a game list and a post plate list as one composite request and exposes both as public
 * fields. The constructor registers the two child protocols in a fixed order, each with a null
 * listener, and hands its own callback to super. validateResults then reads the results by
 * position, casting each pair's second value to a JHChildren list.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.JHChildren;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetJiangHuGameList;
import com.calvivio.shuowan.protocol.ProtocolGetJiangHuPostPlate;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("unchecked")
public class ProtocolGetJiangHuMainData extends ProtocolCompositeBase
{

	public List<JHChildren> mGameList;

	public List<JHChildren> mPlateList;

	public ProtocolGetJiangHuMainData(Context context, JSONArray uids, int page, int size, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// Index 0 is the game list and index 1 the plate list. validateResults depends on this order.
		addProtocols(new ProtocolGetJiangHuGameList(context, uids, null),
				new ProtocolGetJiangHuPostPlate(context, page, size, null));

	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		// Any result list that is null or not exactly two entries long returns false without
		// touching either field.
		if (resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			// Checks stop at the first failure: if index 0 carries 200 and index 1 carries, say,
			// 500, mGameList is set but mPlateList keeps its old value and false is returned.
			if (result.first == 200)
			{
				mGameList = (List<JHChildren>) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mPlateList = (List<JHChildren>) result.second;
					allSuccess = true;
				}
			}
		}

		return allSuccess;
	}

}
