/*
 * Shows a task game's detail page. Once onFinishInflate has bound the child views, setBaseGameInfo
 * fills the header and starts a detail request keyed by the game id. The request's callback does
 * one of two things. On failure it shows the failure layout, whose retry starts another request.
 * On success it fills the header images, join count, task list, intro and two game lists, and
 * reports each stage to the optional listener. Callbacks do nothing once the hosting Activity is
 * finishing, and refreshData repeats the request without the onLoading notice.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.TaskGameDetailBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol_comp.ProtocolTaskGameDetailData;

public class LayoutTaskGameContent extends LinearLayout {


    private LayoutGameDetailCommonFirstPart mLayoutGameDetailCommonFirstPart;
    private LayoutTaskGameDetailTaskLayout mLayoutTaskGameDetailTaskLayout;
    private LayoutGameDetailRecomendGame mLayoutGameDetailRecomendGame;
    private LayoutGameDetailRecomendGame mLayoutGameDetailDeveloperGame;
    private LayoutGameIntroLayout mLayoutGameIntroLayout;
    private LayoutNormalGameDetailFailLayout mGameDetailFailLayout;
    /**
     * Content container shown on success and hidden on failure, always the opposite of
     * mGameDetailFailLayout.
     */
    private View mContentView;
    private TaskGameDetailBean mTaskGameDetailBean;
    private ProtocolTaskGameDetailData mProtocolTaskGameDetail;
    private BaseGameInfoBean mBaseGameInfoBean;
    /**
     * Optional; it must be set before setBaseGameInfo to hear the onLoading of the first load,
     * since that call starts loading at once.
     */
    public OnTaskGameLoadDataListener mOnTaskGameLoadDataListener;

    public LayoutTaskGameContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Needs mBaseGameInfoBean to be set, because its gameId keys the request; setBaseGameInfo and
     * the retry handler call it. It notifies onLoading before posting, and the result arrives in
     * exactly one of the two callbacks below.
     */
    private void loadData() {
        if (mOnTaskGameLoadDataListener != null) {
            mOnTaskGameLoadDataListener.onLoading();
        }
        // Each request replaces this field, and the callbacks read their results through their own
        // request rather than through the field.
        final ProtocolTaskGameDetailData[] request = new ProtocolTaskGameDetailData[1];
        request[0] = mProtocolTaskGameDetail = new ProtocolTaskGameDetailData(getContext(), mBaseGameInfoBean.gameId,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorType, String errorText) {
                        // The cast requires the view to live in an Activity, and the check skips
                        // all view updates once that Activity is finishing.
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            mGameDetailFailLayout.setVisibility(VISIBLE);
                            mContentView.setVisibility(GONE);
                            // The join view in the header is hidden along with the content, so a
                            // failed load shows only the failure layout.
                            mLayoutGameDetailCommonFirstPart.setJoinViewVisiable(GONE);
                            if (mOnTaskGameLoadDataListener != null) {
                                mOnTaskGameLoadDataListener.onLoadFail();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Views switch to the content state before the bean is checked, so a null
                        // bean leaves the content shown with whatever it held before.
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            mGameDetailFailLayout.setVisibility(GONE);
                            mContentView.setVisibility(VISIBLE);
                            mLayoutGameDetailCommonFirstPart.setJoinViewVisiable(VISIBLE);
                            mTaskGameDetailBean = request[0].mTaskGameDetailBean;
                            if (mTaskGameDetailBean != null) {
                                if (mOnTaskGameLoadDataListener != null) {
                                    // The listener hears of success before the child views are
                                    // filled from the same bean.
                                    mOnTaskGameLoadDataListener.onLoadSuccess(mTaskGameDetailBean);
                                }
                                mLayoutGameDetailCommonFirstPart.setImageList(mTaskGameDetailBean.imgs, mTaskGameDetailBean.vedioUrl);
                                mLayoutGameDetailCommonFirstPart.setJoinCount(mTaskGameDetailBean.recruitMan, mTaskGameDetailBean.recruitedMan);
                                mLayoutTaskGameDetailTaskLayout.setTaskGameDetailBean(mTaskGameDetailBean);
                                mLayoutGameIntroLayout.setContentText(mTaskGameDetailBean.parentClass, mTaskGameDetailBean.childClass, mTaskGameDetailBean.gameDes);
                                mLayoutGameIntroLayout.setLineVisiable(VISIBLE);
                                mLayoutGameDetailRecomendGame.setRecomendGame(mTaskGameDetailBean.recommendGame);
                                // The same-developer list comes from the request's own mGameList,
                                // not from the bean, while the recommended list above comes from
                                // the bean.
                                mLayoutGameDetailDeveloperGame.setRecomendGame(request[0].mGameList);
                                mLayoutGameDetailDeveloperGame.setTitleInfo(R.mipmap.same_productor, "相同开发者应用");
                            }
                        }
                    }
                });
        // Posted only after the field and the array both hold the new request.
        mProtocolTaskGameDetail.postRequest();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutGameDetailCommonFirstPart = (LayoutGameDetailCommonFirstPart) findViewById(R.id.layout_game_detail_common_first_content);
        mLayoutTaskGameDetailTaskLayout = (LayoutTaskGameDetailTaskLayout) findViewById(R.id.layout_task_game_detail_task_content);
        mLayoutGameDetailRecomendGame = (LayoutGameDetailRecomendGame) findViewById(R.id.layout_game_detail_recommend_content);
        mLayoutGameDetailDeveloperGame = (LayoutGameDetailRecomendGame) findViewById(R.id.layout_game_detail_same_productor_content);
        mLayoutGameIntroLayout = (LayoutGameIntroLayout) findViewById(R.id.layout_game_intro_content);
        mGameDetailFailLayout = (LayoutNormalGameDetailFailLayout) findViewById(R.id.layout_normal_game_detail_fail_content);
        mContentView = findViewById(R.id.layout_task_game_detail_content);
        // The same-developer section's line is hidden once at inflate time and never shown again
        // by this class.
        mLayoutGameDetailDeveloperGame.setLineaVisiable(GONE);
    }

    /**
     * Same request and callbacks as loadData but without onLoading; it also requires
     * setBaseGameInfo to have run so that mBaseGameInfoBean is not null.
     */
    public void refreshData(){
        final ProtocolTaskGameDetailData[] request = new ProtocolTaskGameDetailData[1];
        request[0] = mProtocolTaskGameDetail = new ProtocolTaskGameDetailData(getContext(), mBaseGameInfoBean.gameId,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorType, String errorText) {
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            mGameDetailFailLayout.setVisibility(VISIBLE);
                            mContentView.setVisibility(GONE);
                            mLayoutGameDetailCommonFirstPart.setJoinViewVisiable(GONE);
                            if (mOnTaskGameLoadDataListener != null) {
                                mOnTaskGameLoadDataListener.onLoadFail();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                            mGameDetailFailLayout.setVisibility(GONE);
                            mContentView.setVisibility(VISIBLE);
                            mLayoutGameDetailCommonFirstPart.setJoinViewVisiable(VISIBLE);
                            mTaskGameDetailBean = request[0].mTaskGameDetailBean;
                            if (mTaskGameDetailBean != null) {
                                if (mOnTaskGameLoadDataListener != null) {
                                    mOnTaskGameLoadDataListener.onLoadSuccess(mTaskGameDetailBean);
                                }
                                mLayoutGameDetailCommonFirstPart.setImageList(mTaskGameDetailBean.imgs, mTaskGameDetailBean.vedioUrl);
                                mLayoutGameDetailCommonFirstPart.setJoinCount(mTaskGameDetailBean.recruitMan, mTaskGameDetailBean.recruitedMan);
                                mLayoutTaskGameDetailTaskLayout.setTaskGameDetailBean(mTaskGameDetailBean);
                                mLayoutGameIntroLayout.setContentText(mTaskGameDetailBean.parentClass, mTaskGameDetailBean.childClass, mTaskGameDetailBean.gameDes);
                                mLayoutGameIntroLayout.setLineVisiable(VISIBLE);
                                mLayoutGameDetailRecomendGame.setRecomendGame(mTaskGameDetailBean.recommendGame);
                                mLayoutGameDetailDeveloperGame.setRecomendGame(request[0].mGameList);
                                mLayoutGameDetailDeveloperGame.setTitleInfo(R.mipmap.same_productor, "相同开发者应用");
                            }
                        }
                    }
                });
        mProtocolTaskGameDetail.postRequest();

    }

    /**
     * Requires the children bound by onFinishInflate. It stores the info, fills the header passing
     * false as the second argument, and starts the first load. It then points the failure layout's
     * retry at loadData, replacing the handler on each call.
     */
    public void setBaseGameInfo(BaseGameInfoBean baseGameInfo) {
        mBaseGameInfoBean = baseGameInfo;
        mLayoutGameDetailCommonFirstPart.setBaseGameInfo(baseGameInfo,false);
        loadData();
        mGameDetailFailLayout.setOnLoadFailClickListener(new LayoutNormalGameDetailFailLayout.OnLoadFailClickListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    public void setOnTaskGameLoadDataListener(OnTaskGameLoadDataListener dataListener) {
        mOnTaskGameLoadDataListener = dataListener;
    }

    /**
     * After loadData, onLoading comes first, then onLoadSuccess or onLoadFail. onLoadSuccess fires
     * only for a non-null bean, and none of them fire once the Activity is finishing.
     */
    public interface OnTaskGameLoadDataListener {
        void onLoading();

        void onLoadSuccess(TaskGameDetailBean taskGameDetailBean);

        void onLoadFail();
    }
}
