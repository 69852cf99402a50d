/*
 * Shows one ranked post as a cell with the poster's avatar, name, sex icon, an optional rank flag,
 * praise and comment counts, the picture and the current praise state. onFinishInflate looks up
 * the child views, and bindData fills them from a serial bean and attaches three click listeners.
 * Those listeners read the item's callback and serialBean when clicked, so a click uses whatever
 * was last bound. The constructor registers the view with ExitActivityObserver, and
 * onActivityDestory drops listeners, child views and references, and empties the list handed to
 * bindData.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.ShaiYiShaiRankAdapter.RankItemAdapterCallback;
import com.calvivio.shuowan.bean.ShaiYiShaiSerialBean;
import com.calvivio.shuowan.bean.ShaiYiShaiUserBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;
import android.view.View;
import com.calvivio.shuowan.adapter.ShaiYiShaiAdapter;
import com.calvivio.shuowan.bean.FloorImageBean;
import com.calvivio.shuowan.utils.LoginHelper;

public class ShaiYiShaiRankItemSingle extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * The caller's list is stored as given, not copied, and its only use here is being cleared on
     * destroy.
     */
    ArrayList<ShaiYiShaiSerialBean> serialList;
    /**
     * Package-private so the nested listeners can read it at click time; it is null before the
     * first bind and after destroy, and the listeners check for that.
     */
    RankItemAdapterCallback callback;
    /**
     * Read by all three listeners at click time for the post id and praise state.
     */
    ShaiYiShaiSerialBean serialBean;

    private ImageView avatarImage;
    private TextView usernameText;
    private ImageView sexImage;
    private ImageView rankImage;
    private ImageView rankFlagImage;
    private ImageView badgeImage;
    private TextView commentCountText;
    private ImageView zanImage;
    private TextView praiseText;
    private RelativeLayout commentLayout;
    private RelativeLayout praiseLayout;

    public ShaiYiShaiRankItemSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered with this view's context so the observer can call onActivityDestory when that
        // activity ends.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Needs onFinishInflate to have run, and needs serialBean and its userBean to be non-null.
     * index 0 shows flag no2, 1 shows no3, and any other value hides the flag.
     */
    public void bindData(ArrayList<ShaiYiShaiSerialBean> serialList, ShaiYiShaiSerialBean serialBean, RankItemAdapterCallback callback, int index, int praiseType) {
        this.serialList = serialList;
        this.serialBean = serialBean;
        this.callback = callback;
        // Any null here fails at once; the name line below reads the same userBean through
        // serialBean again.
        ShaiYiShaiUserBean userBean = this.serialBean.userBean;
        GlideImageLoadUtils.displayCircleImage(getContext(), userBean.logo, this.avatarImage, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
        this.usernameText.setText(serialBean.userBean.username);
        this.usernameText.setTextColor(getResources().getColor(R.color.xuebai));
        // Only the exact string "1" gets sex_1; a null or any other value falls to sex_2.
        if ("1".equals(userBean.sex)) {
            this.sexImage.setBackgroundResource(R.mipmap.sex_1);
        } else {
            this.sexImage.setBackgroundResource(R.mipmap.sex_2);
        }
        if (index == 0) {
            this.rankFlagImage.setVisibility(VISIBLE);
            this.rankFlagImage.setBackgroundResource(R.mipmap.rank_num2);
        } else if (index == 1) {
            this.rankFlagImage.setVisibility(VISIBLE);
            this.rankFlagImage.setBackgroundResource(R.mipmap.rank_num3);
        } else {
            this.rankFlagImage.setVisibility(GONE);
        }
        // Concatenating with "" turns praise into a String, so setText shows the value as text and
        // does not choose the resource-id overload if praise is numeric.
        praiseText.setText("" + serialBean.praise);
        commentCountText.setText(serialBean.commentCount);

        GlideImageLoadUtils.displayImage(getContext(), serialBean.img, this.rankImage, GlideImageLoadUtils.getIconNormalOptions());

        // The same isZan flag decides what the praise listener sends: 0 when already praised.
        if (this.serialBean.isZan) {
             zanImage.setBackgroundResource(R.mipmap.comment_praise_click);
        } else {
             zanImage.setBackgroundResource(R.mipmap.comment_praise);
        }
        // New listeners are made on every bind, so each carries this bind's index and praiseType
        // and not the values of an earlier entry.
        praiseLayout.setOnClickListener(new RankPraiseClickListener(this, index,praiseType));
        commentLayout.setOnClickListener(new RankCommentClickListener(this));
        setOnClickListener(new RankItemClickListener(this,index));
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
        if(avatarImage != null){
            avatarImage.setImageBitmap(null);
            avatarImage = null;
        }
        if(sexImage != null){
            sexImage.setImageBitmap(null);
            sexImage = null;
        }
        if(rankImage != null){
            rankImage.setImageBitmap(null);
            rankImage = null;
        }
        if(rankFlagImage != null){
            rankFlagImage.setImageBitmap(null);
            rankFlagImage = null;
        }
        if(badgeImage != null){
            badgeImage.setImageBitmap(null);
            badgeImage = null;
        }
        if(zanImage != null){
            zanImage.setImageBitmap(null);
            zanImage = null;
        }
        // This empties the list object passed to bindData, so every other holder of that same list
        // sees it empty too.
        if(serialList != null){
            serialList.clear();
            serialList = null;
        }
        usernameText = null;
        commentCountText = null;
        praiseText=null;
        callback = null;
        serialBean = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.avatarImage = (ImageView) this.findViewById(R.id.iv_sys_hot_head);
        this.usernameText = (TextView) this.findViewById(R.id.tv_hot_username);
        this.sexImage = (ImageView) this.findViewById(R.id.iv_hot_sex);
        this.rankImage = (ImageView) this.findViewById(R.id.iv_sys_rank);
        this.rankFlagImage = (ImageView) this.findViewById(R.id.iv_sys_rank_flag);
        this.commentCountText = (TextView) this.findViewById(R.id.tv_rank_comment);
        this.zanImage = (ImageView) this.findViewById(R.id.sys_r_img1);
        this.praiseText = (TextView) this.findViewById(R.id.tv_rank_praise);
        this.commentLayout = (RelativeLayout) this.findViewById(R.id.lay_rank_comment);
        this.praiseLayout = (RelativeLayout) this.findViewById(R.id.lay_rank_praise);
    }

    /**
     * Praise: the callback gets the praise to send (praiseType, or 0 to take it back) and the
     * list position.
     */
    static class RankPraiseClickListener implements OnClickListener {
        private final ShaiYiShaiRankItemSingle item;
        private final int position;
        private final int praiseType;

        RankPraiseClickListener(ShaiYiShaiRankItemSingle item, int position, int praiseType) {
            this.item = item;
            this.position = position;
            this.praiseType = praiseType;
        }

        @Override
        public void onClick(View v) {
            // After destroy the callback is null and the click is ignored.
            if (item.callback != null) {
                // Example: if isZan is true, the bean sends 0 whatever praiseType is; if isZan is
                // false and praiseType is 2, it sends 2, with the bound index as the position.
                item.callback.Callback(new FloorImageBean(ShaiYiShaiAdapter.VERSUAL_TYPE_1_PRISE, item.serialBean.id,
                        item.serialBean.isZan ? 0 : praiseType), position);
            }
        }
    }

    static class RankCommentClickListener implements OnClickListener {
        private final ShaiYiShaiRankItemSingle item;

        RankCommentClickListener(ShaiYiShaiRankItemSingle item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Unlike the other two listeners, this one bypasses the callback and passes the bound
            // post id straight to LoginHelper.
            LoginHelper.gotoShaiYiShaiComment(item.getContext(), item.serialBean.id);
        }
    }

    /**
     * A tap on the picture asks the callback to show it large.
     */
    static class RankItemClickListener implements OnClickListener {
        private final ShaiYiShaiRankItemSingle item;
        private final int position;

        RankItemClickListener(ShaiYiShaiRankItemSingle item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (item.callback != null) {
                // Same callback as praise but with the comment type and a fixed 0, so the praise
                // state plays no part.
                item.callback.Callback(new FloorImageBean(ShaiYiShaiAdapter.VERSUAL_TYPE_0_COMMENT, item.serialBean.id, 0), position);
            }
        }
    }
}
