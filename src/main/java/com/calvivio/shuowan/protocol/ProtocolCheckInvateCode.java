/*
 * Checks an invite code through the "User/checkInviteCode" action using the ProtocolBaseSimple
 * hooks. getAction names the action and getParams supplies the code. validateResult records the
 * message and the usable flag, and getData hands back the message.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.HashMap;

import org.json.JSONObject;

public class ProtocolCheckInvateCode extends ProtocolBaseSimple {

	
	public boolean mUsable;
	public String mMSG;
	
	private String inviteCode;
	
	public ProtocolCheckInvateCode(Context context, String inviteCode, ProtocolBase.IProtocolListener listener) {
		super(context, listener);
		this.inviteCode = inviteCode;
	}
	@Override
	protected String getAction() {
		return "User/checkInviteCode";
	}

	@Override
	protected boolean validateResult(int state, String msg, String data) {
		mMSG = msg;

		if(state == 200){
			try {
				JSONObject dataObject = new JSONObject(data);
				// mUsable is true only when "usable" is exactly 1; a missing key reads as 0, so it
				// is false.
				mUsable = (dataObject.optInt("usable") == 1) ? true : false ;
			} catch (Exception e) {
				e.printStackTrace();
				// Validation fails only when the data string is not valid JSON; a non-200 state
				// still returns true with mMSG set.
				return false;
			}
		}	
		
		return true;
	}

	@Override
	protected HashMap<String, String> getParams() {
		HashMap<String,String> hm = new HashMap<String,String>();
		hm.put("invateCode", inviteCode);
		return hm;
	}

	@Override
	protected Object getData() {
		return mMSG;
	}

	
}
