/*
 * Holds a message's title, time and content plus its tags, a related game and an activity, all
 * parsed from one JSON object; nested objects go to the matching bean constructors.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDetailsBean {
    public String mDetailsTitle;
    public String mDetailsTime;
    public String mDetailsContent;

    public ArrayList<TagsBean> tags = new ArrayList<>();

    public BaseGameInfoBean mBaseGameInfoBean;

    public MyJoinActivityBean mActivityBean;

    public MessageDetailsBean(){

    }

    public MessageDetailsBean(JSONObject json){
        if(null != json){
            mDetailsTitle = json.optString("detailsTitle");
            mDetailsTime = json.optString("detailsTime");
            mDetailsContent = json.optString("detailsContent");

            JSONArray array = json.optJSONArray("tags");

            if(null != array){
                for(int i= 0;i<array.length();i++){
                    JSONObject mjson = array.optJSONObject(i);
                    // A null element still yields a TagsBean, with both of its fields null.
                    TagsBean mTagsBean = new TagsBean(mjson);
                    tags.add(mTagsBean);
                }
            }

            mBaseGameInfoBean = new BaseGameInfoBean(json.optJSONObject("gameInfo"));

            // Built even when activityInfo is missing; its strings then stay null and its status
            // 0.
            mActivityBean = new MyJoinActivityBean(json.optJSONObject("activityInfo"));
        }
    }
}
