/*
 * Shows the download manager's finished-download list, built from DBTool rows in state 3 and kept
 * current by ShuoWanSqliteObserver callbacks. loadData, run from onFirstShow, appends those rows
 * to downloadedList, which initView handed to DownloadedAdapter, and then registers this fragment
 * as an observer. onUpdate appends a state-3 bean whose download URL is not yet listed, then posts
 * a refresh through mHandler. updateEmptyState reports the count to the listener and switches
 * between the list and the empty layout.
 */
package com.calvivio.shuowan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.adapter.DownloadedAdapter;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.observer.ShuoWanSqliteObserver;
import com.calvivio.shuowan.utils.DBTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器专用，下载完成列表
 */
public class DownloadedFragment extends BaseFragment implements ShuoWanSqliteObserver.OnLitePalChangeListener {

    private RecyclerView recyclerView;
    private View emptyLayout;

    /**
     * Backs the adapter. loadData and onUpdate append to it, and destroyView clears it and sets it
     * to null.
     */
    private ArrayList<DownloadGameInfoBean> downloadedList = new ArrayList<>();

    private DownloadedAdapter adapter;

    /**
     * Receives the row count. If it is unset when updateEmptyState runs, the host context is used
     * instead.
     */
    private OnDownloadedListener listener;

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_downloaded_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyLayout = view.findViewById(R.id.fragment_downloaded_none_layout);

        adapter = new DownloadedAdapter(getActivity(), downloadedList);

        emptyLayout.setBackgroundResource(R.color.gray);

        recyclerView.setAdapter(adapter);

    }

    public interface OnDownloadedListener {
        void onDownloadedChange(int count);
    }

    public void setOnDownloadedListener(OnDownloadedListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean contains(String url) {
        return true;
    }

    @Override
    protected void destroyView() {
        // Unregistering comes before the fields below are nulled, so the observer stops calling
        // onUpdate and onDelete before the list and views they use are gone.
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
        super.destroyView();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        emptyLayout = null;
        adapter = null;
        if (downloadedList != null) {
            downloadedList.clear();
            downloadedList = null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_downloaded;
    }

    @Override
    public void loadData() {
        // Only rows in state 3 are loaded. A null result leaves the list as it was, and the count
        // is still reported.
        List<DownloadGameInfoBean> list = DBTool.queryDownloadApkInfoByState(3);
        if (list != null) {
            for (DownloadGameInfoBean gameBean : list) {
                downloadedList.add(gameBean);
            }
        }
        updateEmptyState(downloadedList.size());
        // Registration follows the initial load, so onUpdate's URL check already sees the loaded
        // rows.
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
    }

    /**
     * Opened straight on this tab (the download-finished notification), the page is shown before
     * onResume, so it loads here.
     */
    @Override
    protected void onFirstShow() {
        loadData();
    }

    @Override
    public void onAdd(DownloadGameInfoBean downloadBean) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDelete(String gameDownloadUrl, int state) {
        // Only deletions in state 3 refresh the shown count and visibility; other states are
        // ignored here.
        if (state == 3) {
            updateEmptyState(downloadedList.size());
        }
    }

    @Override
    public void onUpdate(final DownloadGameInfoBean downloadBean) {
        if (downloadBean.getState() == 3) {
            boolean isAdd = false;
            int length = downloadedList.size();
            for (int i = 0; i < length; i++) {
                //列表可能在遍历期间变短，超出实际数据量时停止
                if (i + 1 > downloadedList.size()) {
                    break;
                }
                // Matching is by download URL, so a bean that is already shown is not appended
                // again.
                if (downloadedList.get(i).getGameDownloadUrl().equals(downloadBean.getGameDownloadUrl())) {
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                downloadedList.add(downloadBean);
                // The list is appended at once, but the count and visibility refresh runs later
                // through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateEmptyState(downloadedList.size());
                    }
                });
            }
        }
    }

    private void updateEmptyState(int count) {
        if (listener == null) {
            // The host context is cast to DownloadManagerActivity, which then serves as the
            // listener.
            listener = (DownloadManagerActivity) getContext();
        }

        if (listener != null) {
            listener.onDownloadedChange(count);
        }

        // The adapter is notified only when rows exist. With zero rows the RecyclerView is hidden
        // and the empty layout is shown.
        if (count > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume() so that BaseFragment's resume handling already sees it as
        // true.
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "已下载界面";
    }
}
