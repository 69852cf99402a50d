/*
 * Hosts the LayoutSearchResultGame, LayoutSearchResultGonglve, LayoutSearchResultGift,
 * LayoutActivitySearchResult and LayoutEmptyView children from its layout and shows the one
 * matching a search label. setData maps the label to a search method, which hides the other result
 * children, shows its own and passes it the keyword and item listener. The children are looked up
 * in onFinishInflate, so no search method can be called before inflation finishes.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.observer.ExitActivityObserver;

public class LayoutSearchResultView extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Child views found by id in onFinishInflate; set back to null by onActivityDestory.
     */
    private LayoutSearchResultGame mGameView;
    private LayoutSearchResultGonglve mGonglveView;
    private LayoutSearchResultGift mGiftView;
    private LayoutActivitySearchResult mActivityView;
    private LayoutEmptyView mEmpty;

    public LayoutSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mGameView = null;
        mGonglveView = null;
        mGiftView = null;
        mActivityView = null;
        mEmpty = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGameView = (LayoutSearchResultGame) findViewById(R.id.layout_search_result_game);
        mGonglveView = (LayoutSearchResultGonglve) findViewById(R.id.layout_search_result_gong_lve);
        mGiftView = (LayoutSearchResultGift) findViewById(R.id.layout_search_result_gift);
        mActivityView = (LayoutActivitySearchResult) findViewById(R.id.layout_search_result_activity);
        mEmpty = (LayoutEmptyView) findViewById(R.id.layout_search_result_empty);
    }

    /**
     * 搜索活动结果
     * @param key 关键词
     * @param onClickItemListener
     */
    public void searchActivityView(String key, OnClickItemListener onClickItemListener) {
        // Each search method sets all five visibilities, so switching labels leaves only one
        // result child shown.
        mGameView.setVisibility(GONE);
        mGonglveView.setVisibility(GONE);
        mGiftView.setVisibility(GONE);
        mActivityView.setVisibility(VISIBLE);
        mEmpty.setVisibility(GONE);

        // The keyword is passed before the listener, so the child starts its request before it has
        // the listener.
        mActivityView.setData(key);
        mActivityView.setOnClickItemListener(onClickItemListener);
    }

    /**
     * 搜索手游、网游、页游
     * @param key
     * @param labelId
     * @param onClickItemListener
     */
    public void searchGameView(String key, int labelId, OnClickItemListener onClickItemListener) {
        mGameView.setVisibility(VISIBLE);
        mGonglveView.setVisibility(GONE);
        mGiftView.setVisibility(GONE);
        mActivityView.setVisibility(GONE);
        mEmpty.setVisibility(GONE);

        // The game view also receives labelId, which is 3, 4 or 5 when reached through setData.
        mGameView.setData(key, labelId);
        mGameView.setOnClickItemListener(onClickItemListener);
    }

    /**
     * 搜索礼包结果
     * @param key 关键词
     * @param onClickItemListener
     */
    public void searchGiftView(String key, OnClickItemListener onClickItemListener) {
        mGameView.setVisibility(GONE);
        mGonglveView.setVisibility(GONE);
        mGiftView.setVisibility(VISIBLE);
        mActivityView.setVisibility(GONE);
        mEmpty.setVisibility(GONE);

        mGiftView.setData(key);
        mGiftView.setOnClickItemListener(onClickItemListener);
    }

    /**
     * 搜索攻略结果
     * @param key 关键词
     * @param onClickItemListener
     */
    public void searchGongLveView(String key, OnClickItemListener onClickItemListener) {
        mGameView.setVisibility(GONE);
        mGonglveView.setVisibility(VISIBLE);
        mGiftView.setVisibility(GONE);
        mActivityView.setVisibility(GONE);
        mEmpty.setVisibility(GONE);

        mGonglveView.setData(key);
        mGonglveView.setOnClickItemListener(onClickItemListener);
    }

    /**
     * 根据ID搜索结果
     * @param key 关键词
     * @param labelId 标签ID
     * @param onClickItemListener
     */
    public void setData(String key, int labelId, OnClickItemListener onClickItemListener) {
        // Label 0 shows activity results, 1 gift, 2 gonglve and 3 to 5 game results; labelId 4
        // opens the game view with 4 passed on, while 7 or -1 only show the empty view.
        switch (labelId) {
            case 1:
                searchGiftView(key, onClickItemListener);
                break;
            case 2:
                searchGongLveView(key, onClickItemListener);
                break;
            case 0:
                searchActivityView(key, onClickItemListener);
                break;
            case 3:
            case 4:
            case 5:
                searchGameView(key, labelId, onClickItemListener);
                break;
            default:
                showEmptyView();
                break;
        }
    }

    public void showEmptyView(){
        // Only reveals the empty view; the other children keep the visibility they already had.
        mEmpty.setVisibility(VISIBLE);
    }
}
