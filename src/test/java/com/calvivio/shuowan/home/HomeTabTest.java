package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityDetailsActivity;
import com.calvivio.shuowan.activities.ActivityListActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.classify.ClassInsideActivity;
import com.calvivio.shuowan.activities.classify.ClassifyAllActivity;
import com.calvivio.shuowan.activities.classify.ClassifySingleActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeTestCase {

    @Test
    public void theRecommendPageShowsTheServedListsAndAGameOpensItsDetail() {
        MainActivity main = startMain();
        waitForText(main, "今日热门");
        waitForText(main, "三国题材精选");
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.fragment_game_top_viewpager);
        assertEquals(NormalGameDetailActivity.class.getName(), component(opens(main, banner.getChildAt(0))));
        Intent detail = opens(main, waitForText(main, "糖果消消乐"));
        assertEquals(NormalGameDetailActivity.class.getName(), component(detail));
        assertEquals("103", ((BaseGameInfoBean) detail.getSerializableExtra("extra_game_base")).gameId);
        waitForText(launch(detail), "糖果消消乐");
    }

    @Test
    public void theClassificationPageOpensTheGamesOfACategoryAndOfATag() {
        MainActivity main = startMain();
        tap(main, "分类");
        ClassInsideActivity category = open(main, "策略");
        waitForText(category, "塔防守卫战");
        ClassInsideActivity tag = open(main, "魔幻");
        waitForText(tag, "魔域传说");
    }

    @Test
    public void theEventsPageOpensAnEndedEventWithItsWinners() {
        MainActivity main = startMain();
        tap(main, "活动");
        ActivityDetailsActivity event = open(main, "攻城战截图大赛");
        waitForText(event, "京东卡50元");
        waitForText(event, "小萌新");
        assertEquals(ShareActivity.class.getName(), component(opens(event, event.findViewById(R.id.activity_activity_details_shared))));
        Intent thread = opens(event, waitForText(event, "参加活动"));
        assertEquals(JiangHuPostDetailActivity.class.getName(), component(thread));
        assertEquals("502", thread.getStringExtra("tid"));
    }

    @Test
    public void theEventListOfTheMemberCentreOpensAComingEvent() {
        MainActivity main = startMain();
        ActivityUtils.startToActivityListActivity(main);
        ActivityListActivity list = launch(nextStarted(main));
        ActivityDetailsActivity event = open(list, "幻想卡牌师新春预约");
        waitForText(event, "即将开始");
    }

    @Test
    public void theModdedAndIndependentPagesListTheGamesOfTheirTab() {
        MainActivity main = startMain();
        tap(main, "BT版");
        waitForText(main, "极速跑酷");
        View header = (View) waitForView(main, R.id.fragment_abnormalgame_header_imageview).getParent();
        Intent ad = opens(main, header);
        assertEquals("104", ((BaseGameInfoBean) ad.getSerializableExtra("extra_game_base")).gameId);
        tap(main, "独立游戏");
        waitForText(main, "像素冒险岛");
    }

    @Test
    public void scrollingTheRecommendPageLoadsItsLaterPartsThenPagesUntilNoneAreLeft() {
        MainActivity main = startMain();
        waitForText(main, "今日热门");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.layout_scroll_controller_recyclerview);
        scrollTo(list, "明星游戏");
        scrollTo(list, "新游首发");
        scrollUntil(list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HtmlTextUtil.DATA_TEXT.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theCategoryScreensListAllOrOnlySinglePlayerCategories() {
        MainActivity main = startMain();
        ActivityUtils.startClassifyAllActivity(main);
        ClassifyAllActivity all = launch(nextStarted(main));
        waitForText(all, "卡牌");
        ActivityUtils.startClassifySingleActivity(main);
        ClassifySingleActivity single = launch(nextStarted(main));
        waitForText(single, "体育");
        assertNull(findText(single.getWindow().getDecorView(), "策略"));
        ClassInsideActivity sports = open(single, "体育");
        waitForText(sports, "狂飙赛车");
    }
}
