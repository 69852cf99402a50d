/*
 * Requests one page of the current user's balance-of-payment records and turns the reply into
 * beans. generateParams sends a one-element JSON array holding the "Earn/balanceOfPayment" action,
 * with userId, start and size as params. parseResult expects a one-element reply; on state 200 it
 * converts each item of the "data" array into a BalanceOfPaymentBean and appends it to mData.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.BalanceOfPaymentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolBalanceOfPayment extends ProtocolBase {
	private final String actionName = "Earn/balanceOfPayment";
	private int pageSize;
	private int start;
	
	/**
	 * parseResult fills this list and also returns it inside its KeyValuePair, so callers can read
	 * the records from either place.
	 */
	public ArrayList<BalanceOfPaymentBean> mData = new ArrayList<BalanceOfPaymentBean>();

	public ProtocolBalanceOfPayment(Context context, int start, int pageSize, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		this.pageSize = pageSize;
		this.start = start;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("userId", UserManager.getInst().getUserId());
			// start and size are sent exactly as they were passed to the constructor; nothing here
			// checks their range.
			paramsObject.put("start", start);
			paramsObject.put("size", pageSize);
			
			actionObject.put("action", actionName);
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		// Only the first entry is read, so a null reply or one with any count other than one
		// yields ERROR.
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int responseCode = resultObject.optInt("state");
		if(responseCode == 200){
			JSONArray array = resultObject.optJSONArray("data");

			// If "data" is missing or is not an array, a 200 pair is still returned, carrying
			// whatever mData already holds.
			if(array != null){
				for(int i = 0; i < array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					BalanceOfPaymentBean bean = new BalanceOfPaymentBean(obj);
					mData.add(bean);
				}
			}
			return new KeyValuePair<Integer, ArrayList<BalanceOfPaymentBean>>(responseCode, mData);
		}else{
			return ERROR;
		}
	}
}
