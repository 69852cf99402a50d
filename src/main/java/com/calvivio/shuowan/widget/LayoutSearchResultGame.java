/*
 * Shows game search results with paging. setData stores the keyword and posts a ProtocolSearchGame
 * for the first 10 results. Depending on mType, the response may open an installed app or jump to
 * a game detail page instead of listing. When a first page is full, a scroll listener asks for the
 * next 10 from offset mData.size() as the user nears the end, showing a FootView while it loads.
 * mProtocolSearchGame is the single pending request shared by both paths: while it is non-null it
 * blocks further paging, and a new search cancels it.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.adapter.AdapterSearchResultGame;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.protocol.ProtocolSearchGame;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutSearchResultGame extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    /**
     * Shared with the adapter: a first page replaces its content, and later pages are appended to
     * it.
     */
    private ArrayList<RemindBean> mData = new ArrayList<>();
    private RecyclerView mRecyclerView; // 搜索的结果
    private AdapterSearchResultGame mAdapter;
    private OnClickItemListener mOnClickItemListener;
    private LinearLayoutManager mLinearLayoutManager;
    private FootView mFootView;
    /**
     * Keyword of the last search, reused by paging so further pages match the list on screen.
     */
    private String mKeyword = "";
    /**
     * Attached only while more pages may exist; setResultData adds or removes it, and an empty
     * page removes it.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls count; dy of zero or less never loads.
            if (dy > 0) {
                int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getItemCount();
                // With totalItemCount 12, loading starts once position 10 is the last visible
                // item, since 10 + 2 >= 12.
                if (lastVisibleItem + 2 >= totalItemCount) { // 倒数第二个就加载
                    // Needs a listener set through setOnClickItemListener and no pending request,
                    // so one fling past the threshold starts one load, not one per scroll event.
                    if (mOnClickItemListener != null && mProtocolSearchGame == null) {
                        mFootView.show();
                        loadMoreGame(mKeyword);
                    }
                }
            }
        }
    };
    private ProtocolSearchGame mProtocolSearchGame;
    private PreferenceWrapper sp;

    public LayoutSearchResultGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    private void loadMoreGame(String keyword) {
        // The offset is the current list size: with 20 items shown, the next request asks for 10
        // starting at 20.
        mProtocolSearchGame =
                new ProtocolSearchGame(getContext(), keyword, mData.size(), 10, new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        mFootView.invisible();
                        int oldSize = mData.size();
                        // A non-empty page is appended and only the new range is notified, which
                        // keeps the scroll position. An empty page means no more results, so the
                        // footer hides and paging stops until a later full first page re-adds the
                        // listener.
                        if (mProtocolSearchGame.mGameInfoBeans.size() > 0) {
                            mData.addAll(mProtocolSearchGame.mGameInfoBeans);
                            mAdapter.notifyItemRangeInserted(oldSize, mProtocolSearchGame.mGameInfoBeans.size());
                        } else {
                            mFootView.hide();
                            mRecyclerView.removeOnScrollListener(mOnScrollListener);
                            ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                        }
                        mProtocolSearchGame = null;
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        // The scroll listener stays attached on failure, so the next downward
                        // scroll near the end retries the same offset.
                        mFootView.hide();
                        ToastUtils.showLongToast(getContext(), strMsg);
                        mProtocolSearchGame = null;
                    }
                });
        mProtocolSearchGame.postRequest();
    }

    /**
     * mType picks a shortcut: 5 tries to open an installed app matching the first result, 4 tries
     * to open the detail page of an exactly named game, and any other value just lists results.
     */
    private void searchGame(final String keyword, final int mType) {
        mKeyword = keyword;
        // A new search cancels any request, including a paging one, that is still pending.
        if (mProtocolSearchGame != null) {
            mProtocolSearchGame.setCancel(true);
            // The dropped request may have been a paging one, so its footer is hidden as well.
            mFootView.hide();
        }
            mProtocolSearchGame =
                    new ProtocolSearchGame(getContext(), keyword, 0, 10, new ProtocolBase.IProtocolListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            // The loading view is hidden before any branch, including the
                            // shortcuts that leave the list unchanged.
                            if (mOnClickItemListener != null) {
                                mOnClickItemListener.onHideLoadingView();
                            }

                            if (mType == 5) {// 该apk已安装
                                List<AppLatestInfo> detailLocalItem =
                                        InstalledGameObserver.getInst().getLocalAppLatestInfos();
                                boolean opened = false;
                                // Each installed app's package name is compared only with the
                                // first result's; the size check ends the loop at once when there
                                // are no results.
                                for (int i = 0; i < detailLocalItem.size() && mProtocolSearchGame.mGameInfoBeans.size() > 0; i++) {
                                    if (detailLocalItem.get(i).pkgName.equals(mProtocolSearchGame.mGameInfoBeans.get(0).pkgName)) {
                                        // Stores the launch time in the "record" preferences under
                                        // the package name before opening the app.
                                        sp.setLongValueAndCommit(detailLocalItem.get(i).pkgName, System.currentTimeMillis());// 记录此应用启动的时间
                                        // 启动应用
                                        CommonHelper.openApp(getContext(), detailLocalItem.get(i).pkgName, detailLocalItem.get(i).gameId);
                                        opened = true;
                                        break;
                                    }
                                }
                                // No installed app matched the first result, so the results are
                                // listed instead.
                                if (!opened) {
                                    setResultData();
                                }
                            } else if (mType == 4) {// 有对应的游戏名字
                                // Requires an exact, case-sensitive match between the keyword and
                                // the first result's gameName.
                                if (mProtocolSearchGame.mGameInfoBeans.size() > 0
                                        && keyword.equals(mProtocolSearchGame.mGameInfoBeans.get(0).gameName)) {
                                    // 直接跳到游戏详情界面
                                    ActivityUtils.startNormalGameDetailActivity(getContext(),
                                            mProtocolSearchGame.mGameInfoBeans.get(0), "");
                                } else {
                                    setResultData();
                                }
                            } else {
                                setResultData();
                            }
                            // Cleared last because setResultData reads the results through this
                            // field.
                            mProtocolSearchGame = null;
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            ToastUtils.showLongToast(getContext(), strMsg);
                            // The failure still ends loading; onEmpty and onHideLoadingView are
                            // sent only when a listener is set.
                            if (mOnClickItemListener != null) {
                                mOnClickItemListener.onEmpty();
                                mOnClickItemListener.onHideLoadingView();
                            }
                            mProtocolSearchGame = null;
                        }
                    });
            mProtocolSearchGame.postRequest();
    }

    /**
     * 显示搜索结果
     */
    private void setResultData() {
        // A page of 10 or more suggests more results exist, so paging is enabled, while fewer
        // disables it. An empty result leaves the previous list untouched and only reports
        // onEmpty.
        if (mProtocolSearchGame.mGameInfoBeans.size() > 0) {
            if (mProtocolSearchGame.mGameInfoBeans.size() >= 10) {
                mRecyclerView.addOnScrollListener(mOnScrollListener);
            } else {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
            mData.clear();
            mData.addAll(mProtocolSearchGame.mGameInfoBeans);
            mAdapter.notifyDataSetChanged();
        } else {
            if (mOnClickItemListener != null) {
                mOnClickItemListener.onEmpty();
            }
        }
    }

    @Override
    public void onActivityDestory() {
        mFootView = null;
        mAdapter = null;
        mLinearLayoutManager = null;
        mRecyclerView = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }

        if (mOnClickItemListener != null) {
            // Dropping the listener also stops paging, since the scroll listener checks it before
            // loading.
            mOnClickItemListener = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Preferences named "record", where the mType 5 shortcut stores launch times.
        sp = new PreferenceWrapper("record");
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_result_game_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 搜索结果加载更多
        mFootView = new FootView(getContext(), mRecyclerView);

        mAdapter = new AdapterSearchResultGame(getContext(), mData);
        mAdapter.setFooterView(mFootView.getView());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Public entry for a new search; it relies on onFinishInflate having created the adapter and
     * footer.
     */
    public void setData(String keyword, int mType) {
        // 根据搜索内容进行游戏的查询并显示
        searchGame(keyword, mType);
    }

    /**
     * Without a listener the scroll listener never pages, and result callbacks skip loading and
     * empty notices.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

}
