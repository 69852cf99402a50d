/*
 * Parses gift detail on top of base game info: name, share URL, gold needed, gId, icon, remaining
 * count, start and end values, state, content, method, notice and code. The STATE_* constants run
 * from 1 to 4, so a missing giftState reads as 0 and matches none of them.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftDetailBean extends BaseGameInfoBean {

	public static final int STATE_AVAILABLE = 1;
	public static final int STATE_RECEIVED = 2;
	public static final int STATE_OVERDUE = 3;
	public static final int STATE_NONE = 4;

	/**
	 * There is no null check after super, so json must be non-null here.
	 */
	public GiftDetailBean(JSONObject json) {
		super(json);
		giftName = json.optString("giftName");
		shareUrl = json.optString("shareUrl");
		needGold = json.optInt("needGold");
		gId = json.optString("gId");
		giftIconUrl = json.optString("giftIconUrl");
		remainingNum = json.optInt("remainingNum");
		// startDate and endDate are read as longs, and absent or non-numeric values give 0.
		startDate = json.optLong("startDate");
		endDate = json.optLong("endDate");
		giftState = json.optInt("giftState");
		giftContent = json.optString("giftContent");
		giftMethod = json.optString("giftMethod");
		giftNotice = json.optString("giftNotice");
		giftCode = json.optString("giftCode");
	}

	public String giftName;
	public String shareUrl;
	public String giftNotice;
	public int needGold;
	public String gId;
	public String giftIconUrl;
	public int remainingNum;
	public long startDate;
	public long endDate;
	public int giftState;
	public String giftContent;
	public String giftMethod;
	public String giftCode;

}
