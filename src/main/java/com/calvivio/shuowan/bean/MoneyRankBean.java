package com.calvivio.shuowan.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 财富榜(WealthRank/moneyRank)：我的名次和榜单。
 */
public class MoneyRankBean {
    public int mMyRank;
    public ArrayList<MoneyRankItemBean> mListRank = new ArrayList<MoneyRankItemBean>();

    public MoneyRankBean(JSONObject json) {
        if (json != null) {
            mMyRank = json.optInt("myRank");
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    mListRank.add(new MoneyRankItemBean(list.optJSONObject(i)));
                }
            }
        }
    }
}
