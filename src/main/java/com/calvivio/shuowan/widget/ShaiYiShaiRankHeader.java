package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ShaiYiShaiRankAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.bean.ShaiYiShaiUserBean;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.view.CircleShaderImageView;

/**
 * Header for the top-ranked post. rankFlag is always shown with the no1 image.
 */
public class ShaiYiShaiRankHeader extends LinearLayout implements ActivityObserver.ActivityDestroyListener {
    private CircleShaderImageView avatar;
    private TextView usernameText, praiseText, commentText;
    private ImageView pictureImage, sexIcon, praiseIcon, rankFlag, extraImage;
    private RelativeLayout praiseLayout, commentLayout;

    ShaiYiShaiRankAdapter.RankItemAdapterCallback listener;
    ShaiYiShaiSerialBean bean;

    public ShaiYiShaiRankHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityObserver.getInstance().register(context, this);
    }

    /**
     * bean and bean.userBean must be non-null. Unlike the grid cell, nothing here checks them.
     */
    public void bind(ShaiYiShaiSerialBean bean, ShaiYiShaiRankAdapter.RankItemAdapterCallback listener) {
        this.bean = bean;
        this.listener = listener;

        ShaiYiShaiUserBean userBean = this.bean.userBean;
        // The avatar reloads on every bind, with no tag comparison.
        ImageLoader2.loadImage(userBean.logo, avatar, ImageLoader2.getDefaultOptions());
        usernameText.setText(bean.userBean.username);
        // The text color is set from R.color.xuebai on every bind.
        usernameText.setTextColor(getResources().getColor(R.color.xuebai));
        // Sex "1" shows sex_1. Any other value, including null, shows sex_2.
        if ("1".equals(userBean.sex))
            sexIcon.setBackgroundResource(R.mipmap.sex_1);
        else
            sexIcon.setBackgroundResource(R.mipmap.sex_2);

        rankFlag.setVisibility(View.VISIBLE);
        rankFlag.setBackgroundResource(R.mipmap.no1);
        // Appending "" passes text, not an int resource id, to setText.
        praiseText.setText(bean.praise + "");
        commentText.setText(bean.commentCount);
        ImageLoader2.loadImage(bean.img, pictureImage, ImageLoader2.getDefaultOptions());
        // A post without a praise shows collect_white here, where the grid cell shows
        // collect_gray.
        if (this.bean.isZan) // 已赞
            praiseIcon.setBackgroundResource(R.mipmap.collect_red);
        else
            praiseIcon.setBackgroundResource(R.mipmap.collect_white);

        praiseLayout.setOnClickListener(new RankPraiseClickListener(this));
        commentLayout.setOnClickListener(new RankCommentClickListener(this));
        setOnClickListener(new RankItemClickListener(this));
    }

    /**
     * Writes the new state into the bound bean object itself, so other holders of that bean see
     * it. bind must have run first, and bean is null after onActivityDestory.
     */
    public void updatePraise(boolean isZan, int praise) {
        this.bean.isZan = isZan;
        this.bean.praise = praise;
        if (this.bean.isZan)
            praiseIcon.setBackgroundResource(R.mipmap.collect_red);
        else
            praiseIcon.setBackgroundResource(R.mipmap.collect_white);
        praiseText.setText(this.bean.praise + "");
    }

    @Override
    public void onActivityDestory() {
        if (commentLayout != null) {
            commentLayout.setOnClickListener(null);
            commentLayout.removeAllViews();
            commentLayout = null;
        }
        if (praiseLayout != null) {
            praiseLayout.setOnClickListener(null);
            praiseLayout.removeAllViews();
            praiseLayout = null;
        }
        if (avatar != null) {
            avatar.setImageBitmap(null);
            avatar = null;
        }
        if (sexIcon != null) {
            sexIcon.setImageBitmap(null);
            sexIcon = null;
        }
        if (pictureImage != null) {
            pictureImage.setImageBitmap(null);
            pictureImage = null;
        }
        if (rankFlag != null) {
            rankFlag.setImageBitmap(null);
            rankFlag = null;
        }
        if (extraImage != null) {
            extraImage.setImageBitmap(null);
            extraImage = null;
        }
        if (praiseIcon != null) {
            praiseIcon.setImageBitmap(null);
            praiseIcon = null;
        }

        usernameText = commentText = praiseText = null;
        listener = null;
        bean = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (CircleShaderImageView) findViewById(R.id.iv_sys_hot_head);
        usernameText = (TextView) findViewById(R.id.tv_hot_username);
        sexIcon = (ImageView) findViewById(R.id.iv_hot_sex);
        pictureImage = (ImageView) findViewById(R.id.iv_sys_rank);
        rankFlag = (ImageView) findViewById(R.id.iv_sys_rank_flag);
        commentText = (TextView) findViewById(R.id.tv_rank_comment);
        praiseIcon = (ImageView) findViewById(R.id.sys_r_img1);
        praiseText = (TextView) findViewById(R.id.tv_rank_praise);
        commentLayout = (RelativeLayout) findViewById(R.id.lay_rank_comment);
        praiseLayout = (RelativeLayout) findViewById(R.id.lay_rank_praise);
    }
}
