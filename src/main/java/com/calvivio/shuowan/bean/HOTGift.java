/*
 * Holds one hot gift item parsed from JSON, with getters and setters for five of its fields;
 * mNumber and mType are reached only as public fields.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class HOTGift {
    public int id;
    public String img;
    public String name;
    public int mNumber;
    public String score;
    public int mType;
    public String info;

    public HOTGift() {
    }

    public HOTGift(JSONObject json) {
        if (json != null) {
            // The explicit defaults 0 and empty string match what optInt and optString give anyway
            // for a missing key.
            this.id = json.optInt("id", 0);
            this.img = json.optString("img", "");
            this.name = json.optString("name", "");
            // The keys number and type fill mNumber and mType.
            this.mNumber = json.optInt("number", 0);
            this.score = json.optString("score", "");
            // There is no explicit default here, but optInt still gives 0 when type is missing.
            this.mType = json.optInt("type");
            this.info = json.optString("info");
        }
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
