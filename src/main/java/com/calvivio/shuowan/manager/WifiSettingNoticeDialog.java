/*
 * A download notice dialog whose confirm button runs the base confirm handling and then opens the
 * Wi-Fi settings screen, using the context held by the outer download manager.
 */
package com.calvivio.shuowan.manager;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * 确认后打开WiFi设置的下载提示框
 */
class WifiSettingNoticeDialog extends DownloadNetworkNoticeDialog {
   /**
    * Read only for its context when confirm is clicked.
    */
   final HightSpeedDownloadManager downloadManager;//回调到外部类

    WifiSettingNoticeDialog(HightSpeedDownloadManager downloadManager, Context context, boolean flag, String message, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(context, flag, message, checkedChangeListener);
        this.downloadManager = downloadManager;
    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        ActivityUtils.startWifiSetting(downloadManager.context);
    }
}
