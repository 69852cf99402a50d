/*
 * Loads the task list and the score for one id in a single composite request. validateResults
 * takes the task list from position 0 and the score string from position 1, each only after its
 * pair's first value equals 200, and returns true just when both do.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.Task;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolTodayScore;
import com.calvivio.shuowan.protocol.ProtocolTodayTask;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.List;

@SuppressWarnings("unchecked")
public class ProtocolTodayTaskData extends ProtocolCompositeBase
{

	public List<Task> mTask;

	public String mScore;

	public ProtocolTodayTaskData(Context context, String id, ProtocolBase.IProtocolListener callback)
	{
		super(context, callback);

		// Task list first, score second, both requested with the same id. validateResults reads them
		// by that position.
		this.addProtocols(new ProtocolTodayTask(context, id, null),
				new ProtocolTodayScore(context, id, null));
	}

	@Override
	protected boolean validateResults(List<Object> resultList)
	{
		boolean allSuccess = false;

		if (resultList != null && resultList.size() == 2)
		{
			KeyValuePair<Integer, Object> result;

			result = (KeyValuePair<Integer, Object>) resultList.get(0);
			// If the task result is 200 but the score result is not, mTask is still replaced while
			// mScore keeps its old value and false comes back.
			if (result.first == 200)
			{
				mTask = (List<Task>) result.second;

				result = (KeyValuePair<Integer, Object>) resultList.get(1);
				if (result.first == 200)
				{
					mScore = (String) result.second;
					allSuccess = true;
				}

			}
		}

		return allSuccess;
	}

}
