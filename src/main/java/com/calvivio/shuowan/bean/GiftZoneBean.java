/*
 * Copies one gift-zone entry, which combines gift details with the game it belongs to, from a JSON
 * object into public fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftZoneBean {
	
	public String id; 
	public String gameId;
	public String gameName;
	public String giftIconUrl;
	public String giftName;
	public int totalNum;
	public int remainingNum;
	public String startDate;
	public String endDate;
	public int receiveNum;
	public String giftContent;
	public String giftMethod;
	public String gameSize;
	public String gameDownloadUrl;

	/**
	 * Keys match field names one to one; missing keys give empty strings or 0 counts, and a null
	 * object leaves all fields null or 0. The three counts are read separately, so remainingNum is
	 * not checked against totalNum minus receiveNum.
	 */
	public GiftZoneBean(JSONObject obj) {
		if(obj != null){
			id = obj.optString("id");
			giftIconUrl = obj.optString("giftIconUrl");
			giftName = obj.optString("giftName");
			totalNum = obj.optInt("totalNum");
			receiveNum = obj.optInt("receiveNum");
			remainingNum = obj.optInt("remainingNum");
			startDate = obj.optString("startDate");
			endDate = obj.optString("endDate");
			giftContent = obj.optString("giftContent");
			giftMethod = obj.optString("giftMethod");	
			gameSize = obj.optString("gameSize");
			gameDownloadUrl = obj.optString("gameDownloadUrl");
			gameId = obj.optString("gameId");
			gameName = obj.optString("gameName");
		}
	}

}
