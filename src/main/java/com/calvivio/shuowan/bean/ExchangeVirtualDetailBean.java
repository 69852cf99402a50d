/*
 * Detail of an exchangeable virtual item: image, title, remaining count, gold price, the user's
 * gold, two introduction texts, status and type.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ExchangeVirtualDetailBean {

	public ExchangeVirtualDetailBean(JSONObject json) {
		if (json != null) {
			img = json.optString("img");
			// The field titile holds "title" and state holds "status"; missing ints become 0 and
			// missing strings "".
			titile = json.optString("title");
			remain = json.optInt("remain");
			gold = json.optInt("gold");
			myGold = json.optInt("myGold");
			awardIntroduce = json.optString("awardIntroduce");
			useIntroduce = json.optString("useIntroduce");
			state = json.optInt("status");
			type = json.optInt("type");
		}
	}

	public String img;
	public String titile;
	public int remain;
	public int gold;
	public int myGold;
	public String awardIntroduce;
	public String useIntroduce;
	public int state;
	public int type;

}
