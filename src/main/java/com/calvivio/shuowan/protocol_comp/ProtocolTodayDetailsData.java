/*
 * Fetches a task's details and an invite URL for one id and keeps them as mTask and mInviteUrl.
 * The constructor passes id and type to the detail request but only id to the invite request.
 * validateResults casts the second values to DailyMustCompleteBean and String once each reports
 * 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolInviteUrl;
import com.calvivio.shuowan.protocol.ProtocolTodayDetails;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProtocolTodayDetailsData extends ProtocolCompositeBase
{

	public DailyMustCompleteBean mTask;

	public String mInviteUrl;

	public ProtocolTodayDetailsData(Context context, String id,String type, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// Index 0 is the task detail and index 1 the invite URL, both requested with the same id.
		// validateResults relies on this order.
		this.addProtocols(new ProtocolTodayDetails(context,id,type, null),
				new ProtocolInviteUrl(context, id, null));
	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		// Any list that is null or not exactly two long returns false and leaves both fields as
		// they were.
		if (resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			if (result.first == 200)
			{
				mTask = (DailyMustCompleteBean) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mInviteUrl = (String) result.second;
					allSuccess = true;
				}

			}
		}

		return allSuccess;
	}

}
