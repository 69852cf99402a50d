/*
 * Fills one grid cell of a picture feed from a post bean: avatar, name, sex icon, praise and
 * comment counts, the picture, and whether the viewer already praised it. bind runs again each
 * time the cell is reused. Each call replaces the bean, list and listener and creates new click
 * listeners. Those listeners read the bean and the listener from the cell at click time but keep
 * the position from their own bind. Praise, comment and cell clicks are all forwarded to the
 * adapter's listener. ExitActivityObserver's destroy callback releases the views and empties the
 * list.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.bean.ShaiYiShaiUserBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;
import android.view.View;

public class ShaiYiShaiNewItemSingle extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ImageView avatar;
    private TextView usernameText, praiseText, commentText;
    private ImageView sexIcon, pictureImage;
    private ImageView praiseIcon;
    private RelativeLayout praiseLayout, commentLayout;

    /**
     * Written by bind and read by the click listeners; null until the first bind.
     */
    ShaiYiShaiAdapter.ShaiYiShaiAdapterListener listener;
    ShaiYiShaiSerialBean bean;
    ArrayList<ShaiYiShaiSerialBean> beanList;

    public ShaiYiShaiNewItemSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public void bind(ArrayList<ShaiYiShaiSerialBean> beanList, ShaiYiShaiSerialBean bean,
                     ShaiYiShaiAdapter.ShaiYiShaiAdapterListener listener, int position, int checkType) {
        this.listener = listener;
        this.beanList = beanList;
        this.bean = bean;

        // With a null bean nothing is updated, so the cell keeps the previous post's content and
        // listeners.
        if (this.bean != null) {
            ShaiYiShaiUserBean userBean = this.bean.userBean;
            if (userBean != null) {
                // The avatar's tag holds the logo last loaded, and a load happens only when the
                // tag is missing, empty or different. For example, rebinding a post from the same
                // user skips the load.
                if (avatar.getTag() == null || TextUtils.isEmpty(avatar.getTag().toString()) || !avatar.getTag().toString().equals(this.bean.userBean.logo)) {
                    GlideImageLoadUtils.displayCircleImage(getContext(), this.bean.userBean.logo, avatar, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
                    avatar.setTag(this.bean.userBean.logo);
                }
                usernameText.setText(this.bean.userBean.username);
                // Only the exact string "1" picks sex_1; anything else, null included, picks
                // sex_2.
                if ("1".equals(userBean.sex))
                    sexIcon.setBackgroundResource(R.mipmap.sex_1);
                else
                    sexIcon.setBackgroundResource(R.mipmap.sex_2);
            }
            // Concatenating with an empty string turns the praise count into its decimal text.
            praiseText.setText(this.bean.praise + "");
            commentText.setText(this.bean.commentCount);
            GlideImageLoadUtils.displayImage(getContext(), this.bean.img, pictureImage, GlideImageLoadUtils.getIconNormalOptions());
            if (this.bean.isZan) // 已赞
                praiseIcon.setBackgroundResource(R.mipmap.comment_praise_click);
            else
                praiseIcon.setBackgroundResource(R.mipmap.comment_praise);

            // New listeners replace the old ones on each bind, carrying this bind's position and
            // checkType.
            praiseLayout.setOnClickListener(new PraiseClickListener(this, position,
                    checkType));
            commentLayout.setOnClickListener(new CommentClickListener(this));
            setOnClickListener(new ItemClickListener(this, position));
        }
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
        if (praiseIcon != null) {
            praiseIcon.setImageBitmap(null);
            praiseIcon = null;
        }
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }

        usernameText = commentText = praiseText = null;
        listener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView) findViewById(R.id.iv_sys_new_head);
        usernameText = (TextView) findViewById(R.id.tv_new_username);
        sexIcon = (ImageView) findViewById(R.id.iv_new_sex);
        pictureImage = (ImageView) findViewById(R.id.iv_sys_new);
        praiseLayout = (RelativeLayout) findViewById(R.id.lay_new_praise);
        commentLayout = (RelativeLayout) findViewById(R.id.lay_new_comment);
        praiseText = (TextView) findViewById(R.id.tv_new_praise);
        commentText = (TextView) findViewById(R.id.tv_new_comment);
        praiseIcon = (ImageView) findViewById(R.id.iv_icon);
    }

    /**
     * Passes the cell's current bean, together with the position and checkType captured when the
     * listener was created.
     */
    static class PraiseClickListener implements OnClickListener {
        private final ShaiYiShaiNewItemSingle item;
        private final int position;
        private final int checkType;

        PraiseClickListener(ShaiYiShaiNewItemSingle item, int position, int checkType) {
            this.item = item;
            this.position = position;
            this.checkType = checkType;
        }

        @Override
        public void onClick(View v) {
            // The listener is null before the first bind and after destruction, and the click is
            // then ignored.
            if (item.listener != null) {
                item.listener.onPraise(item.bean, position, checkType);
            }
        }
    }

    static class CommentClickListener implements OnClickListener {
        private final ShaiYiShaiNewItemSingle item;

        CommentClickListener(ShaiYiShaiNewItemSingle item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item.listener != null) {
                item.listener.onComment(item.bean);
            }
        }
    }

    static class ItemClickListener implements OnClickListener {
        private final ShaiYiShaiNewItemSingle item;
        private final int position;

        ItemClickListener(ShaiYiShaiNewItemSingle item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (item.listener != null) {
                item.listener.onItemClick(position);
            }
        }
    }
}
