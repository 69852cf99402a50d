/*
 * Reports a download to the "Game/downTj" statistics action. It uses the same gid, url, imei and
 * type params and the same reply handling as ProtocolCountClickDownload; only the action name
 * differs.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.MachineInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolCountDownload extends ProtocolBase{

	private String actionName = "Game/downTj";
	/**
	 * Captured once at construction from MachineInfoUtil, before the constructor body runs.
	 */
	private String imei = MachineInfoUtil.getInstance().IMEI;
	
	private String gameId ; 
	private String url ;
	private int type;
	
	
	public ProtocolCountDownload(Context context,String gameId,String url,int type,IProtocolListener listener){
		super(context, listener);
		this.gameId = gameId;
		this.url= url;
		this.type = type;
	}
	@Override
	public JSONArray generateParams() {

		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			actionObject.put("action", actionName);

			paramsObject.put("gid", gameId);//游戏id
			paramsObject.put("url", url);//url
			paramsObject.put("imei", imei);//设备号
			paramsObject.put("type", type);//统计类型
			actionObject.put("params", paramsObject);
			resultArray.put(actionObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return resultArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		// Success needs exactly one reply entry with state 200; every other case, a non-200 state
		// included, returns ERROR.
		if (resultArray != null && resultArray.length() == 1) {
			JSONObject resultObject = resultArray.optJSONObject(0);
			int state = resultObject.optInt("state");
			if(200 == state){
				return new KeyValuePair<Integer, String>(200, resultObject.optString("msg"));
			}

		}
		return ERROR;
	}
}
