package com.calvivio.shuowan.three_part;

import android.content.Context;
import android.os.Bundle;

/**
 * 分享到QQ的内容：标题、摘要、点击跳转的链接、图片链接，来源为本应用名。
 */
public class ShareQQBean {
    private String title, summary, targetUrl, imageUrl, appName;

    public ShareQQBean(Context context, String title, String summary, String targetUrl, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 交给 Tencent 分享接口的参数
     */
    public Bundle toBundle() {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        return params;
    }
}
