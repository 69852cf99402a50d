/*
 * Loads the third part of the home screen with a single ProtocolHomeList request of type
 * TYPE_FIRST, starting at 0 and asking for 10 items. On a 200 status validateResults stores the
 * result in mNewFound.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GameAndADBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolHomeList;

import java.util.List;

import org.json.JSONArray;

public class ProtocolGetHomeFragmentThirdPart extends ProtocolCompositeBase
{
	/**
	 * 新游奇闻
	 * */
	public GameAndADBean	mNewFound;


	public ProtocolGetHomeFragmentThirdPart(Context context, JSONArray ids, ProtocolBase.IProtocolListener listener)
	{
		super(context, listener);
		// Only one protocol is queued, so validateResults expects exactly one result.
		addProtocols(new ProtocolHomeList(context, ProtocolHomeList.TYPE_FIRST, ids, 0, 10, null));

	}

	@Override
	protected boolean validateResults(List<Object> list)
	{
		// A null list or any count other than one returns false and leaves mNewFound unchanged.
		if ((list == null) || (list.size() != 1))
		{
			return false;
		}

		KeyValuePair keyValuePair = (KeyValuePair) list.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mNewFound = (GameAndADBean) keyValuePair.second;
		}
		else{
			return false;
		}
		return true;
	}
}
