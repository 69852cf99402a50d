/*
 * A download notice dialog whose confirm button runs the base confirm handling, then deletes the
 * given file if one was passed and queues a new download of the bean through the DownloadManager
 * singleton.
 */
package com.calvivio.shuowan.manager;

import android.content.Context;
import android.os.Handler;
import android.widget.CompoundButton;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;

import java.io.File;

/**
 * 确认后删除旧文件并重新下载的提示框
 */
class DeleteFileDownloadDialog extends DownloadNetworkNoticeDialog {
    final HightSpeedDownloadManager downloadManager;//回调到外部类
    final File file;
    final Handler handler;
    final BaseGameInfoBean bean;

    DeleteFileDownloadDialog(HightSpeedDownloadManager downloadManager, Context context, boolean flag, String message, CompoundButton.OnCheckedChangeListener checkedChangeListener, File file, Handler handler, BaseGameInfoBean bean) {
        super(context, flag, message, checkedChangeListener);
        this.downloadManager = downloadManager;
        this.file = file;
        this.handler = handler;
        this.bean = bean;
    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        if (file != null) {
            file.delete();
        }
        // Runs after the delete, so the old file is already removed when the task is queued; the
        // outer manager is used here only for its context, and -1 is passed through as given.
        DownloadManager.getInst().addDownloadTask(downloadManager.context, handler, -1, bean);
    }

}
