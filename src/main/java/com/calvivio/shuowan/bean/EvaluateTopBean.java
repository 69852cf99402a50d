/*
 * Parses an evaluation page: content, share URL, title, total score, a list of
 * EvaluateDetailTopListBean built from "list", and the game info from "gameInfo".
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateTopBean {

	public EvaluateTopBean(JSONObject json) {
		if (json != null) {
			mWebContent = json.optString("content");
			mShareUrl = json.optString("shareUrl");
			mTitle = json.optString("title");
			// optDouble yields NaN, not 0, when "totalScore" is missing or not numeric.
			totalScore = json.optDouble("totalScore");
			JSONArray jarr = json.optJSONArray("list");
			if (jarr != null) {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jso_self = jarr.optJSONObject(i);
					// A non-object element reaches this constructor as null and gives an entry
					// with null fields, so the list length equals the array length.
					EvaluateDetailTopListBean bean = new EvaluateDetailTopListBean(jso_self);
					classifyList.add(bean);
				}
			}

			JSONObject jsonOb = json.optJSONObject("gameInfo");
			// Built even when "gameInfo" is absent, in which case null is passed to
			// BaseGameInfoBean.
			mBaseGameInfoBean = new BaseGameInfoBean(jsonOb);
		}
	}

	public BaseGameInfoBean mBaseGameInfoBean;
	public List<EvaluateDetailTopListBean> classifyList = new ArrayList<EvaluateDetailTopListBean>();
	public double totalScore;
	public String mShareUrl;
	public String mTitle;
	public String mWebContent;

}
