package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGreatChange;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

/**
 * Runs the hot and sift gift lists as one request. validateResults casts each positional result,
 * which is why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class ProtocolConvertibilityStoreData extends ProtocolCompositeBase
{
	public static final String ORDER_SIFT = "0";
	public static final String ORDER_HOT = "1";
	
	private String mStoreId ;
	
	public List<HOTGift> mSiftGift;
	
	public List<HOTGift> mHotGift;
	
	public ProtocolConvertibilityStoreData(Context context, String storeId, int page, int size, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);
		this.mStoreId = storeId;
		
		// Order matters: validateResults reads index 0 as the hot list and index 1 as the sift list.
		// Children get a null callback, so only this composite's callback is passed on.
		addProtocols(new ProtocolGreatChange(context, Integer.parseInt(ORDER_HOT), page, size, null),
				new ProtocolGreatChange(context, Integer.parseInt(ORDER_SIFT), page, size, null)) ;
	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;
		
		if(resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;
			
			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			// A non-200 hot result returns false and leaves mSiftGift unchanged.
			if(result.first == 200)
			{
				mHotGift = (List<HOTGift>) result.second;
				
				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if(result.first == 200)
				{
					mSiftGift = (List<HOTGift>) result.second;
					allSuccess = true;
				}
			}
		}
		
		return allSuccess;
	}
}
