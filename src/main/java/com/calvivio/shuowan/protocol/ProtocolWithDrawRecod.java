/*
 * Reads one page of the current user's withdrawal records. start and size go out with the user id
 * under "uId". Each element of a state-200 reply's "data" array becomes a WithDrawRecordBean
 * appended to mList, the same list returned in the success pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.WithDrawRecordBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 *
 */
public class ProtocolWithDrawRecod extends ProtocolBase{
	private final String actionName = "WithDraw/record";
	
	private int start, size;
	public ArrayList<WithDrawRecordBean> mList;

	public ProtocolWithDrawRecod(Context context, int start, int size,
			IProtocolListener listener) {
		super(context, listener);
		
		// The list is created once here, so the success pair and the public field share one list.
		mList = new ArrayList<WithDrawRecordBean>();
		this.start = start;
		this.size = size;
	}
	
	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject jsonObj = new JSONObject();
		JSONObject object = new JSONObject();
		
		try {
			object.put("uId", UserManager.getInst().getUserId());
			object.put("start", start);
			object.put("size", size);
			
			jsonObj.put("action", actionName);
			jsonObj.put("params", object);
			allParams.put(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		// A null reply, or one that does not hold exactly one element, is reported as ERROR.
		if(results == null || results.length() != 1) return ERROR;
		JSONObject object = results.optJSONObject(0);
		if(object.optInt("state") == 200){
			JSONArray array = object.optJSONArray("data");
			// The null check in the loop condition lets a state-200 reply with no "data" succeed
			// with the list unchanged. The list is never cleared, so two replies of ten records
			// each on one instance leave twenty entries.
			for(int i = 0; array != null && i < array.length(); i++){
				WithDrawRecordBean bean = new WithDrawRecordBean(array.optJSONObject(i));
				mList.add(bean);
			}
			return new KeyValuePair<Integer, ArrayList<WithDrawRecordBean>>(200, mList);
		}
		return ERROR;
	}
}
