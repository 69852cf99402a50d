/*
 * A single gallery cell that loads an image into a ratio image view and can show a video tag that
 * opens a player. setImageUrl stores the url, resizes and loads the image, and attaches the
 * caller's click listener; setVideoUrl only reveals and wires the tag.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioImageView;

public class LayoutGameGalleryItem extends FrameLayout {

    private RatioImageView mImageView;
    private ImageView mVideoImage;

    private String mImageUrl;

    public LayoutGameGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImageView = (RatioImageView) findViewById(R.id.gallery_item_image);
        mVideoImage = (ImageView) findViewById(R.id.gallery_item_video_tag);
    }

    public void setImageUrl(String imgUrl, OnClickListener galleryClickListener) {
        mImageUrl = imgUrl;

        // Width is set from 250 through DisplayUtils.getPixelWith720; changing the LayoutParams in
        // place has no effect until requestLayout runs.
        mImageView.getLayoutParams().width = DisplayUtils.getPixelWith720(getContext(), 250);
        mImageView.requestLayout();

        // The image goes through the shared Glide helper with normal icon options and a rotation
        // argument of 90.
        GlideImageLoadUtils.rotateDisplayImage(getContext(), imgUrl, mImageView, GlideImageLoadUtils.getIconNormalOptions(), 90);

        mImageView.setOnClickListener(galleryClickListener);
    }

    public void setVideoUrl(final String videoUrl) {
        // An empty or null url leaves the tag's visibility as it was.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoImage.setVisibility(VISIBLE);
            mVideoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startVideoPlayerActivity(getContext(), "", videoUrl);
                }
            });
        }
    }

}
