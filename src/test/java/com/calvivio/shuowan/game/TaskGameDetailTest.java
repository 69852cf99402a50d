package com.calvivio.shuowan.game;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.game.TaskGameDetailActivity;
import com.calvivio.shuowan.service.DownloadApkService;
import com.calvivio.shuowan.view.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskGameDetailTest extends GameTestCase {

    /** 赚钱页点试玩游戏：详情列出每日任务和自定义任务、已参与人数，下载按钮下载游戏来试玩。 */
    @Test
    public void aTrialGameFromTheEarnTabShowsItsTasksAndDownloadsToPlay() {
        newUser("pw1234");
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = openMain();
        main.findViewById(R.id.activity_main_earn_tab).performClick();
        TaskGameDetailActivity detail = open(main, waitForView(main, R.id.item_immediately_earn_item));
        waitForText(detail, "火线突击");
        waitForText(detail, "1.每日登录游戏");
        waitForText(detail, "完成10场对战");
        waitForText(detail, "20/80");

        final DownloadProgressButton button = (DownloadProgressButton) detail.findViewById(R.id.layout_task_game_detail_download);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        startServices(DownloadApkService.class);
        waitFor("the game downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安装".equals(button.getText());
            }
        });
    }
}
