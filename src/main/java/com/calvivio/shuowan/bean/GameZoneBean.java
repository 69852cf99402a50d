package com.calvivio.shuowan.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专区的一篇文章(Home/GameZone)。
 */
public class GameZoneBean {
    public String id; //文章id
    public String gameName;
    public String title;
    public String name; //作者
    public String interval; //发布时间，如"3小时前"
    public String reply; //回复数
    public String click; //点击数
    public List<String> images = new ArrayList<String>();

    public GameZoneBean(JSONObject json) {
        if (json != null) {
            id = json.optString("id");
            gameName = json.optString("gameName");
            title = json.optString("title");
            name = json.optString("name");
            interval = json.optString("interval");
            reply = json.optString("reply");
            click = json.optString("click");
            JSONArray array = json.optJSONArray("images");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    images.add(array.optString(i));
                }
            }
        }
    }
}
