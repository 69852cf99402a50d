/*
 * Parses one daily task: id, title, content, coin amount, an int state and a reward type string.
 * The two groups of int codes overlap in value: 1 is both TASK_STATE_COMP and
 * CUSTOM_WAIT_FOR_CHECK, and 0 and 2 repeat in the same way.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class DaylyTask {

	public static final int TASK_STATE_UNDONE = 0;
	public static final int TASK_STATE_COMP = 1;
	public static final int TASK_STATE_OUT_OF_DATE = 2;

	public static final int CUSTOM_UNPOST = 0;
	public static final int CUSTOM_WAIT_FOR_CHECK = 1;
	public static final int CUSTOM_COMP = 2;
	public static final int DO_NOT_PASS = 3;
	/**
	 * type is read with optString, so a numeric 0 in the JSON still becomes "0" and equals
	 * TYPE_COIN.
	 */
	public static final String TYPE_COIN = "0";
	public static final String TYPE_VOUCHERS = "1";

	public DaylyTask(JSONObject json) {
		if (json != null) {
			daylyId = json.optString("daylyId");
			daylyTitle = json.optString("daylyTitle");
			daylyContent = json.optString("daylyContent");
			daylyCoins = json.optInt("daylyCoins");
			state = json.optInt("state");
			type = json.optString("type");
			// 0金币,1代金券
		}
	}

	public String daylyId;
	public String daylyTitle;
	public String daylyContent;
	public int daylyCoins;
	public int state;
	public String type;

}
