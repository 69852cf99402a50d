/*
 * Shows a block of recommended games on the download manager page, filled from one network request
 * and hidden when that request fails or returns no games. After inflation it finds its title,
 * divider and item container, then posts a request through ProtocolGetEveryoneDownload. On success
 * it rebuilds the container with one starred game item per returned GameListBean. The constructor
 * registers with ExitActivityObserver, so onActivityDestory drops the protocol and view
 * references, and the success callback checks the protocol field for null to ignore results that
 * arrive after that.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolGetEveryoneDownload;

/**
 * 此类作用：游戏下载管理  显示推荐位
 */
public class DownloadMangerRecommendLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private LinearLayout mRecyclerView;
    private View mTitleView;
    private View mLine;
    /**
     * Kept as a field so the success callback can read its mGameBeanList, and so onActivityDestory
     * can null it to mark that the page is gone.
     */
    private ProtocolGetEveryoneDownload mProtocolGetEveryoneDwon;

    public DownloadMangerRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //监听页面销毁
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        // Nulling mProtocolGetEveryoneDwon here is what makes a late onSuccess return at its first
        // guard instead of touching the cleared views.
        mTitleView = null;
        mLine = null;
        mProtocolGetEveryoneDwon = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (LinearLayout) findViewById(R.id.layout_download_manager_recommend_recyclerview);
        mTitleView = findViewById(R.id.layout_download_manager_recommend_title);
        mLine = findViewById(R.id.layout_download_manager_recommend_line);
        mProtocolGetEveryoneDwon = new ProtocolGetEveryoneDownload(getContext(), 0, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                // Assumes the inflating context is an Activity; results are dropped once the page
                // is destroyed or finishing.
                if (mProtocolGetEveryoneDwon == null || getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                //判断请求到的推荐游戏，如果游戏数量为0就隐藏这个layout
                if (mProtocolGetEveryoneDwon.mGameBeanList == null || mProtocolGetEveryoneDwon.mGameBeanList.size() == 0) {
                    // Hides the whole recommend block, title and divider included, not just the
                    // list.
                    DownloadMangerRecommendLayout.this.setVisibility(GONE);
                } else {
                    // Title and divider are shown only when at least one game came back.
                    mTitleView.setVisibility(VISIBLE);
                    mLine.setVisibility(VISIBLE);
                    // Clears earlier items so a repeated success does not stack duplicate rows.
                    mRecyclerView.removeAllViews();
                    //添加推荐游戏的view
                    for (GameListBean gameInfoBean : mProtocolGetEveryoneDwon.mGameBeanList) {
                        // Inflated with a null parent, so Android ignores the item XML's root
                        // layout_ attributes and addView applies the container's default layout
                        // params.
                        GameItemLayoutHasStar gameItem = (GameItemLayoutHasStar) LayoutInflater.from(getContext()).inflate(R.layout.game_item_layout_has_star, null, false);
                        gameItem.setGameInfoBean(gameInfoBean, -1);
                        mRecyclerView.addView(gameItem);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, String error) {
                //请求失败，隐藏这个layout
                DownloadMangerRecommendLayout.this.setVisibility(GONE);
            }
        });
        // The request is posted once per inflation.
        mProtocolGetEveryoneDwon.postRequest();
    }
}
