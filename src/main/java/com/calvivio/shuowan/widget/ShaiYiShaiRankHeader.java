/*
 * Shows the top-ranked post as a header: avatar, name in a fixed color, sex icon, a first-place
 * flag, counts, picture and praise state. Unlike the grid cells, it handles clicks itself. Praise
 * sends an image-praise request and updates the view on success, comment opens the comment screen
 * through LoginHelper, and a tap on the header opens the picture detail activity with this post
 * alone. The bean is shared by bind, updatePraise and the listeners, which read it at click time.
 */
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
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import android.content.Intent;
import com.calvivio.shuowan.activities.shaiyishai.ShaiYiShaiPictureDetailActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolImagePraise;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.utils.ToastUtils;
import java.util.ArrayList;

public class ShaiYiShaiRankHeader extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ImageView avatar;
    private TextView usernameText, praiseText, commentText;
    private ImageView pictureImage, sexIcon, praiseIcon, rankFlag, extraImage;
    private RelativeLayout praiseLayout, commentLayout;

    ShaiYiShaiRankAdapter.RankItemAdapterCallback listener;
    /**
     * updatePraise writes the praise fields into this object in place, so anyone else holding the
     * same bean sees the change.
     */
    ShaiYiShaiSerialBean bean;

    public ShaiYiShaiRankHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * bean and its userBean must not be null, since neither is checked here. Unlike the grid cell,
     * the avatar is loaded on every bind with no tag check.
     */
    public void bind(ShaiYiShaiSerialBean bean, ShaiYiShaiRankAdapter.RankItemAdapterCallback listener) {
        this.bean = bean;
        this.listener = listener;

        ShaiYiShaiUserBean userBean = this.bean.userBean;
        GlideImageLoadUtils.displayCircleImage(getContext(), userBean.logo, avatar, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
        usernameText.setText(bean.userBean.username);
        usernameText.setTextColor(getResources().getColor(R.color.xuebai));
        if ("1".equals(userBean.sex))
            sexIcon.setBackgroundResource(R.mipmap.sex_1);
        else
            sexIcon.setBackgroundResource(R.mipmap.sex_2);

        // The flag is always shown with the first-place image.
        rankFlag.setVisibility(View.VISIBLE);
        rankFlag.setBackgroundResource(R.mipmap.rank_num1);
        praiseText.setText(bean.praise + "");
        commentText.setText(bean.commentCount);
        GlideImageLoadUtils.displayImage(getContext(), bean.img, pictureImage, GlideImageLoadUtils.getIconNormalOptions());
        // A post without a praise shows the plain praise icon, as the grid cell does.
        if (this.bean.isZan) // 已赞
            praiseIcon.setBackgroundResource(R.mipmap.comment_praise_click);
        else
            praiseIcon.setBackgroundResource(R.mipmap.comment_praise);

        praiseLayout.setOnClickListener(new RankPraiseClickListener(this));
        commentLayout.setOnClickListener(new RankCommentClickListener(this));
        setOnClickListener(new RankItemClickListener(this));
    }

    /**
     * Writes the new state into the bean first, then redraws the icon and the count from it; bind
     * must have run before.
     */
    public void updatePraise(boolean isZan, int praise) {
        this.bean.isZan = isZan;
        this.bean.praise = praise;
        if (this.bean.isZan)
            praiseIcon.setBackgroundResource(R.mipmap.comment_praise_click);
        else
            praiseIcon.setBackgroundResource(R.mipmap.comment_praise);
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

        avatar = (ImageView) findViewById(R.id.iv_sys_hot_head);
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

    /**
     * Praises the header's post, or takes the praise back, and shows the new state.
     */
    static class RankPraiseClickListener implements OnClickListener {
        private final ShaiYiShaiRankHeader header;

        RankPraiseClickListener(ShaiYiShaiRankHeader header) {
            this.header = header;
        }

        @Override
        public void onClick(View v) {
            // Without a login, the login screen opens and no request is sent.
            if (!UserManager.getInst().isLogined()) {
                ActivityUtils.startLoginActivity(header.getContext(), "", "", false);
                return;
            }
            // The target state is computed once, before the request, and captured, so the success
            // callback applies the state chosen at the tap.
            final boolean praise = !header.bean.isZan;
            // Sends the post id and the current user id with TYPE_PRAISE and posts the request at
            // once.
            new ProtocolImagePraise(header.getContext(), header.bean.id, UserManager.getInst().getUserId(), ProtocolImagePraise.TYPE_PRAISE,
                    new ProtocolBase.IProtocolListener() {
                        @Override
                        public void onSuccess(Object object) {
                            if (header.bean != null) {
                                // For example, a post with 10 praises that the user has not
                                // praised becomes praised with 11; tapping again gives 10 and the
                                // plain icon.
                                header.updatePraise(praise, header.bean.praise + (praise ? 1 : -1));
                            }
                        }

                        @Override
                        public void onFailure(int state, String message) {
                            // On failure the view is left as it was and the message from the
                            // request is shown as a short toast.
                            ToastUtils.showShortToast(header.getContext(), message);
                        }
                    }).postRequest();
        }
    }

    static class RankCommentClickListener implements OnClickListener {
        private final ShaiYiShaiRankHeader header;

        RankCommentClickListener(ShaiYiShaiRankHeader header) {
            this.header = header;
        }

        @Override
        public void onClick(View v) {
            // Opens comments by post id alone, through LoginHelper.
            LoginHelper.gotoShaiYiShaiComment(header.getContext(), header.bean.id);
        }
    }

    /**
     * Shows the header's picture large.
     */
    static class RankItemClickListener implements OnClickListener {
        private final ShaiYiShaiRankHeader header;

        RankItemClickListener(ShaiYiShaiRankHeader header) {
            this.header = header;
        }

        @Override
        public void onClick(View v) {
            // The detail screen gets a one-element list holding this post, and index 0 selects it.
            ArrayList<ShaiYiShaiSerialBean> pictures = new ArrayList<ShaiYiShaiSerialBean>();
            pictures.add(header.bean);
            Intent intent = new Intent(header.getContext(), ShaiYiShaiPictureDetailActivity.class);
            intent.putParcelableArrayListExtra(ShaiYiShaiPictureDetailActivity.EXTRA_PIC, pictures);
            intent.putExtra(ShaiYiShaiPictureDetailActivity.EXTRA_INDEX, 0);
            header.getContext().startActivity(intent);
        }
    }
}
