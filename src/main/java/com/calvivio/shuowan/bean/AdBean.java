/*
 * An advert that carries the game fields inherited from BaseGameInfoBean plus its own id, picture
 * and type.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class AdBean extends BaseGameInfoBean {

    public String pic;
    public int type;
    public int id;

    /**
     * super parses the game fields from the same object first.
     */
    public AdBean(JSONObject obj) {
        super(obj);
        if (null != obj) {
            id = obj.optInt("id");
            pic = obj.optString("pic");
            type = obj.optInt("type");
        }
    }

    /**
     * Only pic is set; the implicit no-argument super constructor leaves all game fields at null
     * or zero.
     */
    public AdBean(String pic) {
        this.pic = pic;
    }
}
