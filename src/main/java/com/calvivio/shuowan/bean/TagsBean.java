/*
 * Holds a tag name and activity name from JSON; the no-argument constructor, or a null object,
 * leaves both null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class TagsBean {
    public String tagName;
    public String activityName;

    public TagsBean(){

    }

    public TagsBean(JSONObject json){
        if(null != json){
            this.tagName = json.optString("tagName");
            this.activityName = json.optString("activityName");
        }
    }
}
