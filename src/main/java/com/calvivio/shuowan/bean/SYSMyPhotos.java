/*
 * Reads one of the user's photo entries, with its counts, times and wall data, from a JSON object
 * into string fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SYSMyPhotos {

	public String id;    
	public String img;     
	public String title;   
	public String brief;   
	public String praise;  
	public String commentCount;
	public String score;  
	public String step;  
	public String addtiem;
	public String endTime;
	public String wallId;
	public String wallBrief;
	public String photo_id;
	
	public SYSMyPhotos(JSONObject obj) {
		if (obj != null) {
			id = obj.optString("id");
			// The image address comes from the url key, not from an img key.
			img = obj.optString("url");
			title = obj.optString("title");
			brief = obj.optString("brief");
			praise = obj.optString("praise");
			commentCount = obj.optString("commentCount");
			score = obj.optString("score");
			step = obj.optString("step");
			// The key is read as addtiem, the same spelling as the field.
			addtiem = obj.optString("addtiem");
			endTime = obj.optString("endTime");
			wallId = obj.optString("wallId");
			wallBrief = obj.optString("wallBrief");
			photo_id = obj.optString("photo_id");
		}
	}
}
