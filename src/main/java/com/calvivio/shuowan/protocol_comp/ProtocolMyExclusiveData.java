/*
 * Gathers five pieces of the user's own data in one composite request: a home page request, a gift
 * list, shared items, a gift count and a collect count. Each child is kept in a field, and
 * validateResults checks the five positional results in order. It takes the gift and shared lists
 * from the result pairs but the shared size and the two counts straight from the child protocol
 * objects. The fields start as empty lists, empty strings and 0, so they hold those values until
 * validateResults assigns them.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.MyCollect;
import com.calvivio.shuowan.bean.MyGiftBean;
import com.calvivio.shuowan.bean.MyShared;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolMyCollectNumber;
import com.calvivio.shuowan.protocol.ProtocolMyGiftNumber;
import com.calvivio.shuowan.protocol.ProtocolMyShared;
import com.calvivio.shuowan.protocol.ProtocolGetMyGift;
import com.calvivio.shuowan.protocol.ProtocolHomePage;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ProtocolMyExclusiveData extends ProtocolCompositeBase
{

	/**
	 * Replaced, not appended to, on success, so this empty list is what callers see before
	 * validation or when an earlier result fails.
	 */
	public List<MyGiftBean> mMyGiftBean = new ArrayList<MyGiftBean>();

	public List<MyCollect> mMyCollect = new ArrayList<MyCollect>();

	public List<MyShared> mMyShared = new ArrayList<MyShared>();

	public String mMyGiftBeanSize = "";

	public String mMyCollectSize = "";

	public int mMySharedSize = 0;

	/**
	 * The child protocols are kept as fields because validateResults reads mSize and mNumber from
	 * them directly rather than from the result pairs.
	 */
	ProtocolHomePage mUserProtocol;

	ProtocolGetMyGift mGiftListProtocol;

	ProtocolMyShared mSharedProtocol;

	ProtocolMyGiftNumber mGiftNumberProtocol;

	ProtocolMyCollectNumber mCollectNumberProtocol;

	public ProtocolMyExclusiveData(Context context, String uid, String name,
			ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		mUserProtocol = new ProtocolHomePage(context, uid, null);

		mGiftListProtocol = new ProtocolGetMyGift(context, uid, 0, 3, null);

		mSharedProtocol = new ProtocolMyShared(context, uid, name, null);

		mGiftNumberProtocol = new ProtocolMyGiftNumber(context, uid, null);

		mCollectNumberProtocol = new ProtocolMyCollectNumber(context, uid, name, null);

		// validateResults walks the results by position, index 0 through 4. Reordering this call
		// changes which value lands in which field.
		this.addProtocols(mUserProtocol, mGiftListProtocol, mSharedProtocol, mGiftNumberProtocol,
				mCollectNumberProtocol);

	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		if (resultList != null && resultList.size() == 5)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			// Index 0 only has to succeed; none of its data is copied into this object.
			if (result.first == 200)
			{
				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mMyGiftBean = (List<MyGiftBean>) result.second;

					result = (KeyValuePair<Integer, Object>) resultList.get(2);
					if (result.first == 200)
					{
						mMyShared = (List<MyShared>) result.second;

						// Read from the child protocol only after that child's own result has
						// passed the 200 check.
						mMySharedSize = mSharedProtocol.mSize;

						result = (KeyValuePair<Integer, Object>) resultList.get(3);
						if (result.first == 200)
						{
							mMyGiftBeanSize = mGiftNumberProtocol.mNumber;

							result = (KeyValuePair<Integer, Object>) resultList.get(4);
							if (result.first == 200)
							{
								mMyCollectSize = mCollectNumberProtocol.mNumber;
								// Returns true only after all five results pass; an early failure
								// leaves the later fields at their previous values.
								allSuccess = true;
							}

						}

					}

				}

			}
		}

		return allSuccess;
	}

}
