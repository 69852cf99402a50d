/*
 * Extends the base game info with schedule fields read from the same JSON object after the parent
 * has parsed it.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class KaiFuKaiCeBean extends BaseGameInfoBean{
    public String kaifukaiceId;
    public String kaifukaiceState;
    public long kaifukaiceTime;
    public String kaifukaiceSetNotify;
    public String kaifukaiceNotified;

    public KaiFuKaiCeBean(JSONObject json){
        super(json);
        if(null != json){
            this.kaifukaiceId = json.optString("kaifukaiceId");
            this.kaifukaiceState = json.optString("kaifukaiceState");
            // Read as a long; 0 when the key is missing.
            this.kaifukaiceTime = json.optLong("kaifukaiceTime");
            // These keys carry a has prefix that the field names drop.
            this.kaifukaiceSetNotify = json.optString("hasKaifukaiceSetNotify");
            this.kaifukaiceNotified = json.optString("hasKaifukaiceNotified");
        }
    }

}
