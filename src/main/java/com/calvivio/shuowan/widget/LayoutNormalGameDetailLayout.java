/*
 * A game-detail page section that fills all its child sections from one network request and
 * switches between a content view and a failure view. setBaseGameInfo stores the game and id, then
 * calls loadData. The success callback of loadData fills every section and reports onLoadSuccess;
 * the failure callback hides the content, shows the failure view and reports onLoadFail. Retry in
 * the failure view runs loadData again. refreshCommentList fetches only the comments and reuses
 * the quick phrases from the last detail request.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.NormalGameDetailAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolGetGameComments;
import com.calvivio.shuowan.protocol_comp.ProtocolNormalGameDetailData;

/**
 * 普通游戏详情页
 */
public class LayoutNormalGameDetailLayout extends LinearLayout implements
        ExitActivityObserver.ExitActivityObserverAction {

    /** 游戏一般信息栏 */
    private LayoutGameDetailCommonFirstPart mCommonFirstPart;
    /** 游戏简介布局 */
    private LayoutGameIntroLayout mGameIntroLayout;
    /** 游戏礼包布局 */
    private LayoutGameDetailGiftLayout mLayoutGameDetailGiftLayout;
    /** 游戏开服开测 */
    private LayoutKaifukaice mKaifukaice;
    /** 游戏下节信息 */
    private LayoutGameDetailRequireNews mLayoutGameDetailRequireNews;
    /** 游戏评论 */
    private LayoutGameDetailCommentsLayout mLayoutGameDetailCommentsLayout;
    /** 游戏推荐游戏 */
    private LayoutGameDetailRecomendGame mLayoutGameDetailRecomendGame;
    /** 相同开发者推荐 */
    private LayoutGameDetailRecomendGame mLayoutSameProductorGame;
    /** 加载失败 */
    private LayoutNormalGameDetailFailLayout mLoadFailView;

    /**
     * Null means no load notices are sent; it can be set directly or through
     * setOnNormalGameLoadDataListener.
     */
    public NormalGameDetailAdapter.OnNormalGameLoadDataListener mOnNormalGameLoadDataListener;

    /**
     * 普通游戏详情页协议类
     */
    private ProtocolNormalGameDetailData mProtocolNormalGameDetailData;
    /**
     * 游戏评论请求协议类
     */
    private ProtocolGetGameComments mProtocolGetGameComments;
    /**
     * 游戏信息实体
     */
    private BaseGameInfoBean mBaseGameInfoBean;
    /**
     * 游戏主要的数据
     */
    private View mContentView;
    /**
     * 游戏ID值
     */
    private String mGameId;

    public LayoutNormalGameDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers with ExitActivityObserver for this context; onActivityDestory below is the
        // matching callback.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every child section is looked up once here, and the request callbacks use these fields.
        // So setBaseGameInfo, which touches mCommonFirstPart at once, must come after inflation.
        mCommonFirstPart = (LayoutGameDetailCommonFirstPart) findViewById(R.id.layout_game_detail_common_first_content);

        mGameIntroLayout = (LayoutGameIntroLayout) findViewById(R.id.layout_game_intro_content);

        mLayoutGameDetailGiftLayout = (LayoutGameDetailGiftLayout) findViewById(R.id.layout_game_detail_gift_content);

        mLayoutGameDetailRequireNews = (LayoutGameDetailRequireNews) findViewById(R.id.layout_game_detail_require_news_content);

        mLayoutGameDetailRecomendGame = (LayoutGameDetailRecomendGame) findViewById(R.id.layout_game_detail_recommend_content);

        mLayoutGameDetailCommentsLayout = (LayoutGameDetailCommentsLayout) findViewById(R.id.layout_game_detail_comments_content);

        mLayoutSameProductorGame = (LayoutGameDetailRecomendGame) findViewById(R.id.layout_game_detail_same_productor_content);

        mContentView = findViewById(R.id.layout_normal_game_detail_contentview);

        mLoadFailView = (LayoutNormalGameDetailFailLayout) findViewById(R.id.layout_normal_game_detail_fail_content);

        mKaifukaice = (LayoutKaifukaice) findViewById(R.id.layout_game_detail_common_first_kaifukaice);

        // The same-developer block reuses the recommend-game layout type, with its line hidden
        // through setLineaVisiable.
        mLayoutSameProductorGame.setLineaVisiable(View.GONE);

        // 重试按钮点击
        mLoadFailView
                .setOnLoadFailClickListener(new LayoutNormalGameDetailFailLayout.OnLoadFailClickListener() {

                    @Override
                    public void onRetry() {
                        // Retry requests whatever id loadData would pick now: the bean's gameId if
                        // a bean is held, else mGameId.
                        loadData();
                    }
                });
    }

    /**
     * 请求获取普通游戏基本信息数据
     */
    private void loadData() {
        // onLoading is sent before the request is built, so the listener can show progress before
        // any callback fires.
        if (mOnNormalGameLoadDataListener != null) {
            mOnNormalGameLoadDataListener.onLoading();
        }
        // Id choice example: setBaseGameInfo(null, "123") requests "123". After a success the bean
        // comes from the response, so later retries use that bean's gameId.
        mProtocolNormalGameDetailData = new ProtocolNormalGameDetailData(
                getContext(),
                mBaseGameInfoBean == null ? mGameId : mBaseGameInfoBean.gameId, new ProtocolBase.IProtocolListener() {

            // The results are applied only while the context, cast to Activity, is not finishing.
            // The parent is cast to RecyclerView and scrolled to position 0 before the sections
            // are refilled.
            @Override
            public void onSuccess(Object data) {
                // Activity不在了的话,里面的控件都没了
                if (getContext() != null
                        && !((Activity) getContext()).isFinishing()) {
                    ((RecyclerView) getParent()).getLayoutManager().scrollToPosition(0);

                    mContentView.setVisibility(View.VISIBLE);
                    mLoadFailView.setVisibility(View.GONE);
                    // The held bean is replaced with the server's copy; every section below, and
                    // later comment refreshes, read this one.
                    mBaseGameInfoBean = mProtocolNormalGameDetailData.mNormalGameDetailBean.mBaseGameInfoBean;
                    mCommonFirstPart.setBaseGameInfo(mBaseGameInfoBean, true);
                    // The listener is told before the sections below are filled, and gets the same
                    // quick phrase list that the comments section receives.
                    if (mOnNormalGameLoadDataListener != null) {
                        mOnNormalGameLoadDataListener.onLoadSuccess(
                                mProtocolNormalGameDetailData.mNormalGameDetailBean,
                                mProtocolNormalGameDetailData.mQuickPhraseArrayList);
                    }

                    mCommonFirstPart.setReview(mProtocolNormalGameDetailData.mNormalGameDetailBean.reviewItemBeanList);
                    mCommonFirstPart.setImageList(mProtocolNormalGameDetailData.mNormalGameDetailBean.imgs,
                            mProtocolNormalGameDetailData.mNormalGameDetailBean.vedioUrl);
                    mGameIntroLayout.setContentText(mProtocolNormalGameDetailData.mNormalGameDetailBean.parentTag,
                            mProtocolNormalGameDetailData.mNormalGameDetailBean.childTag,
                            mProtocolNormalGameDetailData.mNormalGameDetailBean.gameDes);
                    mLayoutGameDetailGiftLayout.setGiftListBean(mProtocolNormalGameDetailData.mGameGiftBeanList,
                            mBaseGameInfoBean);
                    mKaifukaice.setKaiFuKaiCeBean(mProtocolNormalGameDetailData.mGameKaiFuKaiCeBeanList,
                            mBaseGameInfoBean.gameId);
                    mLayoutGameDetailRequireNews.setRequireNewsBean(mProtocolNormalGameDetailData.mRequireNewsBeanList,
                            mBaseGameInfoBean);
                    mLayoutGameDetailCommentsLayout.setCommentBean(
                            mProtocolNormalGameDetailData.mCommentBean,
                            mBaseGameInfoBean,
                            mProtocolNormalGameDetailData.mQuickPhraseArrayList);
                    mLayoutGameDetailRecomendGame.setRecomendGame(mProtocolNormalGameDetailData.mNormalGameDetailBean.recommendGame); //推荐游戏
                    // The title and icon are set again on every success, just before the
                    // developer's games list.
                    mLayoutSameProductorGame.setTitleInfo(R.mipmap.same_productor, "相同开发者应用");
                    mLayoutSameProductorGame.setRecomendGame(mProtocolNormalGameDetailData.mDeveloperGames); //相同开发者游戏
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (getContext() != null
                        && !((Activity) getContext()).isFinishing()) {
                    // The failure path is the reverse of the success path: the content is hidden
                    // and the retry view is shown. The sections keep whatever they last held.
                    mContentView.setVisibility(View.GONE);
                    mLoadFailView.setVisibility(View.VISIBLE);

                    if (mOnNormalGameLoadDataListener != null) {
                        mOnNormalGameLoadDataListener.onLoadFail();
                    }
                }
            }
        });
        mProtocolNormalGameDetailData.postRequest();
    }

    /**
     * 刷新评论列表信息，极简形式。
     */
    public void refreshCommentList() {
        // This reads mBaseGameInfoBean.gameId and, on success, the quick phrases of
        // mProtocolNormalGameDetailData. So it depends on setBaseGameInfo having given a non-null
        // bean and on loadData having run.
        mProtocolGetGameComments = new ProtocolGetGameComments(getContext(),
                mBaseGameInfoBean.gameId, 0, 4,
                new ProtocolBase.IProtocolListener() {

                    @Override
                    public void onSuccess(Object data) {
                        if (getContext() != null
                                && !((Activity) getContext()).isFinishing()) {
                            // Only the comments section is refilled; the other sections keep the
                            // data from the last detail load.
                            mLayoutGameDetailCommentsLayout.setCommentBean(
                                    mProtocolGetGameComments.mCommentBean, mBaseGameInfoBean,
                                    mProtocolNormalGameDetailData.mQuickPhraseArrayList);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        if (getContext() != null) {
                            if (((Activity) getContext()).isFinishing()) {
                            }
                        }
                    }
                });
        mProtocolGetGameComments.postRequest();
    }

    public void setBaseGameInfo(BaseGameInfoBean baseGameInfoBean, String gameId) {
        mBaseGameInfoBean = baseGameInfoBean;
        mGameId = gameId;
        // The passed bean is shown at once, before the network call, then loadData replaces it
        // with the server's data.
        mCommonFirstPart.setBaseGameInfo(mBaseGameInfoBean, true);
        loadData();
    }

    public void setOnNormalGameLoadDataListener(NormalGameDetailAdapter.OnNormalGameLoadDataListener onNormalGameLoadDataListener) {
        mOnNormalGameLoadDataListener = onNormalGameLoadDataListener;
    }

    @Override
    public void onActivityDestory() {

    }
}
