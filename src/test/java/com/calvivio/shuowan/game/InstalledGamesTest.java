package com.calvivio.shuowan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.my.GameUpdateActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.service.DownloadApkService;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.view.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InstalledGamesTest extends GameTestCase {

    /** The system has the package installed (with a launcher screen), as after the installer ran. */
    public static void install(String pkg, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The system's broadcast after a package was installed or removed, handed to the receivers the
     * manifest names for it (Robolectric's own delivery drops the filters' package: scheme).
     */
    static void broadcast(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), intent);
        }
        idle(100);
    }

    /** The personal centre: the earn tab's user header, then one of its entries. */
    static <T extends Activity> T openFromMy(MainActivity main, int entry) {
        main.findViewById(R.id.activity_main_earn_tab).performClick();
        idle(500);
        return open(open(main, R.id.layout_earn_fragment_header_user), entry);
    }

    /** Downloads 糖果消消乐 from its detail page; returns its button, now at “安装”. */
    static DownloadProgressButton downloadCandy(MainActivity main) {
        NormalGameDetailActivity detail = openGame(main, "糖果消消乐");
        DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_game_detail_comment_download);
        waitForButton(button, "下载");
        button.performClick();
        startServices(DownloadApkService.class);
        waitForButton(button, "安装");
        return button;
    }

    /** 系统装好下载的游戏：安装包删掉并报给后台，按钮变成“打开”；“我的游戏”列出它，点打开启动游戏。 */
    @Test
    public void anInstalledDownloadIsReportedListedInMyGamesAndOpened() throws Exception {
        newUser("pw1234");
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = openMain();
        DownloadProgressButton button = downloadCandy(main);
        final int installs = Backend.rows("installs", "pkg", "com.example.candy");

        install("com.example.candy", 31, "3.1");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.candy");
        waitForButton(button, "打开");
        assertFalse(new File(CommonHelper.getApkPath(app(), "糖果消消乐")).exists());
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("安装文件已删除，释放"));
        waitFor("the install reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.rows("installs", "pkg", "com.example.candy") == installs + 1;
            }
        });

        Activity myGames = openFromMy(main, R.id.activity_my_game);
        waitForText(myGames, "糖果消消乐");
        myGames.findViewById(R.id.my_mygame_play_button).performClick();
        idle(2000);
        Intent play = shadowOf(myGames).getNextStartedActivity();
        assertEquals("com.example.candy", play.getComponent().getPackageName());
    }

    /** 设置里关掉“安装后删除安装包”：装好后安装包留着，安装照样报给后台。 */
    @Test
    public void withDeletionTurnedOffTheApkStaysAndTheInstallIsStillReported() throws Exception {
        newUser("pw1234");
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = openMain();
        DownloadProgressButton button = downloadCandy(main);
        final int installs = Backend.rows("installs", "pkg", "com.example.candy");
        openFromMy(main, R.id.activity_my_settings).findViewById(R.id.my_delete_apk_reminder).performClick();

        install("com.example.candy", 31, "3.1");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.candy");
        waitForButton(button, "打开");
        waitFor("the install reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.rows("installs", "pkg", "com.example.candy") == installs + 1;
            }
        });
        assertTrue(new File(CommonHelper.getApkPath(app(), "糖果消消乐")).exists());
    }

    /** 装着旧版本的游戏出现在“游戏更新”里：忽略一个后它移到暂不更新，移动网络下问过后一口气只更新另一个。 */
    @Test
    public void olderInstalledGamesAreListedForUpdateAndAnIgnoredOneIsLeftOut() {
        install("com.example.sanguo", 100, "1.0");
        install("com.example.jianxia", 100, "1.0");
        network(ConnectivityManager.TYPE_MOBILE);
        GameUpdateActivity updates = openFromMy(openMain(), R.id.activity_my_game_update);
        waitForText(updates, "可更新游戏");
        waitForText(updates, "三国策天下");
        waitForText(updates, "剑侠问情");
        TextView button = (TextView) updates.findViewById(R.id.activity_game_update_button);
        String both = button.getText().toString();

        row(updates, "三国策天下").findViewById(R.id.item_appupdate_view_ignorebtn).performClick();
        waitForText(updates, "暂不更新游戏");
        idle(200);
        assertEquals("取消忽略", ((TextView) row(updates, "三国策天下").findViewById(R.id.item_appupdate_view_ignorebtn)).getText().toString());
        String one = button.getText().toString();
        assertTrue(one.startsWith("一口气更新(") && !one.equals(both));

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        DownloadManagerActivity manager = launch(nextStarted(updates));
        waitForText(manager, "剑侠问情");
        startServices(DownloadApkService.class);
        waitForText(manager, "已下载(1)");
        assertNotNull(DBTool.queryDownloadApkInfo(Backend.baseUrl() + "/down/101"));
        assertNull(DBTool.queryDownloadApkInfo(Backend.baseUrl() + "/down/102"));
    }

    /** 卸载后“我的游戏”里不再有它。 */
    @Test
    public void anUninstalledGameLeavesMyGames() throws Exception {
        install("com.example.runner", 10, "1.0");
        Activity myGames = openFromMy(openMain(), R.id.activity_my_game);
        waitForText(myGames, "极速跑酷");
        shadowOf(app().getPackageManager()).deletePackage("com.example.runner");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.runner");
        assertNull(findText(myGames.getWindow().getDecorView(), "极速跑酷"));
        assertEquals(View.VISIBLE, myGames.findViewById(R.id.layout_my_game_empty_view).getVisibility());
    }
}
