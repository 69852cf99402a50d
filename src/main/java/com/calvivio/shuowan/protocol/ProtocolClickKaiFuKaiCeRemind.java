/*
 * Queries or toggles a kaifu/kaice reminder through "Home/ClickKaiFuKaiCeRemind" for the current
 * user. The constructor's tag picks the mode, and both generateParams and parseResult branch on
 * it. Tag 1 sends the reminder's type, gameId and kfkcId and records the returned status in
 * mCurrentStatus. Any other tag sends only userId and tag. Both modes return the reply's state and
 * msg.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolClickKaiFuKaiCeRemind extends ProtocolBase {
	private final String actionName = "Home/ClickKaiFuKaiCeRemind";
	private String gameId , kfkcId ,type ;
	private int tag;
	
	public static final String HAS_SETTED = "yes";
	public static final String TYPE_KEIFU = "kaifu";
	public static final String TYPE_KEICE = "kaice";
	public static final String TYPE_KEIFUED = "yikaifu";
	public static final String TYPE_KEICEED = "yikaice";
	public static final String TYPE_NONE = "";
	public static final int TYPE_NO_SETTED = 0;
	public static final int TYPE_SETTED = 1;
	
	/**
	 * Holds the "status" from the last tag-1 reply with state 200. Queries and failed replies
	 * leave it unchanged, and it starts at 0.
	 */
	public int mCurrentStatus;

	/**
	 * 开服开测
	 * @param tag 0查询，1设置或取消
	 * @param gameId 游戏id
	 * @param kfkcId 开服开测id
	 * @param type 开服和开测的类型
	 */
	public ProtocolClickKaiFuKaiCeRemind(Context context, int tag, String gameId, String kfkcId, String type, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		this.gameId = gameId;
		this.kfkcId = kfkcId;
		this.type = type;
		this.tag = tag;
		
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("userId", UserManager.getInst().getUserId());
			paramsObject.put("tag", tag);
			// Only tag 1 sends type, gameId and kfkcId. Any other tag, such as 0 for a query,
			// sends just userId and tag.
			if(1 == tag){
				paramsObject.put("type", type);
				paramsObject.put("gameId", gameId);
				paramsObject.put("kfkcId", kfkcId);
			}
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
		if (resultArray == null || resultArray.length() != 1) {
			return ERROR;
		}

		
		JSONObject resultObject = resultArray.optJSONObject(0);
		int responseCode = resultObject.optInt("state");
		// In query mode nothing beyond state and msg is read from the reply, so the returned pair
		// has the same shape in both modes.
		if(1 == tag){	//设置或取消
			if(responseCode == 200){
				JSONObject dataObj = resultObject.optJSONObject("data");
				mCurrentStatus= dataObj.optInt("status");
			}
		}
		// This is returned for every state, including errors, so callers must check the Integer
		// key themselves.
		return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
	}
}
