/*
 * Displays one comment row of a discussion thread. onFinishInflate looks up the child views;
 * setBean then fills in the avatar, a thumbnail grid, author, time, emoji-rendered message and
 * level. A tap on a thumbnail opens the large-image browser.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.SmileUtils;

public class LayoutItemOfJhComment extends RelativeLayout
{
    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and is still passed to SmileUtils.
     */
    private Context mContext;
    private ImageView mCircleShaderImageView;

    private TextView mName;
    private TextView mTime;
    private TextView mContent;
    private TextView mLevel;
    private NineImagesView mNineImagesView;

    public LayoutItemOfJhComment(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public LayoutItemOfJhComment(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mCircleShaderImageView = (ImageView) findViewById(R.id.item_jh_post_head);
        mName = (TextView) findViewById(R.id.tv_name);
        mTime = (TextView) findViewById(R.id.tv_time);
        mContent = (TextView) findViewById(R.id.tv_content);
        mLevel = (TextView) findViewById(R.id.tv_level);
        mNineImagesView = (NineImagesView) findViewById(R.id.layout_jiang_hu_comment_item_imgs);
    }

    /**
     * Must follow onFinishInflate. An empty message is neither parsed nor set; the content view is
     * hidden instead, so its earlier text remains but is not shown.
     */
    public void setBean(final JiangHuPostCommentBean bean)
    {
        GlideImageLoadUtils.displayCircleImage(getContext(),bean.authorimg,mCircleShaderImageView,0,0, GlideImageLoadUtils.getUserNormalOptions());
        mNineImagesView.setImageList(bean.thumUrl);
        mNineImagesView.setOnNineImagesItemClickListener(new NineImagesView.OnNineImagesItemClickListener()
        {
            @Override
            public void onItemClick(ImageView imageView, int index)
            {
                // Passes the full-size list plus the item at the tapped thumbnail's index, so
                // imgUrl must be at least as long as thumUrl and in the same order.
                ActivityUtils.startBigImageBrowseActivity(getContext(), bean.imgUrl, bean.imgUrl.get(index));
            }
        });
        mName.setText(bean.author);
        mTime.setText(bean.dateline);
        if (!TextUtils.isEmpty(bean.message))
        {
            Spannable span = SmileUtils.getSmiledText(mContext, bean.message);
            mContent.setText(span);
        }
        mContent.setVisibility(TextUtils.isEmpty(bean.message) ? View.GONE : View.VISIBLE);
        mLevel.setText(bean.position);
    }
}
