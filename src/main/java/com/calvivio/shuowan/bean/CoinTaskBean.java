/*
 * Reads a task state and an int from the key "scroe"; both stay 0 when json is null or a key is
 * missing.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class CoinTaskBean {

	public CoinTaskBean(JSONObject json) {
		if (json != null) {
			taskState = json.optInt("taskState");
			scroe = json.optInt("scroe"); 

		}
	}

	public int taskState;
	public int scroe;

}
