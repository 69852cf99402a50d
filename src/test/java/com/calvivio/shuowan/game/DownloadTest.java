package com.calvivio.shuowan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DialogActivity;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.WelcomeActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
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
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends GameTestCase {

    static byte[] served(String gameId) throws Exception {
        InputStream in = new URL(Backend.baseUrl() + "/apk/" + gameId + ".apk").openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** 移动网络下点下载：先问是否继续，继续后整包下完、调起安装，点击和下载完成都报给了后台。 */
    @Test
    public void downloadOnMobileDataAsksThenFetchesTheWholeApkAndOffersTheInstall() throws Exception {
        int clicks = Backend.rows("clicks", "gameId", "103");
        final int downloads = Backend.rows("downloads", "gameId", "103");
        NormalGameDetailActivity detail = openGame(openMain(), "糖果消消乐");
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_game_detail_comment_download);
        waitForButton(button, "下载");

        button.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前使用的是移动网络,是否继续下载?", ((TextView) ask.findViewById(R.id.layout_notice_checkbox_content)).getText().toString());
        ask.findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        startServices(DownloadApkService.class);
        waitForButton(button, "安装");

        File apk = new File(CommonHelper.getApkPath(app(), "糖果消消乐"));
        assertArrayEquals(served("103"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(clicks + 1, Backend.rows("clicks", "gameId", "103"));
        waitFor("the finished download reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.rows("downloads", "gameId", "103") == downloads + 1;
            }
        });
    }

    /** 下载中通知栏显示进度；点暂停停在半途，再点继续只续传余下部分（206），拼成整包。 */
    @Test
    public void pauseStopsHalfwayAndResumeFetchesOnlyTheRest() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NormalGameDetailActivity detail = openGame(openMain(), "糖果消消乐");
        final DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_game_detail_comment_download);
        waitForButton(button, "下载");
        button.performClick();
        startServices(DownloadApkService.class);
        waitFor("the download under way", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getProgress() > 10;
            }
        });
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(NotificationIdUtil.getDownloadGameNotifyId("103")));
        Thread.sleep(600);
        button.performClick();
        waitForButton(button, "继续");
        File apk = new File(CommonHelper.getApkPath(app(), "糖果消消乐"));
        long paused = apk.length();
        byte[] whole = served("103");
        assertTrue(paused > 0 && paused < whole.length);
        assertEquals(DownloadManager.DOWNLOAD_PAUSE, DBTool.queryDownloadApkInfo(Backend.baseUrl() + "/down/103").getState());
        assertNull(shadowOf(notifications).getNotification(NotificationIdUtil.getDownloadGameNotifyId("103")));

        Thread.sleep(600);
        button.performClick();
        waitForButton(button, "安装");
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
    }

    /** 没网时只提示、不下载；移动网络下取消也不下载，勾了“不再提示”后再点就直接下载。 */
    @Test
    public void theNetworkDecidesWhetherToAskBeforeDownloading() throws Exception {
        NormalGameDetailActivity detail = openGame(openMain(), "糖果消消乐");
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_game_detail_comment_download);
        waitForButton(button, "下载");
        String url = Backend.baseUrl() + "/down/103";

        network(null);
        button.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您当前没有网络，无法下载游戏", ((TextView) ask.findViewById(R.id.base_dialog_content_text)).getText().toString());
        ask.findViewById(R.id.layout_floating_permission_dialog_cancel).performClick();
        assertFalse(ask.isShowing());

        network(ConnectivityManager.TYPE_MOBILE);
        Thread.sleep(600);
        button.performClick();
        ask = ShadowDialog.getLatestDialog();
        ((CheckBox) ask.findViewById(R.id.layout_notice_checkbox_save_checkbox)).setChecked(true);
        ask.findViewById(R.id.layout_floating_permission_dialog_cancel).performClick();
        idle(200);
        assertNull(DBTool.queryDownloadApkInfo(url));

        Thread.sleep(600);
        button.performClick();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertNotNull(DBTool.queryDownloadApkInfo(url));
        startServices(DownloadApkService.class);
        waitForButton(button, "安装");
    }

    /** 网页上的高速下载链接启动本应用：同意协议后经首页进入下载管理，取到游戏信息，问过移动网络后下完。 */
    @Test
    public void aHighSpeedDownloadLinkOpensTheDownloadManagerAndFetchesTheGame() throws Exception {
        grantPermissions();
        String url = Backend.baseUrl() + "/down/104";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shuowan://start?from=2&id=104&pkg=com.example.runner&url=" + Uri.encode(url)));
        WelcomeActivity welcome = launch(link.setClass(app(), WelcomeActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_xieyi_agree).performClick();
        MainActivity main = launch(nextStarted(welcome));
        DownloadManagerActivity manager = launch(nextStarted(main));

        waitFor("the mobile-data question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog ask = ShadowDialog.getLatestDialog();
                return ask != null && ask.findViewById(R.id.layout_notice_checkbox_content) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        startServices(DownloadApkService.class);
        waitForText(manager, "下载中(1)");
        waitForText(manager, "已下载(1)");
        assertEquals("极速跑酷", DBTool.queryDownloadApkInfo(url).getGameName());
        assertArrayEquals(served("104"), Files.readAllBytes(new File(CommonHelper.getApkPath(app(), "极速跑酷")).toPath()));
    }

    /** 在 Wi-Fi 下出错停下的下载：网络恢复成移动网络时弹框询问，继续后下完。 */
    @Test
    public void aDownloadThatFailedOnWifiAsksAgainWhenMobileDataComesBack() throws Exception {
        final String url = Backend.baseUrl() + "/down/105";
        DownloadGameInfoBean failed = new DownloadGameInfoBean();
        failed.setGameId("105");
        failed.setGameName("魔域传说");
        failed.setGameDownloadUrl(url);
        failed.setSavePath(CommonHelper.getApkPath(app(), "魔域传说"));
        failed.setEndPos(served("105").length);
        failed.setState(DownloadManager.DOWNLOAD_ERROR);
        failed.setNetState(1);
        DBTool.addDownloadApkInfo(failed);
        network(null);
        DownloadManager.getInst();

        network(ConnectivityManager.TYPE_MOBILE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final Intent[] next = new Intent[1];
        waitFor("the download question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        DialogActivity dialog = launch(next[0]);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前使用的是移动网络,是否继续下载?", ((TextView) ask.findViewById(R.id.base_dialog_content_text)).getText().toString());
        ask.findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        idle(100);
        assertTrue(dialog.isFinishing());
        startServices(DownloadApkService.class);
        waitFor("the download to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBTool.queryDownloadApkInfo(url).getState() == DownloadManager.DOWNLOADED;
            }
        });
        assertArrayEquals(served("105"), Files.readAllBytes(new File(failed.getSavePath()).toPath()));
    }

    /** 存储空间不足停下的下载：详情页显示“重试”，点它重新下完。 */
    @Test
    public void aDownloadStoppedForLackOfSpaceIsRetriedFromTheDetail() throws Exception {
        DownloadGameInfoBean stopped = new DownloadGameInfoBean();
        stopped.setGameId("103");
        stopped.setGameName("糖果消消乐");
        stopped.setGameDownloadUrl(Backend.baseUrl() + "/down/103");
        stopped.setSavePath(CommonHelper.getApkPath(app(), "糖果消消乐"));
        stopped.setEndPos(served("103").length);
        stopped.setState(DownloadManager.DOWNLOAD_MEMORY_OUT);
        DBTool.addDownloadApkInfo(stopped);
        network(ConnectivityManager.TYPE_WIFI);
        DownloadProgressButton button = (DownloadProgressButton) openGame(openMain(), "糖果消消乐").findViewById(R.id.layout_game_detail_comment_download);
        waitForButton(button, "重试");
        button.performClick();
        startServices(DownloadApkService.class);
        waitForButton(button, "安装");
    }

    /** 新版本提示里点“更新”：本应用的安装包走同一个下载器下完，调起安装。 */
    @Test
    public void theAppsOwnUpdateDownloadsLikeAGame() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        openMain();
        waitFor("the new version dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        startServices(DownloadApkService.class);
        final String url = Backend.baseUrl() + "/down/app";
        waitFor("the update downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBTool.queryDownloadApkInfo(url).getState() == DownloadManager.DOWNLOADED;
            }
        });
        assertArrayEquals(served("app"), Files.readAllBytes(new File(CommonHelper.getApkPath(app(), "说玩手游宝")).toPath()));
        waitFor("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app()).getNextStartedActivity();
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            }
        });
    }
}
