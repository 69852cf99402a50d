/*
 * Holds a shared item's id and name from JSON. type keeps its fixed initial text, and the
 * constructor never changes it.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class MyShared {
	public String type = "游戏";
	public String id;
	public String name;
	public MyShared(JSONObject jsonObject) {
		if(jsonObject != null){
			this.id = jsonObject.optString("id");
			this.name = jsonObject.optString("name");
		}
	}

}
