/*
 * Holds the logged-in user's profile as strings copied from JSON, with birthday and sex kept
 * exactly as the server sends them.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 
 * @ClassName: User
 * @Description: 登录的用户信息
 * 
 */
public class User {
	public String userId;
	public String logo;
	public String alias;
	public String sex;
	public String birthday;
	public String qq;
	public String phone;

	/**
	 * A null object leaves every field null, and an absent key gives an empty string.
	 */
	public User(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.userId = jsonObject.optString("userId");
			this.logo = jsonObject.optString("logo");
			this.alias = jsonObject.optString("alias");
			this.sex = jsonObject.optString("sex");
			this.birthday = jsonObject.optString("birthday");
			this.qq = jsonObject.optString("qq");
			this.phone = jsonObject.optString("phone");
		}
	}

}
