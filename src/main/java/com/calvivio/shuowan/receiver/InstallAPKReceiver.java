/*
 * Reacts to package install and removal broadcasts. On install it tells the download manager and
 * the installed-game observer. It reports the install when a matching download record exists and
 * may delete the downloaded package file. On removal it updates the same two components in the
 * reverse order.
 */
package com.calvivio.shuowan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.protocol.ProtocolGameInstalled;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

public class InstallAPKReceiver extends BroadcastReceiver {
    private String packageName;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        packageName = intent.getDataString(); // 这里是获得包名
        // The data string has the form package:<name>, so package:com.example.game becomes
        // com.example.game.
        packageName = packageName.replace("package:", "");

        // 安装
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            DownloadManager.getInst().notifyInstall(packageName);
            InstalledGameObserver.getInst().addInstallAppInfo(packageName);
            // 当安装以后，删除安装包，如果是设置了安装之后自动删除安装包
            DownloadGameInfoBean downloadGameInfoBean = DBTool.queryDownloadApkInfoByPkg(packageName);
            // The install report is posted only for packages that have a download record. Apps
            // without one skip the report and the file deletion below.
            if (downloadGameInfoBean != null) {
                ProtocolGameInstalled protocolGameInstalled = new ProtocolGameInstalled(
                        context, packageName, null);
                protocolGameInstalled.postRequest();
            }
            // The is_installed_delete preference defaults to true, so deletion happens unless it
            // was set to false. Deletion also needs the download record for the saved file path.
            if (new PreferenceWrapper().getBooleanValue("is_installed_delete", true) &&
                    downloadGameInfoBean != null) { // 安装完成删除安装包
                // 真正删除
                File file = new File(downloadGameInfoBean.getSavePath());
                if (file.exists()) {
                    file.delete();
                    // The freed size shown in the toast comes from the record's end position,
                    // formatted by CommonHelper.formatSize.
                    ToastUtils.showShortToast(InstallAPKReceiver.this.context,
                            "安装文件已删除，释放" + CommonHelper.formatSize(downloadGameInfoBean
                                    .getEndPos()) + "空间");
                }
            }
        }
        // 卸载
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            InstalledGameObserver.getInst().removeGame(packageName);
            DownloadManager.getInst().notifyRemove(packageName);
        }
    }
}
