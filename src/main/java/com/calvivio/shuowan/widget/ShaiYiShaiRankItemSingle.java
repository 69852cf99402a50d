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
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.view.CircleShaderImageView;

import java.util.ArrayList;

/**
 * One ranking cell: avatar, name, sex icon, optional rank flag, image, comment count and praise
 * state for a single entry. It is bound through bindData.
 */
public class ShaiYiShaiRankItemSingle extends LinearLayout implements ActivityObserver.ActivityDestroyListener {
    ArrayList<ShaiYiShaiSerialBean> serialList;
    RankItemAdapterCallback callback;
    ShaiYiShaiSerialBean serialBean;

    private CircleShaderImageView avatarImage;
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
        // Registers with the activity behind this context so that onActivityDestory below is
        // called and drops the view and data references.
        ActivityObserver.getInstance().register(context, this);
    }

    /**
     * Needs onFinishInflate to have run, and needs serialBean and its userBean to be non-null.
     * recordideat 0 shows flag no2, 1 shows no3, and any other value hides the flag.
     */
    public void bindData(ArrayList<ShaiYiShaiSerialBean> serialList, ShaiYiShaiSerialBean serialBean, RankItemAdapterCallback callback, int recordideat, int praisecount) {
        this.serialList = serialList;
        this.serialBean = serialBean;
        this.callback = callback;
        ShaiYiShaiUserBean userBean = this.serialBean.userBean;
        ImageLoader2.displayImage(userBean.logo, this.avatarImage, ImageLoader2.getDefaultOptions());
        this.usernameText.setText(serialBean.userBean.username);
        this.usernameText.setTextColor(getResources().getColor(R.color.xuebai));
        // Only the string "1" gets sex_1. Any other value, null included, falls through to sex_2.
        if ("1".equals(userBean.sex)) {
            this.sexImage.setBackgroundResource(R.mipmap.sex_1);
        } else {
            this.sexImage.setBackgroundResource(R.mipmap.sex_2);
        }
        // The flag is hidden with GONE, so a recycled cell that had a flag loses it when rebound
        // with another index.
        if (recordideat == 0) {
            this.rankFlagImage.setVisibility(VISIBLE);
            this.rankFlagImage.setBackgroundResource(R.mipmap.no2);
        } else if (recordideat == 1) {
            this.rankFlagImage.setVisibility(VISIBLE);
            this.rankFlagImage.setBackgroundResource(R.mipmap.no3);
        } else {
            this.rankFlagImage.setVisibility(GONE);
        }
        // Concatenating with "" turns the praise value into text for setText.
        praiseText.setText("" + serialBean.praise);
        commentCountText.setText(serialBean.commentCount);

        ImageLoader2.displayImage(serialBean.img, this.rankImage, ImageLoader2.getDefaultOptions());

        // The heart icon follows isZan on every bind, so a recycled cell never keeps the previous
        // entry's state.
        if (this.serialBean.isZan) {
             zanImage.setBackgroundResource(R.mipmap.collect_red);
        } else {
             zanImage.setBackgroundResource(R.mipmap.collect_white);
        }
        // New listeners are made on every bind, so each carries this bind's index and praisecount
        // and not the values of an earlier entry.
        praiseLayout.setOnClickListener(new RankPraiseClickListener(this, recordideat,praisecount));
        commentLayout.setOnClickListener(new RankCommentClickListener(this));
        setOnClickListener(new RankItemClickListener(this,recordideat));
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
        // This is the same list object that was passed to bindData, so clearing it empties it for
        // every other holder of that list too.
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
        // Child views exist only after inflation, so they are looked up here and not in the
        // constructor.
        this.avatarImage = (CircleShaderImageView) this.findViewById(R.id.iv_sys_hot_head);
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
}
