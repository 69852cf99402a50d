/*
 * Reads one gift-pack record out of a JSON object into public fields; the setters let callers
 * update claim state, progress and remaining count after a claim.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftListBean {
	
    public String id; 
    //礼包名称
    public String name;
    //礼包图片
    public String logo;
    //剩余激活码数量
    public String remaining;   
    //领取进度
    public String progress;
    //礼包内容
    public String giftContent; 
    //是否过期，1表示过期，0表示未过期
    public int isExpired;
    //是否领取，1表示领取完毕，0表示未领取完毕
    public int isGet;
    
    public String total;

	/**
	 * A null object leaves every field at its default. Absent string keys become empty strings and
	 * absent int keys become 0, so isExpired and isGet then read as not expired and not fully
	 * claimed.
	 */
	public GiftListBean(JSONObject obj) {
		if(obj != null){
			id = obj.optString("id");
			name = obj.optString("name");
			logo = obj.optString("logo");
			remaining = obj.optString("remaining");	
			progress = obj.optString("progress");
			giftContent = obj.optString("giftContent");
			isExpired = obj.optInt("isExpired");
			isGet = obj.optInt("isGet");
			total = obj.optString("total");
		}
	}

	public int getIsGet() {
		return isGet;
	}

	public String getProgress() {
		return progress;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setIsGet(int isGet) {
		this.isGet = isGet;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}
	
	
}
