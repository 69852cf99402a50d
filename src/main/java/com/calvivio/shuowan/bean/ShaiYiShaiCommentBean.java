/*
 * Maps one comment from JSON, whose keys carry a comment prefix, onto shorter field names, e.g.
 * commentUserPicUrl becomes userIcon; a null object leaves all fields null.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class ShaiYiShaiCommentBean {

    public String id;
    public String userName;
    public String content;
    public String addTime;
    public String userIcon;

    public ShaiYiShaiCommentBean(JSONObject obj) {
        if (obj != null) {
            id = obj.optString("commentId");
            userName = obj.optString("commentUserName");
            content = obj.optString("commentContent");
            addTime = obj.optString("commentTime");
            userIcon = obj.optString("commentUserPicUrl");
        }
    }
}
