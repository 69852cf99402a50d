/*
 * Builds the request that resets a password with a phone number and a verification code, and reads
 * the reply. generateParams puts pwd, phone and code under params next to the action name, inside
 * a one-element JSONArray. parseResult expects exactly one reply object. It returns that object's
 * state and msg as a pair, and on state 200 it first pushes the stored phone and new password to
 * UserInfoObserver.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.UserInfoObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolForget 通过手机验证码重置密码
 */
public class ProtocolForget extends ProtocolBase {

	private String phone;
	private String code;
	private String password;
	private final String action = "User/resetPwdByPhone";

	/**
	 * The argument order is password, then phone, then code, which differs from the field order,
	 * so swapped arguments send the wrong values.
	 */
	public ProtocolForget(Context context, String pwd, String phone, String code, IProtocolListener listener) {
		super(context, listener);
		this.password = pwd;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsJsonObject = new JSONObject();

		try {
			paramsJsonObject.put("pwd", password);
			paramsJsonObject.put("phone", phone);
			paramsJsonObject.put("code", code);
			
			jsonObject.put("action", action);
			jsonObject.put("params", paramsJsonObject);

			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray jsonArray) {
		if (jsonArray != null) {
			if (jsonArray.length() == 1) {
				JSONObject object = jsonArray.optJSONObject(0);
				int state = object.optInt("state");
				// Only state 200 updates the stored user info; any other state still comes back as
				// a state and msg pair rather than ProtocolBase.ERROR.
				if( state == 200){
					UserInfoObserver.getInst().updateUserInfo(phone, password);
				}
				String msg = object.optString("msg");
				return new KeyValuePair<Integer, String>(state,msg);
			}
			return ProtocolBase.ERROR;
		} else {
			return ProtocolBase.ERROR;
		}
	}
}
