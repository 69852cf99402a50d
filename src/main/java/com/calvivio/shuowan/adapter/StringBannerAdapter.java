/*
 * Banner adapter whose items are image URL strings. Width and height go to BaseBannerAdapter
 * unchanged, and setImageViewData loads each URL into its ImageView through GlideImageLoadUtils
 * with the normal icon options.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

public class StringBannerAdapter extends BaseBannerAdapter<String> {

    public StringBannerAdapter(Context context, List<String> dataList, int width, int height) {
        super(context, dataList, width, height);
    }

    @Override
    public void setImageViewData(ImageView view, String url) {
        GlideImageLoadUtils.displayImage(context, url, view, GlideImageLoadUtils.getIconNormalOptions());
    }
}
