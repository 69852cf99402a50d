/*
 * Parses one album entry from JSON, including its flag, reward state, end time and a list of image
 * addresses.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享
 */
public class ShaiYiShaiActivitiesBean {

    public static final int TYPE_HOT = 1; // 热门专辑
    public static final int TYPE_REC = 2; // 推荐专辑
    public static final int TYPE_REWARD = 3; // 赢取积分分辑

    public String id;
    public String title;
    public String brief;
    public int flag;            // 专辑标识 1.热门专辑 2.推荐专辑 3.赢取积分专辑
    public boolean reward;      // 是否有奖 true.有奖 false.无奖
    public long endtime;
    public String partake;      // 参与人数
    public List<String> imgs;

    /**
     * imgs is created before the null check, so it is never null, only empty when the object or
     * its imgs array is absent.
     */
    public ShaiYiShaiActivitiesBean(JSONObject obj) {
        imgs = new ArrayList<>();

        if (obj != null) {
            id = obj.optString("id");
            title = obj.optString("title");
            brief = obj.optString("brief");
            flag = obj.optInt("flag");
            // reward is true only when the value is exactly 1; 0, any other number or a missing
            // key give false.
            reward = obj.optInt("reward") == 1 ? true : false;
            endtime = obj.optLong("endtime");
            partake = obj.optString("partake");

            JSONArray imgArray = obj.optJSONArray("imgs");
            if (imgArray != null) {
                for (int i = 0; i < imgArray.length(); i++) {
                    imgs.add(imgArray.optString(i));
                }
            }
        }
    }
}
