package com.calvivio.shuowan.three_part;

import android.content.Context;

/**
 * 分享到QQ空间的内容，与分享到QQ的相同。
 */
public class ShareQQZoneBean extends ShareQQBean {

    public ShareQQZoneBean(Context context, String title, String summary, String targetUrl, String imageUrl) {
        super(context, title, summary, targetUrl, imageUrl);
    }
}
