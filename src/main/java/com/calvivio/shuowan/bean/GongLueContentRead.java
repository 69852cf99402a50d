/*
 * Holds the title and id read from one JSON object; a null object leaves both null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GongLueContentRead {
	
	public String title;
	public String id;
	public GongLueContentRead(JSONObject obj){
		if(obj != null){
		    title = obj.optString("title");
		    id = obj.optString("id");
		}
	}

	
}
