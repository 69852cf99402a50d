/*
 * Holds one launch-page ad parsed from JSON. Its jumpType selects the target page and is compared
 * against the PAGE_ constants.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/* 启动页对象
 */

public class WelcomeAdBean {
    public static final int PAGE_ACTIVITY_DETAIL = 1; //活动详情
    public static final int PAGE_NORMAL_GAME_DETAIL = 2; //游戏详情
    public static final int PAGE_SUBJECT_DETAIL = 3; //专题详情
    public static final int PAGE_TASK_GAME_DETAIL = 4; //任务详情

    public String adImage; //启动页图片
    public int jumpType; //跳转页面（1-活动详情页， 2-普通游戏详情页， 3-专题详情页， 4-任务详情页）
    public String pageId; //跳转页面id
    public String title; //名称
    public BaseGameInfoBean baseGameInfo;  //跳转游戏详情页时的游戏基本信息

    public WelcomeAdBean(JSONObject data) {
        if (data != null) {
            adImage = data.optString("adImage");
            // A missing jumpType gives 0, which matches no PAGE_ constant.
            jumpType = data.optInt("jumpType");
            pageId = data.optString("pageId");
            title = data.optString("title");
            // baseGameInfo stays null unless the key exists. If the value is not an object,
            // optJSONObject hands null to the BaseGameInfoBean constructor.
            if (data.has("baseGameInfo")) {
                baseGameInfo = new BaseGameInfoBean(data.optJSONObject("baseGameInfo"));
            }
        }
    }
}
