/*
 * Scroll container for the downloading list that passes item add and remove counts and the bean
 * list straight to its DownloadManagerDownloadingLayout child. The child is found only in
 * onFinishInflate, so all three public methods depend on inflation having finished.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;

import java.util.ArrayList;

/**
 * 下载管理     下载中的列表
 */
public class DownloadingLayout extends ScrollView{
    /**
     * Found by id after inflation; every public method delegates to it.
     */
    private DownloadManagerDownloadingLayout mManagerDownloadingLayout;
    public DownloadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mManagerDownloadingLayout = (DownloadManagerDownloadingLayout) findViewById(R.id.layout_download_manager_downloading_content);
    }

    /**
     * The count is passed on unchanged; the child decides how to use it.
     */
    public void addItem(int downloadingDataCount){
        mManagerDownloadingLayout.addItem(downloadingDataCount);
    }

    public void removeItem(int downloadingDataCount){
        mManagerDownloadingLayout.removeItem(downloadingDataCount);
    }
    public void setGameInfo(ArrayList<DownloadGameInfoBean> downloadingBean){
        mManagerDownloadingLayout.setDownloadingBean(downloadingBean);
    }

}
