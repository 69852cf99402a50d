/*
 * Holds one winner's id and name from JSON. Null data leaves both null, while missing keys give
 * empty strings.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class WinnerInforBean {
    
    public String id; //获奖者ID
    public String name; //获奖者名字
    
    public WinnerInforBean(JSONObject data) {
        if (data != null) {
            id = data.optString("id");
            name = data.optString("name");
        }

    }

}
