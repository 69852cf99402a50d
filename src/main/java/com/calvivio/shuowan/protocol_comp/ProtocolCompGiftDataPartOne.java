/*
 * Loads the first part of the gift screen by batching three requests: a banner ad request, the hot
 * gift list and the tao gift list. The two list requests share the same startIndex and
 * requestCount, so they page together. validateResults maps the three positional results onto
 * mBannerList, mListHot and mListItao.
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

public class ProtocolCompGiftDataPartOne extends ProtocolCompositeBase
{

	public List<AdBean>			mBannerList;
	public List<GiftSimpleBean>	mListHot;
	public List<GiftItaoBean>	mListItao;


	public ProtocolCompGiftDataPartOne(Context context, int startIndex, int requestCount, ProtocolBase.IProtocolListener listener, ProtocolBase ...protocols)
	{
		// The extra protocols passed by the caller go to the base constructor; the three requests
		// added below follow them.
		super(context, listener, protocols);

		// The add order defines the result indices: 0 is the ad request, 1 is HOT_GET and 2 is the
		// tao list. For example, startIndex 0 with requestCount 10 asks both lists for their first
		// ten items.
		addProtocols(new ProtocolAD(context, 2, null), new ProtocolGiftListGet(context, ProtocolGiftListGet.HOT_GET, startIndex, requestCount, null), new ProtocolGiftTaoListGet(context, startIndex, requestCount, null));
	}


	@Override
	protected boolean validateResults(List<Object> results)
	{
		// A count other than three, for example when the caller supplied extra protocols, rejects
		// the batch.
		if ((results == null) || (results.size() != 3))
		{
			return false;
		}


		KeyValuePair keyValuePair = (KeyValuePair) results.get(0);

		if ((Integer) keyValuePair.first == 200)
		{
			mBannerList = (List<AdBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		// Each step stops at the first non-200 status, so fields set by earlier steps stay
		// assigned after a false return.
		keyValuePair = (KeyValuePair) results.get(1);

		if ((Integer) keyValuePair.first == 200)
		{
			mListHot = (List<GiftSimpleBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}


		keyValuePair = (KeyValuePair) results.get(2);

		if ((Integer) keyValuePair.first == 200)
		{
			mListItao = (List<GiftItaoBean>) keyValuePair.second;
		}
		else
		{
			return false;
		}

		return true;
	}

}
