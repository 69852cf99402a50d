/*
 * One scored entry of an evaluation: a classify label, content text and an int score that is 0
 * when missing.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class EvaluateDetailTopListBean {

	public EvaluateDetailTopListBean(JSONObject json) {
		if (json != null) {
			classify = json.optString("classify");
			content = json.optString("content");
			score = json.optInt("score");
		}
	}

	public String classify;
	public String content;
	public int score;

}
