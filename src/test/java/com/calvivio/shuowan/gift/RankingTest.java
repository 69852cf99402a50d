package com.calvivio.shuowan.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.fragment.ranking.ComprehensiveRankFragment;
import com.calvivio.shuowan.fragment.ranking.NewSwimRankFragment;
import com.calvivio.shuowan.fragment.ranking.OnlineGameRankFragment;
import com.calvivio.shuowan.fragment.ranking.RankingFragment;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.view.DownloadProgressButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RankingTest extends GiftTestCase {

    /** Overall chart: top three above the list, the list ranked from 4; a row opens the game and downloads it; scrolling pages. */
    @Test
    public void overallChartRowsOpenAndDownloadTheGameAndTheListPages() {
        MainActivity main = startMain(R.id.activity_main_list_tab);
        Fragment overall = shownPage(fragment(main, RankingFragment.class));
        assertTrue(overall instanceof ComprehensiveRankFragment);
        waitForText(overall, "糖果消消乐");
        View fourth = row(waitForText(overall, "幻想卡牌师"));
        assertEquals("4", number(fourth));

        Intent detail = opens(main, fourth);
        assertEquals(NormalGameDetailActivity.class.getName(), component(detail));
        final BaseGameInfoBean game = (BaseGameInfoBean) detail.getSerializableExtra("extra_game_base");
        assertEquals("幻想卡牌师", game.gameName);

        final DownloadProgressButton button = (DownloadProgressButton) fourth.findViewById(R.id.game_item_layout_has_star_roundProgressBar);
        button.performClick();
        dialog("继续下载").findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        waitFor("the download of " + game.gameName, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadGameInfoBean done = DBTool.queryDownloadApkInfo(game.gameDownloadUrl);
                return done != null && done.getState() == DownloadManager.DOWNLOADED && "安装".equals(button.getText());
            }
        });

        RecyclerView list = (RecyclerView) overall.getView().findViewById(R.id.fragment_rank_main_comperhensive_recycler);
        assertEquals(1 + 7 + 1, list.getAdapter().getItemCount());
        assertEquals("12", number(row(scrollTo((RecyclerView) overall.getView().findViewById(R.id.fragment_rank_main_comperhensive_recycler), "绿茵足球经理"))));
    }

    /** Each chart tab shows its own kind of game in its own style. */
    @Test
    public void eachChartTabShowsItsOwnKindOfGame() {
        MainActivity main = startMain(R.id.activity_main_list_tab);
        RankingFragment ranking = fragment(main, RankingFragment.class);

        Fragment online = chart(ranking, "网游榜");
        assertTrue(online instanceof OnlineGameRankFragment);
        View first = row(waitForText(online, "火线突击"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.fragment_ranking_item_img_number).getVisibility());
        assertNull(findText(online.getView(), "糖果消消乐"));

        Fragment standAlone = chart(ranking, "单机榜");
        first = row(waitForText(standAlone, "糖果消消乐"));
        assertEquals("1", number(first));
        assertNull(findText(standAlone.getView(), "火线突击"));

        Fragment fresh = chart(ranking, "新游榜");
        assertTrue(fresh instanceof NewSwimRankFragment);
        waitForText(fresh, "幻想卡牌师");
        assertEquals("4", number(row(waitForText(fresh, "魔域传说"))));

        Fragment rising = chart(ranking, "飙升榜");
        waitForText(rising, "糖果消消乐");
        waitForText(rising, "火线突击");
        RecyclerView list = (RecyclerView) rising.getView().findViewById(R.id.fragment_ranking_list_recyclerview);
        int arrows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View order = list.getChildAt(i).findViewById(R.id.game_item_layout_has_star_order);
            arrows += order != null && order.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertTrue("rising or falling games are marked", arrows > 0);
    }

    private static Fragment chart(RankingFragment ranking, String title) {
        findText(ranking.getView(), title).performClick();
        return shownPage(ranking);
    }

    private static String number(View row) {
        return ((TextView) row.findViewById(R.id.fragment_ranking_item_number)).getText().toString();
    }
}
