/*
 * Fetches the comment quick-phrase list through "Comment/getCommentQuickPhrase", sending an empty
 * params object. parseResult accepts only a single-entry reply with state 200. It converts each
 * element of "data" into a QuickPhrase, appends it to mQuickPhraseList and returns that list; any
 * other state yields ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolCommentQuickPhrase extends ProtocolBase {
	private final String actionName = "Comment/getCommentQuickPhrase";

	public ArrayList<QuickPhrase> mQuickPhraseList = new ArrayList<QuickPhrase>();

	public ProtocolCommentQuickPhrase(Context context, IProtocolListener mProtocolListener) {
		super(context, mProtocolListener);
	}

	@Override
	public JSONArray generateParams() {
		JSONArray resultArray = new JSONArray();
		JSONObject actionObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();

		try {
			actionObject.put("action", actionName);
			// An empty params object is still attached, so the request keeps the same
			// action/params shape as the other protocols.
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
			JSONArray array = resultObject.optJSONArray("data");
			if(array != null){
				// Each element goes to QuickPhrase as-is; optJSONObject gives null for an element
				// that is not an object.
				for(int i = 0; i < array.length(); i++){
					JSONObject obj = array.optJSONObject(i);
					QuickPhrase quickPhrase = new QuickPhrase(obj);
					mQuickPhraseList.add(quickPhrase);
				}
			}
			// The key is the literal 200, which equals responseCode on this branch.
			return new KeyValuePair<Integer, ArrayList<QuickPhrase>>(200, mQuickPhraseList);
		}else{
			return ERROR;
		}
	}
}
