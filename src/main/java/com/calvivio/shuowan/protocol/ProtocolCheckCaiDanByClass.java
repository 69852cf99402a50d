/*
 * Sends a className, a relId and the current userId to the "System/checkCaiDan" action, and turns
 * the reply into either a CaiDanBean or a message. generateParams builds the usual one-element
 * action array. parseResult reads the single reply entry and builds the bean only when the data
 * qualifies. Callers tell the outcomes apart by the value type inside the returned KeyValuePair: a
 * CaiDanBean on success, the server's "msg" string otherwise.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CaiDanBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolCheckCaiDanByClass extends ProtocolBase {
	private final String actionName = "System/checkCaiDan";
	private String className;
	private String relId;
	
	/**
	 * Set only when a qualifying reply is parsed; it stays null otherwise.
	 */
	public CaiDanBean mCaiDanBean;

	public ProtocolCheckCaiDanByClass(Context context, String className, String relId, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		this.className = className;
		this.relId = relId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			actionObject.put("action", actionName);
			
			paramsObject.put("className", className);
			paramsObject.put("userId", UserManager.getInst().getUserId());
			paramsObject.put("relId", relId);
			
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int responseCode = resultObject.optInt("state");
		if(responseCode == 200){
			JSONObject dataObj = resultObject.optJSONObject("data");
			// Both checks must pass: the data object's "id" must not be "0", and its "score" must
			// be above zero. For example, id "15" with score 0 falls to the message branch even
			// though state was 200.
			if(dataObj != null && !dataObj.optString("id").equals("0") && dataObj.optInt("score") > 0){
				mCaiDanBean = new CaiDanBean(dataObj);
				return new KeyValuePair<Integer, CaiDanBean>(responseCode, mCaiDanBean);
			}else{
				return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
			}
		}else{
			// A non-200 state still returns a pair rather than ERROR, keeping the state code and
			// message for the caller.
			return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
		}
	}
}
