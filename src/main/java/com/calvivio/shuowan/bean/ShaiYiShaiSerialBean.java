/*
 * Represents one work in a listing, built from JSON by three factories that parse the same keys
 * the same way, and passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel must list fields in the same order, and the parcel carries every field except
 * userBean, so a bean rebuilt from a parcel has a null userBean.
 */
package com.calvivio.shuowan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 作品实体类
 */
public class ShaiYiShaiSerialBean implements Parcelable {

    public String id;                       // 作品ID
    public String img;                      // 作品图片
    public int praise;                      // 点赞数
    public String commentCount;             // 评论数
    public boolean isZan;                   // 是否喜欢
    public boolean isCai;                   // 不喜欢
    public int step;                        // 不喜欢数
    public String remark;
    public ShaiYiShaiUserBean userBean;     // 用户

    /**
     * Used by the factories, which then fill the fields directly.
     */
    public ShaiYiShaiSerialBean() {
    }

    public ShaiYiShaiSerialBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the exact order writeToParcel writes: id, img, praise, commentCount, isZan, isCai,
     * step, remark; changing one side without the other shifts every later value.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        img = in.readString();
        praise = in.readInt();
        commentCount = in.readString();
        // Flags are stored inverted: 0 means true and any other int means false, matching the
        // writeToParcel encoding.
        isZan = in.readInt() == 0 ? true : false;
        isCai = in.readInt() == 0 ? true: false;
        step = in.readInt();
        remark = in.readString();
    }

    /**
     * Returns null for a null object. praise and step go through Integer.valueOf on the string
     * value, so a missing key (empty string) or non-numeric text throws NumberFormatException;
     * isZan and isCai are true only for the string 1. An absent user object still yields a
     * ShaiYiShaiUserBean whose fields stay null.
     */
    public static ShaiYiShaiSerialBean createShaiYiShaiHotBean(JSONObject obj) {
        ShaiYiShaiSerialBean bean = null;
        if (obj != null) {
            bean = new ShaiYiShaiSerialBean();
            bean.id = obj.optString("id");
            bean.img = obj.optString("img");
            bean.praise = Integer.valueOf(obj.optString("praise"));
            bean.step = Integer.valueOf(obj.optString("step"));
            bean.remark = obj.optString("remark");
            bean.commentCount = obj.optString("commentCount");
            bean.isZan = "1".equals(obj.optString("isZan")) ? true : false;
            bean.isCai = "1".equals(obj.optString("isCai")) ? true: false;

            JSONObject userJSON = obj.optJSONObject("user");
            bean.userBean = new ShaiYiShaiUserBean(userJSON);
        }

        return bean;
    }


    /**
     * Parses exactly as createShaiYiShaiHotBean does, with the same keys and the same exception on
     * a non-numeric praise or step.
     */
    public static ShaiYiShaiSerialBean createShaiYiShaiNewBean(JSONObject obj) {
        ShaiYiShaiSerialBean bean = null;
        if (obj != null) {
            bean = new ShaiYiShaiSerialBean();
            bean.id = obj.optString("id");
            bean.img = obj.optString("img");
            bean.praise = Integer.valueOf(obj.optString("praise"));
            bean.step = Integer.valueOf(obj.optString("step"));
            bean.remark = obj.optString("remark");
            bean.commentCount = obj.optString("commentCount");
            bean.isZan = "1".equals(obj.optString("isZan")) ? true : false;
            bean.isCai = "1".equals(obj.optString("isCai")) ? true: false;

            JSONObject userJSON = obj.optJSONObject("user");
            bean.userBean = new ShaiYiShaiUserBean(userJSON);
        }

        return bean;
    }

    /**
     * Same parsing as the other two factories; e.g. praise "12" gives 12, while isZan "0" or a
     * missing isZan gives false.
     */
    public static ShaiYiShaiSerialBean createShaiYiShaiRankBean(JSONObject obj) {
        ShaiYiShaiSerialBean bean = null;
        if (obj != null) {
            bean = new ShaiYiShaiSerialBean();
            bean.id = obj.optString("id");
            bean.img = obj.optString("img");
            bean.praise = Integer.valueOf(obj.optString("praise"));
            bean.step = Integer.valueOf(obj.optString("step"));
            bean.remark = obj.optString("remark");
            bean.commentCount = obj.optString("commentCount");
            bean.isZan = "1".equals(obj.optString("isZan")) ? true : false;
            bean.isCai = "1".equals(obj.optString("isCai")) ? true: false;

            JSONObject userJSON = obj.optJSONObject("user");
            bean.userBean = new ShaiYiShaiUserBean(userJSON);
        }

        return bean;
    }

    /**
     * createFromParcel and newArray delegate to the helper methods, which build the bean through
     * the Parcel constructor or allocate an array of null slots.
     */
    public static final Parcelable.Creator<ShaiYiShaiSerialBean> CREATOR = new Parcelable.Creator<ShaiYiShaiSerialBean>() {

        @Override
        public ShaiYiShaiSerialBean createFromParcel(Parcel source) {
            return createBeanFromParcel(source);
        }

        public ShaiYiShaiSerialBean createBeanFromParcel(Parcel source) {
            return new ShaiYiShaiSerialBean(source);
        }

        @Override
        public ShaiYiShaiSerialBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public ShaiYiShaiSerialBean[] newBeanArray(int size) {
            return new ShaiYiShaiSerialBean[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(img);
        dest.writeInt(praise);
        dest.writeString(commentCount);
        // Writes 0 for true and 1 for false; readFromParcel turns 0 back into true.
        dest.writeInt(isZan ? 0 : 1);
        dest.writeInt(isCai ? 0 : 1);
        dest.writeInt(step);
        dest.writeString(remark);
    }
}
