/*
 * Shows up to nine comment images as square thumbnails and opens an image browser when one is
 * tapped. onFinishInflate collects and sizes the nine child views, so it must run before
 * setImageUrl. setImageUrl copies the URLs into mImgUrl, loads one view per URL and hides the
 * rest. Click listeners read mImgUrl at tap time, so they follow the latest call.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutItemOfCommentImg extends LinearLayout {

    /**
     * Set only by the attribute constructor, which XML inflation calls; onFinishInflate and the
     * click handler read it.
     */
    private Context mContext;

    private ArrayList<String> mImgUrl = new ArrayList<String>();

    private ImageView[] mImageList = new ImageView[9];

    public LayoutItemOfCommentImg(Context context) {
        super(context);
    }

    public LayoutItemOfCommentImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageList[0] = (ImageView) findViewById(R.id.layout_item_comment_img_iv1);
        mImageList[1] = (ImageView) findViewById(R.id.layout_item_comment_img_iv2);
        mImageList[2] = (ImageView) findViewById(R.id.layout_item_comment_img_iv3);
        mImageList[3] = (ImageView) findViewById(R.id.layout_item_comment_img_iv4);
        mImageList[4] = (ImageView) findViewById(R.id.layout_item_comment_img_iv5);
        mImageList[5] = (ImageView) findViewById(R.id.layout_item_comment_img_iv6);
        mImageList[6] = (ImageView) findViewById(R.id.layout_item_comment_img_iv7);
        mImageList[7] = (ImageView) findViewById(R.id.layout_item_comment_img_iv8);
        mImageList[8] = (ImageView) findViewById(R.id.layout_item_comment_img_iv9);
        // Three cells per row. If 95dp were 285px on a 1080px-wide screen, each cell would be
        // (1080 - 285) / 3 = 265px square.
        int mWidth = (DisplayUtils.screenWidth(mContext) - DisplayUtils.dip2px(mContext, 95f)) / 3;
        // One LayoutParams instance is shared by all nine views, so a change to it affects every
        // cell.
        LayoutParams params = new LayoutParams(mWidth, mWidth);
        int margins = DisplayUtils.dip2px(mContext, 5f);
        params.setMargins(margins, margins, margins, margins);
        for (int i = 0; i < 9; i++) {
            mImageList[i].setLayoutParams(params);
        }
    }

    public void setImageUrl(List<String> urlList) {
        // urlList must not be null, because addAll throws on null. URLs past the ninth stay in
        // mImgUrl, so the browser still receives them.
        mImgUrl.clear();
        mImgUrl.addAll(urlList);
        for (int i = 0, n = Math.min(mImgUrl.size(), mImageList.length); i < n; i++) {
            GlideImageLoadUtils.displayImage(getContext(), mImgUrl.get(i), mImageList[i], GlideImageLoadUtils.getIconNormalOptions());
            setImgClick(mImageList[i], i);
            mImageList[i].setVisibility(VISIBLE);
        }
        // Starts where the first loop stopped; with 4 URLs, slots 4 to 8 are cleared and hidden.
        for (int i = Math.min(mImgUrl.size(), mImageList.length); i < mImageList.length; i++) {
            mImageList[i].setImageBitmap(null);
            mImageList[i].setVisibility(GONE);
        }
    }

    public void setImgClick(View view, final int position) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position indexes the current mImgUrl, and the full list is passed so the browser
                // can page through every image.
                ActivityUtils.startBigImageBrowseActivity(mContext, mImgUrl, mImgUrl.get(position));
            }
        });
    }
}
