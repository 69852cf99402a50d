/*
 * Reads one page of the user's vouchers. start and size are sent with the user id. Each element of
 * a state-200 reply's "data" array becomes a VouchersBean appended to mData, which is then
 * returned in the success pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.VouchersBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolVouchers extends ProtocolBase{
	/**代金券*/
	private final String actionName = "Game/getVouchersList";
	private String userId;
	private int start;
	private int size;

	public ArrayList<VouchersBean> mData;
	
	public ProtocolVouchers(Context mContext, String userId, int start, int size, 
			IProtocolListener listener) {
		super(mContext, listener);
		mData = new ArrayList<VouchersBean>();
		this.userId = userId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject jb = new JSONObject();
		try {
			jb.put("userId", userId);
			// start and size go out as JSON numbers, not strings.
			jb.put("start", start);
			jb.put("size", size);
			json.put("action", actionName);
			json.put("params", jb);
			allParams.put(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		if(results == null || results.length() != 1){
			return ERROR;
		}
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		if(state == 200){
			JSONArray array = jsonData.optJSONArray("data");
			// The null check sits in the loop condition, so a state-200 reply with no "data" still
			// succeeds with mData as it was. Entries are appended and never cleared, so a second
			// page parsed on the same instance lands after the first.
			for(int i=0; array != null && i<array.length(); i++){
				VouchersBean vBean = new VouchersBean(array.optJSONObject(i));
				mData.add(vBean);
			}
			return new KeyValuePair<Integer, ArrayList<VouchersBean>>(state, mData);
		}
		return ERROR;
	}
}
