package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 游戏详情的截图栏：横向滚动的截图，点击看大图；有视频时第一张图上显示播放标记。
 */
public class GalleryLayout extends HorizontalScrollView {

    private LinearLayout mContent;

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContent);
    }

    /**
     * Replaces the items shown before.
     *
     * @param videoUrl played from the first item's video tag; empty for none
     */
    public void setImageList(final ArrayList<String> imageList, String videoUrl) {
        mContent.removeAllViews();
        int margin = DisplayUtils.dip2px(getContext(), 8);
        for (int i = 0; i < imageList.size(); i++) {
            final String url = imageList.get(i);
            LayoutGameGalleryItem item = (LayoutGameGalleryItem) LayoutInflater.from(getContext())
                    .inflate(R.layout.game_image_gallery_item, mContent, false);
            item.setImageUrl(url, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startBigImageBrowseActivity(getContext(), imageList, url);
                }
            });
            if (i == 0) {
                item.setVideoUrl(videoUrl);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.rightMargin = margin;
            mContent.addView(item, params);
        }
    }
}
