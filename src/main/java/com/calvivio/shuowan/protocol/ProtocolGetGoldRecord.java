/*
 * Fetches a page of a user's coin log ("User/getScoreLog"), filtered by type, and parses it into
 * BalanceOfPaymentBean records. generateParams sends uid, type, start and size. parseResult
 * accepts a one-item reply and empties mConvertibilityRecord. On state 200 it reads data as JSON
 * array text, fills the list and returns that same list under key 200. Any other reply shape or
 * state, or unparseable data text, gives the inherited ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;
import android.util.Log;

import com.calvivio.shuowan.bean.BalanceOfPaymentBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币获取记录
 *
 */
public class ProtocolGetGoldRecord extends ProtocolBase
{
	private final String mAction = "User/getScoreLog";
	
	private String mUid;
	private int mType;
	private int mStart;
	private int mSize;
	
	
	private Context context;
	public ProtocolGetGoldRecord(Context context, String uid, int type, int start, int size, IProtocolListener callback)
	{
		super(context, callback);
		this.mStart = start;
		this.mSize = size;
		this.mUid = uid;
		this.mType = type;
		this.context = context;
		Log.e("TOKEN", "111");
	}

	
	@Override
	public JSONArray generateParams()
	{
		JSONArray jArray = new JSONArray();
		JSONObject jItem1 = new JSONObject();
		JSONObject jParams1 = new JSONObject();
		try
		{
			jParams1.put("uid", mUid);
			jParams1.put("type", mType);
			jParams1.put("start", mStart);
			jParams1.put("size", mSize);
			jItem1.put("action", mAction);
			jItem1.put("params", jParams1);
			jArray.put(jItem1);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jArray;
	}
	/**
	 * The same list instance is reused across parses. It is cleared at the start of every parse,
	 * so a list returned earlier is emptied and refilled by the next reply.
	 */
	public List<BalanceOfPaymentBean> mConvertibilityRecord = new ArrayList<BalanceOfPaymentBean>();
	
	@Override
	public Object parseResult(JSONArray jArray)
	{
		KeyValuePair<Integer, Object> keyValuePair = null;
		if (jArray != null && jArray.length() == 1 )
		{
			JSONObject jItem1 = jArray.optJSONObject(0);
			int errno = jItem1.optInt("state");
			// The list is cleared even when state is not 200, so a failed reply leaves it empty.
			mConvertibilityRecord.clear();
			if (errno == 200)
			{
					JSONArray jArrayRecord;
					try
					{
						// data is read as a string and parsed again, so this works whether the
						// server sends the array itself or its text. Text that is not an array
						// throws and gives ERROR.
						jArrayRecord = new JSONArray(jItem1.optString("data"));
						JSONObject itemJObject;
						BalanceOfPaymentBean itemToPropsJiLu;

						for (int i = 0; i < jArrayRecord.length(); i++) 
						{
							// optJSONObject gives null for a non-object element, and that null is
							// passed on to BalanceOfPaymentBean.
							itemJObject = jArrayRecord.optJSONObject(i);
							itemToPropsJiLu = new BalanceOfPaymentBean(itemJObject);
							mConvertibilityRecord.add(itemToPropsJiLu);
						}						
						keyValuePair = new KeyValuePair<Integer, Object>(200, mConvertibilityRecord);
					} catch (JSONException e)
					{
						e.printStackTrace();
						keyValuePair = ERROR;
					}
			}else
				{
					keyValuePair = ERROR;
				}
		}else
			{
				keyValuePair = ERROR;
			}
		return keyValuePair;
	}

}
