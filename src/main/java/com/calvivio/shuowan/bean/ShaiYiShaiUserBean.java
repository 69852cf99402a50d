/*
 * Holds the author of a work read from JSON; a null object, as when the user key is absent, leaves
 * all four fields null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ShaiYiShaiUserBean {

    public String id;
    public String username;
    public String sex;
    public String logo;

    public ShaiYiShaiUserBean(JSONObject obj) {
        if (obj != null) {
            id = obj.optString("id");
            username = obj.optString("username");
            sex = obj.optString("sex");
            logo = obj.optString("logo");
        }
    }
}
