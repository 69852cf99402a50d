/*
 * Loads the daily task summary for a given userId through "User/getTask". On state 200,
 * parseResult copies progress, coins and type from the reply's "data" into public fields. It also
 * copies the gold amount and description for each of share, try, invitation and install. Callers
 * read those fields after parsing, because the returned pair carries only state and msg.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDailyMustComplete extends ProtocolBase{
	private final String actionName = "User/getTask";
	private String userId;
	
	/**
	 * parseResult does not fill this list; the task values go into the scalar fields below.
	 */
	public ArrayList<DailyMustCompleteBean> mData = new ArrayList<DailyMustCompleteBean>();
	public int mProgress, mCoins,mType , mShareGold , mTryGold , mInvitationGold , mInstallGold ; 
	public String mShareDes , mTryDes , mInvitationDes, mInstallDes;
	
	public ProtocolDailyMustComplete(Context context, String userId, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
		// The user id comes from the caller, not from UserManager.
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			paramsObject.put("userId", userId);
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
		if(responseCode == 200){
			JSONObject obj = resultObject.optJSONObject("data");
			// Missing keys read as 0 or as an empty string, so an absent reward shows as 0 gold
			// rather than an error.
			mProgress = obj.optInt("progress");
			mCoins = obj.optInt("coins");
			mType = obj.optInt("type");
			
			mShareGold = obj.optInt("shareGold");
			mTryGold = obj.optInt("tryGold");
			mInvitationGold =obj.optInt("invitationGold");
			mInstallGold = obj.optInt("installGold");
			
			mShareDes = obj.optString("shareDes");
			mTryDes = obj.optString("tryDes");
			mInvitationDes = obj.optString("invitationDes");
			mInstallDes = obj.optString("installDes");
			
			return new KeyValuePair<Integer, String>(responseCode, resultObject.optString("msg"));
		}else{
			// A non-200 state returns ERROR and leaves every field at its previous value.
			return ERROR;
		}
	}

}
