/*
 * A home page card that shows either one activity or one topic in the same views. setActivityData
 * fills in a fixed title, a status icon, a 5:3 picture, a name and an introduction, and it hides
 * the more button. setSubjectData shows the more button, hides the introduction line and takes its
 * title from the bean. In both cases a tap on the card opens a detail screen for the bean's id.
 * The view registers with ExitActivityObserver when it is built, and when the activity is
 * destroyed its view fields are cleared.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.bean.CardBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

/**
 * 首页热门活动/专题 1个
 */
public class LayoutHomeActivityAndSubject extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * Keeps the last bean passed in; the click listeners use the captured parameter rather than
     * these fields.
     */
    private ActivityBean mActivityData = null;
    private CardBean mCardData = null;
    private LinearLayout mLayout;
    private TextView mTvTitle;
    private TextView mBtMore;
    private RatioColorFilterImageView mIvBg;
    private TextView mTvName;
    private TextView mTvPrize;
    private ImageView mIvStatus;

    public LayoutHomeActivityAndSubject(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration happens in the constructor, before any child view is found, so every
        // instance is tied to the context it was built with.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        // The fields are set to null without detaching any listener. The setters dereference them,
        // so they must not be called after this runs.
        if (mLayout != null) {
            mLayout = null;
        }
        if (mTvTitle != null) {
            mTvTitle = null;
        }

        if (mBtMore != null) {
            mBtMore = null;
        }

        if (mIvBg != null) {
            mIvBg = null;
        }

        if (mTvName != null) {
            mTvName = null;
        }

        if (mTvPrize != null) {
            mTvPrize = null;
        }

        if (mIvStatus != null) {
            mIvStatus = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayout = (LinearLayout) findViewById(R.id.layout_home_activity_and_subject_layout);
        mTvTitle = (TextView) findViewById(R.id.layout_home_activity_and_subject_layout_title);
        mBtMore = (TextView) findViewById(R.id.layout_home_activity_and_subject_layout_more);
        mIvBg = (RatioColorFilterImageView) findViewById(R.id.layout_home_activity_and_subject_layout_bg);
        mTvName = (TextView) findViewById(R.id.layout_home_activity_and_subject_layout_name);
        mTvPrize = (TextView) findViewById(R.id.layout_home_activity_and_subject_layout_prize);
        mIvStatus = (ImageView) findViewById(R.id.layout_home_activity_and_subject_layout_status);

        // The more button always opens the topic list, even though only setSubjectData makes the
        // button visible.
        mBtMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //活动/专题 更多
                ActivityUtils.startToMoreSubjectListActivity(getContext());
            }
        });
    }

    /**
     * 设置活动数据
     *
     * @param bean 活动数据
     */
    public void setActivityData(final ActivityBean bean) {
        // The header text is fixed here; the bean's title goes into mTvName instead.
        mTvTitle.setText("爆炸活动来袭");
        mBtMore.setVisibility(View.GONE);
        mActivityData = bean;

        // Both views are made visible again because setSubjectData may have hidden the
        // introduction line earlier.
        mIvStatus.setVisibility(View.VISIBLE);
        mTvPrize.setVisibility(View.VISIBLE);
        // Only 0 and 1 are checked; any other status, including STATUS_WILL (2), gets the
        // coming-soon icon.
        if (mActivityData.status == LayoutHomeFragmentHeadLayout.STATUS_PROGRESS) {//进行中
            mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.activity_start_icon));
        } else if (mActivityData.status == LayoutHomeFragmentHeadLayout.STATUS_FINISHED) {//已结束
            mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.activity_end_icon));
        } else {//即将开始
            mIvStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ji_jiang_kai_shi_icon));
        }
        // The picture is shown at 5:3 for activities; setSubjectData does not set a ratio, so a
        // topic keeps whatever ratio was set before.
        mIvBg.setRatioXAndY(5, 3);
        GlideImageLoadUtils.displayImage(getContext(), mActivityData.pic, mIvBg, GlideImageLoadUtils.getIconNormalOptions());
        mTvName.setText(mActivityData.title);
        mTvPrize.setText(mActivityData.introduce);

        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到活动详情
                ActivityUtils.startToActivityDetailsActivity(getContext(), bean.id, bean.title);
            }
        });
    }

    /**
     * 设置专题数据
     *
     * @param bean 专题数据
     */
    public void setSubjectData(final CardBean bean) {
        mTvTitle.setText(bean.title);
        mBtMore.setVisibility(View.VISIBLE);
        mCardData = bean;
        // mIvStatus is not changed here, so a status icon shown by an earlier setActivityData
        // stays visible.
        GlideImageLoadUtils.displayImage(getContext(), mCardData.pic, mIvBg, GlideImageLoadUtils.getIconNormalOptions());
        mTvName.setText(mCardData.introduce);

        mTvPrize.setVisibility(View.GONE);
        mLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到专题详情
                ActivityUtils.startSubjectContentActivity(getContext(), bean.id);
            }
        });
    }
}
