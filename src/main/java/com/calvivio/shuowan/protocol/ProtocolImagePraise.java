/*
 * Sends a like or dislike for a referenced item through "Photo/isLike" and reads back a count and
 * a "do" flag. Every request carries type TYPE_PHOTOS. On state 200 the count and flag are stored
 * in num and isDo before the message is returned. Other states return their state and message and
 * leave those fields unchanged.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolImagePraise extends ProtocolBase {
	
	public static final int TYPE_PRAISE = 1;	//点赞-好评
	public static final int TYPE_CAI = 2;//踩-点评
	

	/**
	 * Values for the request's "type" field. They form a separate set from TYPE_PRAISE and
	 * TYPE_CAI, though both sets use the numbers 1 and 2.
	 */
	public static final int TYPE_PHOTOS = 1;
	public static final int TYPE_PHOTO = 2;
	
	private String actionName = "Photo/isLike";
	private String userId;
	private int praise;//1为点赞，2为点踩
	private String refId;
	
	public String num;
	public String isDo;

	public ProtocolImagePraise(Context context, String refId,String userId, int praise,
			IProtocolListener callback) {
		super(context, callback);
		this.refId = refId;
		this.praise = praise;
		this.userId = userId;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonPArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("refId", refId);
			jsonParams.put("pr", praise);
			jsonParams.put("type", TYPE_PHOTOS);
			jsonParams.put("uid", userId);
			jsonObject.put("action", actionName);
			jsonObject.put("params", jsonParams);
			jsonPArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonPArray;
	}
	
	@Override
	public Object parseResult(JSONArray result) {
		if (result != null && result.length() == 1) {
			try {
				// If element 0 is not a JSON object, the exception is caught and the method
				// returns ERROR.
				JSONObject obj = result.getJSONObject(0);
				int state = obj.optInt("state");
				if (state == 200) {
					num = obj.optString("num");
					isDo = obj.optString("do");
					return new KeyValuePair<Integer, Object>(200,obj.optString("msg"));
				}else
				{
					return new KeyValuePair<Integer, Object>(state,obj.optString("msg"));
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ERROR;
	}

}
