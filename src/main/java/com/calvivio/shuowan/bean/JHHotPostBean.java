/*
 * Builds a hot-posts block from JSON: one pinned post from top and at most three entries from
 * list, each wrapped in its own inner class. The outer constructor creates both kinds of inner
 * object; being non-static inner classes, they need an enclosing JHHotPostBean instance. The
 * pinned post's image URLs are capped at three in the same way.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JHHotPostBean {
    //置顶
    public PostTop topBean;
    //最多前三条
    public List<PostList> listBean;

    /**
     * Expects a non-null json holding a top object and a list array.
     */
    public JHHotPostBean(JSONObject json) {
        JSONObject top = json.optJSONObject("top");
        topBean = new PostTop(top);
        JSONArray list = json.optJSONArray("list");
        int length = list.length();
        listBean = new ArrayList<>();
        // Keeps only the first three entries. A list of five yields three, and a list of two
        // yields two.
        for (int i = 0; i < Math.min(length, 3); i++) {
            JSONObject item = list.optJSONObject(i);
            listBean.add(new PostList(item));
        }
    }

    public class PostList {
        public String postId;
        public String postTitle;
        public String posterName;

        public PostList(JSONObject jsonObject) {
            postId = jsonObject.optString("postId");
            postTitle = jsonObject.optString("postTitle");
            posterName = jsonObject.optString("posterName");
        }
    }

    public class PostTop {
        public String postId;
        public String postTitle;
        public String lastReplyName;
        public String timeInterval;
        public String replyNum;
        public String clickNum;
        public List<String> imageUrls;

        public PostTop(JSONObject json) {
            postId = json.optString("postId");
            postTitle = json.optString("postTitle");
            JSONArray images = json.optJSONArray("imageUrls");
            // imageUrls may be absent; the length is then 0 and the list stays empty instead of
            // null.
            int length = images == null ? 0 : images.length();
            imageUrls = new ArrayList<>();
            for (int i = 0; i < Math.min(length, 3); i++) {
                JSONObject image = images.optJSONObject(i);
                // Each image is an object whose url field is kept. For example, four images give
                // three URLs.
                imageUrls.add(image.optString("url"));
            }
            lastReplyName = json.optString("lastReplyName");
            timeInterval = json.optString("timeInterval");
            replyNum = json.optString("replyNum");
            clickNum = json.optString("clickNum");
        }
    }
}
