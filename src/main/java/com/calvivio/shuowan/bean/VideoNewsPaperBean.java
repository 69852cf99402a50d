/*
 * Parses a video or activity item from snake_case JSON keys into fields. It can also build a fixed
 * sample item without JSON. After JSON parsing, activityId is never empty.
 */
package com.calvivio.shuowan.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class VideoNewsPaperBean {
    public String videoIcon;
    public String postId;
    public String videoTitle;
    public String activityId;
    public String activityTitle;
    public String url;
    public String urlTitle;

    public VideoNewsPaperBean() {
    }

    /**
     * Expects a non-null object, since every read calls it directly.
     */
    public VideoNewsPaperBean(JSONObject object) {
        this.videoIcon = object.optString("image_url");
        this.postId = object.optString("post_id");
        this.videoTitle = object.optString("video_title");
        this.activityId = object.optString("activity_id");
        // An absent or empty activity_id becomes "0"; for example, {} gives activityId "0".
        if (TextUtils.isEmpty(activityId)) {
            this.activityId = "0";
        }
        this.activityTitle = object.optString("activity_title");
        this.url = object.optString("url");
        this.urlTitle = object.optString("url_title");
    }

    /**
     * Returns a bean with a fixed icon, post id and title. The activity and url fields stay null,
     * because this path skips the JSON constructor and its "0" default for activityId.
     */
    public static VideoNewsPaperBean createBean() {
        VideoNewsPaperBean bean = new VideoNewsPaperBean();
        bean.videoIcon = "http://img01w.nduo.cn/apk/850/850168/rotated/0.watermark.jpg";
        bean.postId = "1212";
        bean.videoTitle = "\u9738\u4e3b9\u9b3c\u795e\u9006\u88ad\u541b\u738b2\u5434\u56fd";

        return bean;
    }
}
