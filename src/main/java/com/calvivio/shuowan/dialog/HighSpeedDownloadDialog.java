/*
 * A dialog whose confirm button closes it and then opens a game through CommonHelper, using the
 * data passed to setGameInfo.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.shuowan.utils.CommonHelper;

/**
 * 高速下载  提示打开某一游戏
 */
public class HighSpeedDownloadDialog extends BaseDialog {

    private String packageName;
    private String downloadUrl;

    public HighSpeedDownloadDialog(Context context, String contentText) {
        super(context, contentText);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        // If setGameInfo was never called or gave an empty package name, confirm only dismisses.
        if (!TextUtils.isEmpty(packageName)) {
            CommonHelper.openApp(getContext(), packageName, downloadUrl);
        }
    }

    public void setGameInfo(String packageName, String downloadUrl) {
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
    }
}
