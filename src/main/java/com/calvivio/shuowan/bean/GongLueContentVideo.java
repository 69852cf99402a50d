/*
 * Reads a video's id and title picture from JSON. A null object leaves both null, and an absent
 * key gives an empty string.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class GongLueContentVideo {
    public String titlePic;
    public String id;

    public GongLueContentVideo(JSONObject jsonObject) {
        if (jsonObject != null) {
            titlePic = jsonObject.optString("titlePic");
            id = jsonObject.optString("id");
        }
    }

}
