package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.classify.ClassInsideActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.activities.search.SpeechSearchActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.DBTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ForumCase {

    /** The search screen as the main screen's search bar opens it, once the backend's hints are in. */
    static SearchMainActivity searchScreen() {
        final MainActivity main = main();
        waitFor("the backend's search hint", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(main.findViewById(R.id.layout_scroll_controller_search), "剑侠问情") != null;
            }
        });
        SearchMainActivity search = open(main, R.id.layout_scroll_controller_search);
        waitForText(search, "绿茵足球经理");
        return search;
    }

    static void search(Activity search, String words, String shown) {
        ((EditText) search.findViewById(R.id.search_auto_remind)).setText(words);
        search.findViewById(R.id.search_search_btn).performClick();
        waitForText(search, shown);
    }

    @Test
    public void searchShowsHotWordsSuggestionsAndResultsAndKeepsHistory() {
        SearchMainActivity search = searchScreen();
        String hint = ((TextView) search.findViewById(R.id.layout_search_actionbar_tv_hint)).getText().toString();
        assertTrue(hint, Arrays.asList("剑侠问情", "三国策天下", "糖果消消乐").contains(hint));

        ((EditText) search.findViewById(R.id.search_auto_remind)).setText("魔域");
        waitForText(search, "魔域传说");
        assertTrue(search.findViewById(R.id.layout_search_main_body_remind).isShown());

        search(search, "魔域", "魔幻大陆，英雄集结");
        search(search, "新手礼包", "剑侠问情新手礼包");
        search(search, "新手攻略", "剑侠问情新手攻略：前期快速升级");
        search(search, "活动", "签到送好礼");

        search.findViewById(R.id.btn_search_deleteall).performClick();
        waitForText(search, "新手礼包");
        String[] kept = {"活动", "新手攻略", "新手礼包", "魔域"};
        for (int n = 0; n < kept.length; n++) {
            assertEquals(kept[n], DBTool.queryHistoryData(10).get(n).getKeyword());
            assertNotNull(findText(search.getWindow().getDecorView(), kept[n]));
        }
        findText(search.getWindow().getDecorView(), "清除").performClick();
        waitFor("the history to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(search.getWindow().getDecorView(), "新手礼包") == null;
            }
        });
        assertEquals(0, DBTool.queryHistoryData(10).size());
    }

    /** A second 攻略 search sent before the first one is answered shows its own results, not the first's. */
    @Test
    public void aSearchSentBeforeTheLastOneIsAnsweredShowsItsOwnResults() {
        SearchMainActivity search = searchScreen();
        ((EditText) search.findViewById(R.id.search_auto_remind)).setText("新手攻略");
        search.findViewById(R.id.search_search_btn).performClick();
        search(search, "高分攻略", "糖果消消乐高分技巧");
        idle(500);
        assertNull(findText(search.getWindow().getDecorView(), "剑侠问情新手攻略：前期快速升级"));
    }

    @Test
    public void emptyQueriesCategoryWordsNoResultsAndNoNetwork() {
        SearchMainActivity search = searchScreen();
        EditText box = (EditText) search.findViewById(R.id.search_auto_remind);
        // an empty box searches the hint it shows; a blank one sent from the keyboard is refused
        String hint = ((TextView) search.findViewById(R.id.layout_search_actionbar_tv_hint)).getText().toString();
        search.findViewById(R.id.search_search_btn).performClick();
        assertEquals(hint, box.getText().toString());
        waitFor("results for the hint", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(search.findViewById(R.id.layout_search_result_game), hint) != null;
            }
        });
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForToast("内容不能为空");

        // a category name or a tag opens that category instead of a result list
        search(search, "策略", "绿茵足球经理");
        Intent category = nextStarted(search);
        assertEquals(ClassInsideActivity.class.getName(), component(category));
        assertEquals("策略", category.getStringExtra("extra_title"));
        box.setText("三国");
        search.findViewById(R.id.search_search_btn).performClick();
        Intent tag = nextStarted(search);
        assertEquals(-1, tag.getIntExtra("extra_chanel", 0));
        assertEquals("三国", tag.getStringExtra("extra_tag"));
        assertEquals("三国", DBTool.queryHistoryData(1).get(0).getKeyword());

        // "下载" and a game's exact name opens that game
        box.setText("下载魔域传说");
        search.findViewById(R.id.search_search_btn).performClick();
        Intent game = nextStarted(search);
        assertEquals(NormalGameDetailActivity.class.getName(), component(game));
        assertEquals("105", ((BaseGameInfoBean) game.getSerializableExtra("extra_game_base")).gameId);

        // nothing found: the empty view, or the no-network view without a network
        search(search, "zzzz", "暂无数据");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(search, "yyyy", "网络不可用，请检查网络设置");
    }

    @Test
    public void speechSearchHasNoRecogniserAndAShortTapOnlyHints() {
        SearchMainActivity search = searchScreen();
        final SpeechSearchActivity speech = open(search, R.id.search_voice_tube);
        waitForText(speech, "请说点什么吧");
        View mic = speech.findViewById(R.id.speech_activity_layout_btn);

        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitForText(speech, "松开搜索");
        final long held = System.currentTimeMillis() + 600;
        waitFor("a long press", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > held;
            }
        });
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 0, 0, 0));
        // the stand-in has no recogniser: its error is shown and no search starts
        waitForText(speech, "长按说话");
        assertNotNull(findText(speech.getWindow().getDecorView(), "no speech recogniser is available"));
        assertNull(shadowOf(speech).getNextStartedActivity());

        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        waitForToast("长按进入语音搜索");
    }
}
