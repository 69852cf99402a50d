/*
 * Starts a looping frame animation on an inner image once the layout is inflated, and lets callers
 * attach a click handler to that image.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;

public class CaiDanDiscoverLayout extends RelativeLayout {

    private ImageView mImageView;

    public CaiDanDiscoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // mImageView is only set here, so setOnCaiDanClickListener must wait until inflation has
        // finished.
        mImageView = (ImageView) findViewById(R.id.layout_cai_dan_discover_img);
        mImageView.setBackgroundResource(R.drawable.cai_dan_discover_drawable);
        AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
        // With one-shot off, the frames repeat until stopped instead of playing once.
        anim.setOneShot(false);
        anim.start();
    }

    public void setOnCaiDanClickListener(OnClickListener onClickListener){
        mImageView.setOnClickListener(onClickListener);
    }
}
