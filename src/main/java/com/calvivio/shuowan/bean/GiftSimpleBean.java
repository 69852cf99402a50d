/*
 * Compact gift item that reads "giftState" into state and takes the gift code only when state
 * equals STATE_RECEIVED. A null json or the no-argument constructor leaves every field unset.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GiftSimpleBean {

	public GiftSimpleBean(JSONObject json) {
		if (json != null) {
			giftId = json.optString("giftId");
			giftIcon = json.optString("giftIcon");
			giftName = json.optString("giftName");
			remainingRate = json.optInt("remainingRate");
			giftClass = json.optString("giftClass");
			// The field giftEndDate is read from the key "giftendDate", which has a lower-case e.
			giftEndDate = json.optLong("giftendDate");
			giftContent = json.optString("giftContent");
			state = json.optInt("giftState");
			/* 仅已领取的礼包带有礼包码 */
			if (state == STATE_RECEIVED) {
				// For any other state, such as 1 or 5, a "giftCode" key in the JSON is ignored and
				// giftCode stays null.
				giftCode = json.optString("giftCode");
			}
		}
	}

	public GiftSimpleBean() {
		super();
	}

	/**
	 * The constants run from 1 to 5, so a missing giftState reads as 0 and matches none of them.
	 */
	public final static int STATE_AVAILABLE = 1;// 礼包可领取
	public final static int STATE_RECEIVED = 2;// 礼包已领取
	public final static int STATE_OVERDUE = 3;
	public final static int STATE_NONE = 4;
	public final static int STATE_TAOHAO = 5;// 淘号

	public String giftId;
	public String giftIcon;
	public String giftName;
	public int remainingRate;/* 礼包剩余率 */
	public String giftClass;
	public long giftEndDate;
	public String giftContent;
	public int state;
	public String giftCode;

}
