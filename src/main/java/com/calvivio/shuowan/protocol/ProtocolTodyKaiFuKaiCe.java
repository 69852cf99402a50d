/*
 * Requests the list of today's server and test openings for the current user. Each element of the
 * reply's "data" array becomes a KaiFuKaiCeBean. The beans collect in mKaiFuKaiCeData, which the
 * constructor creates once. That same list object is returned inside the success pair, so the pair
 * and the field always show the same contents.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日开服
 *
 */
public class ProtocolTodyKaiFuKaiCe extends ProtocolBase {
	private final String actionName = "Home/TodyKaiFuKaiCe";
	
	public ArrayList<KaiFuKaiCeBean> mKaiFuKaiCeData;

	public ProtocolTodyKaiFuKaiCe(Context context, IProtocolListener listener) {
		super(context, listener);
		mKaiFuKaiCeData = new ArrayList<KaiFuKaiCeBean>();
	}

	@Override
	public JSONArray generateParams() {
		JSONArray allParams = new JSONArray();
		JSONObject requestJson = new JSONObject();
		
		JSONObject jsObj = new JSONObject();
		
		try {
			jsObj.put("userId", UserManager.getInst().getUserId());
			
			requestJson.put("action", actionName);
			requestJson.put("params", jsObj);
			allParams.put(requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allParams;
	}

	@Override
	public Object parseResult(JSONArray results) {
		if(results == null || results.length() != 1) return ERROR;
		JSONObject jsonData = results.optJSONObject(0);
		int state = jsonData.optInt("state");
		if(state == 200){
			JSONArray array = jsonData.optJSONArray("data");
			// An empty "data" array still succeeds and leaves the list unchanged. A missing one
			// falls through to ERROR even though state was 200.
			if(array != null){
				for(int i = 0; i < array.length(); i++){
					KaiFuKaiCeBean beans = new KaiFuKaiCeBean(array.optJSONObject(i));
					// The list is never cleared here, so parsing a second three-element reply on
					// the same object leaves six entries.
					mKaiFuKaiCeData.add(beans);
				}
				return new KeyValuePair<Integer, ArrayList<KaiFuKaiCeBean>>(state, mKaiFuKaiCeData);
			}
		}
		return ERROR;
	}
}
