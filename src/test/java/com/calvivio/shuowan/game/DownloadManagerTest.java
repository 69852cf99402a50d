package com.calvivio.shuowan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.service.DownloadApkService;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.view.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends GameTestCase {

    /** Downloads 糖果消消乐 from its detail on Wi-Fi and returns the detail screen's download button. */
    static DownloadProgressButton startDownload() {
        network(ConnectivityManager.TYPE_WIFI);
        NormalGameDetailActivity detail = openGame(openMain(), "糖果消消乐");
        final DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_game_detail_comment_download);
        waitFor("the download button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载".equals(button.getText());
            }
        });
        button.performClick();
        startServices(DownloadApkService.class);
        return button;
    }

    /** The user taps the notification: its intent opens the screen. */
    static DownloadManagerActivity tap(final int notificationId) {
        final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification " + notificationId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).getNotification(notificationId) != null;
            }
        });
        Notification notification = shadowOf(manager).getNotification(notificationId);
        return launch(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /** 下载完成的通知打开下载管理的“已下载”页：可安装，可连文件一起删除。 */
    @Test
    public void theFinishedDownloadIsListedToInstallOrDelete() {
        startDownload();
        DownloadManagerActivity manager = tap(NotificationIdUtil.getDownloadSuccessOrFailNotifyId("103"));
        waitForText(manager, "已下载(1)");
        waitForText(manager, "糖果消消乐");
        final DownloadProgressButton install = (DownloadProgressButton) manager.findViewById(R.id.layotu_download_complete_btn_install);
        assertEquals("安装", install.getText());
        shadowOf(app()).clearNextStartedActivities();
        install.performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());

        manager.findViewById(R.id.layotu_download_complete_btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除该记录及文件吗？", ((android.widget.TextView) confirm.findViewById(R.id.base_dialog_content_text)).getText().toString());
        confirm.findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        waitForText(manager, "已下载(0)");
        assertNull(DBTool.queryDownloadApkInfo(Backend.baseUrl() + "/down/103"));
        assertFalse(new File(CommonHelper.getApkPath(app(), "糖果消消乐")).exists());
    }

    /** 下载中点进度通知进入“下载中”页：暂停后删除任务，记录和半截文件都没了。 */
    @Test
    public void aDownloadUnderWayCanBePausedAndDeletedFromTheList() throws Exception {
        startDownload();
        DownloadManagerActivity manager = tap(NotificationIdUtil.getDownloadGameNotifyId("103"));
        waitForText(manager, "下载中(1)");
        waitForText(manager, "糖果消消乐");
        Thread.sleep(600);
        manager.findViewById(R.id.downloading_item_btn_download).performClick();
        waitForText(manager, "已暂停");
        File apk = new File(CommonHelper.getApkPath(app(), "糖果消消乐"));
        assertEquals(true, apk.exists());

        manager.findViewById(R.id.downloading_item_delete_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_delete_sure).performClick();
        waitForText(manager, "下载中(0)");
        assertNull(DBTool.queryDownloadApkInfo(Backend.baseUrl() + "/down/103"));
        assertFalse(apk.exists());
        assertEquals(View.GONE, manager.findViewById(R.id.layout_download_manager_downloading_recyclerview).getVisibility());
    }
}
