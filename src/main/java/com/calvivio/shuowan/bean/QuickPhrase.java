/*
 * Serializable holder for a phrase id and text; the constructor needs a non-null JSON object.
 */
package com.calvivio.shuowan.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickPhrase implements Serializable{
    public String id;
    public String content;

    public QuickPhrase(JSONObject json) {
        this.id = json.optString("id");
        this.content = json.optString("content");
    }
}
