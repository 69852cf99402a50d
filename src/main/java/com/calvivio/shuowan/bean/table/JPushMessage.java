/*
 * Holds one pushed notification as a LitePal DataSupport model. The constructor copies six fields
 * from JSON, and isRead is kept locally through its getter and setter.
 */
package com.calvivio.shuowan.bean.table;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class JPushMessage extends DataSupport {
    public String mationId;
    public int type; //通知类型
    public String mationTitle; //通知标题
    public long mationTime; //通知时间
    public String mationDes; //通知描述
    /**
     * isRead is not read from JSON. It is 0 on a new message until setIsRead changes it.
     */
    public int isRead; //是否已读
    /**
     * userId comes from the message JSON itself, so each stored message carries its own user id.
     */
    public String userId;

    /**
     * data is read without a null check, so it must be non-null. Missing keys give empty strings
     * and 0.
     */
    public JPushMessage(JSONObject data){
        mationId = data.optString("mationId");
        type = data.optInt("type");
        mationTitle = data.optString("mationTitle");
        mationTime = data.optLong("mationTime");
        mationDes = data.optString("mationDes");
        userId = data.optString("userId");
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMationDes() {
        return mationDes;
    }

    public String getMationId() {
        return mationId;
    }

    public long getMationTime() {
        return mationTime;
    }

    public String getMationTitle() {
        return mationTitle;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMationDes(String mationDes) {
        this.mationDes = mationDes;
    }

    public void setMationId(String mationId) {
        this.mationId = mationId;
    }

    public void setMationTime(long mationTime) {
        this.mationTime = mationTime;
    }

    public void setMationTitle(String mationTitle) {
        this.mationTitle = mationTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
