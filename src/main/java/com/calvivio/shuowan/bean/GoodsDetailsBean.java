/*
 * Holds one goods record read from JSON: scalar fields plus a list of image addresses taken from
 * the pic field of each imgs element, in array order. The no-argument constructor leaves imgs
 * empty and the other fields at their defaults.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailsBean {
    public String id;
    public List<String> imgs = new ArrayList<String>();
    public String name;
    public String surplus;
    public String gold;
    public String rule;
    public String detail;
    public int state;

    public int sumGold;

    public GoodsDetailsBean(){

    }

    public GoodsDetailsBean(JSONObject data){
        if(null != data){
            id = data.optString("id");

            // A missing or non-array imgs leaves the list empty.
            JSONArray array = data.optJSONArray("imgs");

            if(null != array){
                for(int i=0;i<array.length();i++){
                    imgs.add(array.optJSONObject(i).optString("pic"));
                }
            }

            name = data.optString("name");

            surplus = data.optString("surplus");

            gold= data.optString("gold");

            rule= data.optString("rule");

            detail= data.optString("detail");
            // The JSON key is status, not state; a missing key gives 0.
            state = data.optInt("status");
            sumGold = data.optInt("sumGold");

        }
    }
}
