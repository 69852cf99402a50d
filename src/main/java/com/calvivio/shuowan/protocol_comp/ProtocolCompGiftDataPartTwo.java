/*
 * Loads the second part of the gift screen with two ProtocolGiftListGet requests of types NEW_CAR
 * and SPECILA_BAG. Both use the same paging window. validateResults copies result 0 into mListNew
 * and result 1 into mListSp.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGiftListGet;

import java.util.List;

public class ProtocolCompGiftDataPartTwo extends ProtocolCompositeBase
{

	public List<GiftSimpleBean>	mListNew;
	public List<GiftSimpleBean>	mListSp;


	public ProtocolCompGiftDataPartTwo(Context context, int startIndex, int requestCount, ProtocolBase.IProtocolListener listener, ProtocolBase ...protocols)
	{
		// Caller-supplied protocols are forwarded to the base constructor before the two list
		// requests are added.
		super(context, listener, protocols);

		addProtocols(new ProtocolGiftListGet(context, ProtocolGiftListGet.NEW_CAR, startIndex, requestCount, null), new ProtocolGiftListGet(context, ProtocolGiftListGet.SPECILA_BAG, startIndex, requestCount, null));
	}


	@Override
	protected boolean validateResults(List<Object> results)
	{
		// Exactly two results are needed, one for each list request.
		if ((results == null) || (results.size() != 2))
		{
			return false;
		}


		KeyValuePair keyValuePair = (KeyValuePair) results.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mListNew = (List<GiftSimpleBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}


		// If only this second status is not 200, mListNew is already set while the method still
		// returns false.
		keyValuePair = (KeyValuePair) results.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mListSp = (List<GiftSimpleBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		return true;
	}

}
