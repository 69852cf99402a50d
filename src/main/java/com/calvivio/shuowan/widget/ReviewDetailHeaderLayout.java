/*
 * Header for a review detail screen that fills its child views from one EvaluateTopBean.
 * onFinishInflate caches the child views and hides a divider inside the game section.
 * setEvaluateTopBean then writes the title, hands the bean to the score block, rebuilds one row
 * per classify entry, and fills the game block with icon, name, download count and size, download
 * button and intro. setEmpty shows or hides the empty-state text on its own. Both setters use
 * fields cached in onFinishInflate, so they must not run before inflation finishes.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.EvaluateDetailTopListBean;
import com.calvivio.shuowan.bean.EvaluateTopBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 *
 * @ClassName: ReviewDetailHeaderLayout
 * @Description: 评论详情头部 header
 */
public class ReviewDetailHeaderLayout extends LinearLayout {

    private TextView mTitleText;
    private TextView mEmptyText;
    private TextView mInstroText;//简介文字
    private LinearLayout mEvaluateTopContentLayout;
    private EvaluateDetailTopScoreLayout mTopScoreLayout;//顶部评分布局
    private LinearLayout mGameLayout;

    public ReviewDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @Title: setReviewContentItem
     * @Description: 顶部内容item
     */
    private View setReviewContentItem(View view, EvaluateDetailTopListBean bean) {

        // The lookups run on the passed row view, not on this header, so each inflated row fills
        // its own title and content views.
        TextView textTitle = (TextView) view.findViewById(R.id.item_evaluate_content_tv_name);
        TextView textWeb = (TextView) view.findViewById(R.id.item_evaluate_content_web);

        textTitle.setText(bean.classify);
        // The content is HTML, turned into styled text by HtmlTextUtil; the target view and the
        // value 15 are also passed to that helper.
        textWeb.setText(HtmlTextUtil.html2Spanned(bean.content, getContext(), textWeb, 15));

        return view;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every setter below relies on these cached fields, so the inflated layout has to contain
        // each of these ids or the later calls hit a null field.
        mTitleText = (TextView) findViewById(R.id.item_evaluate_tv_title);
        mTopScoreLayout = (EvaluateDetailTopScoreLayout) findViewById(R.id.review_detail_score);
        mEvaluateTopContentLayout = (LinearLayout) findViewById(R.id.item_evaluate_top_content);
        mGameLayout = (LinearLayout) findViewById(R.id.review_detail_header_game);
        mEmptyText = (TextView) findViewById(R.id.layout_review_detail_header_empty_view);
        mInstroText = (TextView) findViewById(R.id.game_item_layout_has_fire_game_introduction);

        // The lookup is scoped to mGameLayout, so only the divider line inside the game item
        // section is hidden.
        mGameLayout.findViewById(R.id.game_item_layout_has_fire_line).setVisibility(View.GONE);
    }

    /**
     * @Title: setEmpty
     * @Description: 显示 内容为空
     */
    public void setEmpty(boolean empty) {
        mEmptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * @Title: setEvaluateTopBean
     * @Description: 加载数据
     */
    public void setEvaluateTopBean(EvaluateTopBean bean) {
        // A null bean leaves the header as it was, with whatever an earlier call showed still in
        // place.
        if (bean != null) {

            mTitleText.setText(bean.mTitle);//设置标题
            mTopScoreLayout.setDate(bean);//加载评分
            //加载评语信息
            mEvaluateTopContentLayout.removeAllViews();
            // removeAllViews just before this loop makes repeated calls replace the rows rather
            // than append; a bean with three classify entries ends with exactly three rows.
            // classifyList itself must be non-null for the loop.
            for (EvaluateDetailTopListBean subBean : bean.classifyList) {
                // Each row is freshly inflated from item_evaluate_top and filled by
                // setReviewContentItem before it is added, so rows share no views.
                mEvaluateTopContentLayout.addView(setReviewContentItem(LayoutInflaterUtils.inflateView(getContext(), R.layout.item_evaluate_top), subBean));
            }
            //加载 游戏信息
            GlideImageLoadUtils.displayImage(getContext(), bean.mBaseGameInfoBean.gameIconUrl, (ImageView) mGameLayout.findViewById(R.id.game_item_layout_has_fire_game_icon),
                    GlideImageLoadUtils.getGameIconOptions());
            ((TextView) findViewById(R.id.game_item_layout_has_fire_game_title)).setText(bean.mBaseGameInfoBean.getGameName());
            ((TextView) findViewById(R.id.game_item_layout_has_fire_game_info)).setText(bean.mBaseGameInfoBean.gameDownloadNum +
                    "下载  " + CommonHelper.formatSize(bean.mBaseGameInfoBean.gameSize));

            ((DownloadProgressButton) findViewById(R.id.game_item_layout_has_fire_down)).setDownloadInfo(bean.mBaseGameInfoBean, -1);
            // The intro view was cached in onFinishInflate, unlike the other game fields, which
            // are looked up on each call.
            mInstroText.setText(bean.mBaseGameInfoBean.gameIntro);
        }
    }
}
