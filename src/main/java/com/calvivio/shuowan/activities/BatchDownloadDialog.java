/*
 * Queues downloads for a whole list of games once the user confirms the network notice. The
 * confirm handler runs the base confirm handling first. It then walks the owning DialogActivity's
 * games list, turning each stored download record into a base game info bean and adding it as a
 * download task.
 */
package com.calvivio.shuowan.activities;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.manager.DownloadManager;

class BatchDownloadDialog extends DownloadNetworkNoticeDialog {

    final DialogActivity dialogActivity;

    BatchDownloadDialog(DialogActivity dialogActivity, Context context, boolean isNoTip, String tip,
                        CompoundButton.OnCheckedChangeListener l) {
        super(context, isNoTip, tip, l);
        this.dialogActivity = dialogActivity;
    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        // 批量下载
        for (int i = 0; i < dialogActivity.games.size(); i++) {
            DownloadGameInfoBean bean = dialogActivity.games.get(i);
            DownloadManager.getInst().addDownloadTask(ShuoWanApplication.getAppContext(),
                    ShuoWanApplication.getHandler(), -1, BaseGameInfoBean.downloadApkInfoBean2BaseGameInfoBean(bean));
        }
    }
}
