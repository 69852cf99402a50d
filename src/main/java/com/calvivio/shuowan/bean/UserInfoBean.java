/*
 * Holds a signed-in user. Profile fields come from the server JSON, while password, user name and
 * login type come from the caller and are stored as given. A null JSON object leaves the profile
 * strings null and the numbers 0, yet the three caller values are still set.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * UserInfo数据
 */
public class UserInfoBean {
    public String userId;
    public String phoneNum;
    public String nickName;
    public String userIcon;
    public String token; //登录令牌
    public String sex;
    public String email;
    public String qq;
    public long birth;
    public int bindPhone; //是否绑定手机号
    public int bindEmail; //是否绑定邮箱
    public String address; //收货地址
    public String realName; //真实姓名
    public String realPhone; //真实号码
    public int userGold; //用户金币数量
    public int isSign;

    public String password;
    public String loginType;
    public String userName;

    public UserInfoBean(JSONObject jObj, String password, String userName, String loginType) {
        if (jObj != null) {
            userId = jObj.optString("userId");
            phoneNum = jObj.optString("phoneNum");
            nickName = jObj.optString("nickName");
            userIcon = jObj.optString("userIcon");
            token = jObj.optString("token");
            sex = jObj.optString("sex");
            email = jObj.optString("email");
            qq = jObj.optString("qq");
            birth = jObj.optLong("birth");
            // bindPhone and bindEmail are ints, and each is 0 when its key is missing or not
            // numeric.
            bindPhone = jObj.optInt("bindPhone");
            bindEmail = jObj.optInt("bindEmail");
            address = jObj.optString("address");
            realName = jObj.optString("realName");
            realPhone = jObj.optString("realPhone");
            userGold = jObj.optInt("userGold");
            isSign = jObj.optInt("isSign");
        }

        // These assignments sit outside the null check, so a user built from null JSON still keeps
        // the login values passed in.
        this.password = password;
        this.loginType = loginType;
        this.userName = userName;
    }
}
