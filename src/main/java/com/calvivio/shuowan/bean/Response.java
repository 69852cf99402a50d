/*
 * Splits a reply envelope into state, msg and data. data stays as JSON text, and callers parse it
 * again.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class Response {

	public int state;
	public String data;
	public String msg;
	public Response(JSONObject jsonObject) {
		if(jsonObject != null){
			this.state = jsonObject.optInt("state");
			this.data = jsonObject.optString("data");
			this.msg = jsonObject.optString("msg");
		}
	}

}
