/*
 * Shows in-progress downloads in a DownloadingLayout backed by gameList, whose indexes must match
 * the layout's items. initView loads rows for states 2, 1, 5, 6 and 4, passes the list to the
 * layout and registers with ShuoWanSqliteObserver. onAdd, onDelete and onUpdate post their work to
 * mHandler. There gameList is changed first, the layout item at the same index is then added or
 * removed, and the new count goes to the listener. A bean updated to state 2 is added if its URL
 * is absent; one updated to state 3 is removed.
 */
package com.calvivio.shuowan.fragment;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.widget.DownloadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器专用，下载中列表
 */
public class DownloadingFragment extends BaseFragment implements ShuoWanSqliteObserver.OnLitePalChangeListener {

    private DownloadingLayout downloadingLayout;
    private ArrayList<DownloadGameInfoBean> gameList = new ArrayList<>();
    private OnDownloadingListener listener;

    public interface OnDownloadingListener {
        void onDownloadingChange(int count);
    }

    public void setOnDownloadingListener(OnDownloadingListener listener) {
        this.listener = listener;
        // The count is reported as soon as a listener is set, so a null argument throws
        // NullPointerException here.
        this.listener.onDownloadingChange(gameList.size());
    }

    @Override
    protected void initView(View view) {
        downloadingLayout = (DownloadingLayout) view;
        // Each state is queried in this order and appended, so all state-2 rows come first, then
        // state 1, and so on.
        loadGameStates(new int[]{2, 1, 5, 6, 4});

        // Registered only after the initial load, so URL checks in the callbacks see the loaded
        // rows.
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
    }

    /**
     * 根据状态数组加载对应状态的GameBean
     */
    private void loadGameStates(int[] states) {
        for (int i = 0; i < states.length; i++) {
            List<DownloadGameInfoBean> list = DBTool.queryDownloadApkInfoByState(states[i]);
            if (list != null) {
                gameList.addAll(list);
            }
        }

        if (listener == null) {
            // Without a set listener, the host context is cast to DownloadManagerActivity and used
            // instead.
            listener = (DownloadManagerActivity) getContext();
        }
        if (listener != null) {
            listener.onDownloadingChange(gameList.size());
        }

        downloadingLayout.setGameInfo(gameList);
    }

    /**
     * 移除下载Item
     */
    private void removeDownloadItem(int index) {
        // Callers remove the bean from gameList first, so the reported count is already the new
        // size. For example, removing index 1 of 3 reports 2.
        downloadingLayout.removeItem(index);
        if (listener != null)
            listener.onDownloadingChange(gameList.size());
    }

    /**
     * 添加一个Item
     */
    private void addDownloadItem(int index) {
        // The index is whatever the caller passes. onAdd and onUpdate pass the new last index after
        // appending, e.g. 2 when the list grew from 2 to 3.
        downloadingLayout.addItem(index);
        if (listener != null)
            listener.onDownloadingChange(gameList.size());
    }

    /**
     * 查找下载链接所在位置，不存在时返回-1
     */
    private int findPositionByUrl(String gameDownloadUrl) {
        // A linear scan by download URL; the first match wins.
        for (int i = 0; i < gameList.size(); i++) {
            if (gameList.get(i).getGameDownloadUrl().equals(gameDownloadUrl)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public boolean contains(String url) {
        return true;
    }

    @Override
    protected void destroyView() {
        super.destroyView();
        //解除注册的监听
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_downloading_layout;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onAdd(final DownloadGameInfoBean downloadBean) {
        // The URL check runs inside the posted Runnable, so it sees the list as it is when the
        // Runnable runs, not as it was when onAdd was called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //判断此url，是有存在于下载中
                int checkExist = findPositionByUrl(downloadBean.getGameDownloadUrl());
                if (-1 == checkExist) {
                    gameList.add(downloadBean);
                    addDownloadItem(gameList.size() - 1);
                }
            }
        });
    }

    @Override
    public void onDelete(final String gameDownloadUrl, int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int deleteIndex = findPositionByUrl(gameDownloadUrl);
                if (-1 != deleteIndex) {
                    gameList.remove(deleteIndex);
                    removeDownloadItem(deleteIndex);
                }
            }
        });
    }

    @Override
    public void onUpdate(final DownloadGameInfoBean downloadBean) {
        // State 2 adds, state 3 removes, and any other state leaves the list unchanged.
        if (downloadBean.getState() == 2) {
            //判断是否存在，如果存在则不添加
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //先判断是否存在，如果存在则不进行任何的操作行为
                    int checkExits = findPositionByUrl(downloadBean.getGameDownloadUrl());
                    if (-1 == checkExits) {
                        //没有找到索引，不存在，进行添加操作
                        gameList.add(downloadBean);
                        addDownloadItem(gameList.size() - 1);
                    }
                }
            });
        } else if (downloadBean.getState() == 3) {
            //进行移除操作
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //先判断下载列表是否存在
                    int deleteIndex = findPositionByUrl(downloadBean.getGameDownloadUrl());
                    if (-1 != deleteIndex) {
                        //进行移除操作
                        gameList.remove(deleteIndex);
                        removeDownloadItem(deleteIndex);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so that BaseFragment's resume handling sees it.
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "下载中界面";
    }
}
