/*
 * Holds one prize level and its winners, parsed from JSON. Each element of the "winners" array
 * becomes a WinnerInforBean, appended in array order.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerBean {
    
    public String level; //获奖等级
    public String prize; //对应奖励
    public String id;
    public String uid;
    public String prize_name;
    public String add_time;
    public String username;
    /**
     * Starts empty and the constructor only appends to it, so an absent "winners" array leaves an
     * empty list.
     */
    public List<WinnerInforBean> winners = new ArrayList<>(); //获奖者列表

    public WinnerBean(JSONObject data) {
        if (data != null) {
            level = data.optString("level");
            prize = data.optString("prize");
            
            JSONArray jAry = data.optJSONArray("winners");
            if (jAry != null) {
                for (int i = 0; i < jAry.length(); i++) {
                    // A non-object element reaches the constructor as null and still adds an entry
                    // whose id and name stay null.
                    WinnerInforBean winnerBean = new WinnerInforBean(jAry.optJSONObject(i));
                    winners.add(winnerBean);
                }
            }
            
            id = data.optString("id");
            uid = data.optString("uid");
            prize_name = data.optString("prize_name");
            add_time = data.optString("add_time");
            username = data.optString("username");
        }
    }

}
