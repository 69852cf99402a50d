/*
 * Copies four text fields out of a JSON object. A null object leaves them null, and a missing key
 * gives an empty string.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class FindFragmentBean {
    public String pic;
    public String name;
    public String brief;
    public String firtsHeader;

    public FindFragmentBean(JSONObject object) {
        if (object != null) {
            this.pic = object.optString("pic");
            this.name = object.optString("name");
            this.brief = object.optString("brief");
            this.firtsHeader = object.optString("firtsHeader");
        }
    }
}
