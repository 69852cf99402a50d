package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.Gift;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGiftList;
import com.calvivio.shuowan.utils.struct.KeyValuePair;

import java.util.List;

/**
 * Runs the hot and sift gift lists as one request. checkResults casts each positional result,
 * which is why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class ProtocolConvertibilityStoreData extends ProtocolCompositeBase
{
	public static final String ORDER_SIFT = "0";
	public static final String ORDER_HOT = "1";
	
	private String mStoreId ;
	
	public List<Gift> mSiftGift;
	
	public List<Gift> mHotGift;
	
	public ProtocolConvertibilityStoreData(Context context, String storeId, int page, int size, ProtocolBase.ProtocolCallback callback)
	{
		super(context, callback);
		this.mStoreId = storeId;
		
		// Order matters: checkResults reads index 0 as the hot list and index 1 as the sift list.
		// Children get a null callback, so only this composite's callback is passed on.
		addProtocols(new ProtocolGiftList(context, ORDER_HOT, page, size, null),
				new ProtocolGiftList(context, ORDER_SIFT, page, size, null)) ;
	}

	@Override
	protected boolean checkResults(List<Object> resultList)
	{
		boolean allSuccess = false;
		
		if(resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;
			
			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			// A non-200 hot result returns false and leaves mSiftGift unchanged.
			if((Integer) result.first == 200)
			{
				mHotGift = (List<Gift>) result.second;
				
				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if((Integer) result.first == 200)
				{
					mSiftGift = (List<Gift>) result.second;
					allSuccess = true;
				}
			}
		}
		
		return allSuccess;
	}
}
