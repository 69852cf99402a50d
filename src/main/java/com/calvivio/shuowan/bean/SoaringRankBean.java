/*
 * Adds an integer order, 0 when missing, to the base game info parsed from the same object.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SoaringRankBean extends BaseGameInfoBean{

    public int order;

    public SoaringRankBean(JSONObject json){
        super(json);
        if(json != null){
            this.order = json.optInt("order");
        }
    }

}
