/*
 * Holds one image address from imgUrl; the no-argument constructor leaves it null for callers to
 * set.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SampleFigureBean {
    public String imgUrl;

    public SampleFigureBean(){

    }

    public SampleFigureBean(JSONObject json){
        if(null != json){
            this.imgUrl = json.optString("imgUrl");

        }
    }
}
