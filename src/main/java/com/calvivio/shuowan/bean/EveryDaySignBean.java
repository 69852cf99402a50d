/*
 * Parses daily sign-in data: gold amounts, a sign flag, award days, the signed-day count and a
 * list of day values from "daysList"; json must be non-null.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EveryDaySignBean {

	public EveryDaySignBean(JSONObject json) {
		gold = json.optInt("gold");
		isSign = json.optInt("isSign");
		nextAwardDay = json.optInt("nextAwardDay");
		nextAwardGold = json.optInt("nextAwardGold");
		showAwardDay = json.optInt("showAwardDay");
		showAwardGold = json.optInt("showAwardGold");
		hasSignDays = json.optInt("hasSignDays");
		canGetGold = json.optInt("canGetGold");

		JSONArray jarr = json.optJSONArray("daysList");
		if (jarr != null) {
			int length = jarr.length();
			for (int i = 0; i < length; i++) {
				JSONObject jso = jarr.optJSONObject(i);
				// Each array element must be an object. Its "day" value is read as a long, 0 when
				// missing, and appended in array order.
				long day = jso.optLong("day");
				daysList.add(day);
			}
		}
	}

	public int gold;
	public int isSign;
	public int nextAwardDay;
	public int nextAwardGold;
	public int showAwardDay;
	public int showAwardGold;

	public int hasSignDays;
	public int canGetGold;

	/**
	 * Starts empty, so a missing "daysList" yields an empty list rather than null.
	 */
	public List<Long> daysList = new ArrayList<Long>();

}
