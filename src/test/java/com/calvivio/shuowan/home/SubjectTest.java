package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.subject.HomeInsideActivity;
import com.calvivio.shuowan.activities.subject.MoreSubjectListActivity;
import com.calvivio.shuowan.activities.subject.SubjectContentActivity;
import com.calvivio.shuowan.activities.subject.SubjectListActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.HtmlTextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest extends HomeTestCase {

    @Test
    public void theHomeCardsMoreListsTheSubjectsAndASubjectShowsItsGames() {
        MainActivity main = startMain();
        waitForText(main, "三国题材精选");
        MoreSubjectListActivity subjects = open(main, main.findViewById(R.id.layout_home_activity_and_subject_layout_more));
        waitForText(subjects, "休闲益智合集");
        SubjectContentActivity subject = open(subjects, "年度最佳手游");
        waitForText(subject, "编辑精选的年度好游戏。");
        waitForText(subject, "剑侠问情");
    }

    @Test
    public void eachSubjectCategoryListsOnlyItsOwnSubjects() {
        MainActivity main = startMain();
        waitForText(main, "三国题材精选");
        MoreSubjectListActivity subjects = open(main, main.findViewById(R.id.layout_home_activity_and_subject_layout_more));
        SubjectListActivity friday = open(subjects, "快乐周五");
        waitForText(friday, "年度最佳手游");
        assertNull(findText(friday.getWindow().getDecorView(), "三国题材精选"));
        SubjectListActivity chosen = open(subjects, "精选专题");
        waitForText(chosen, "三国题材精选");
        assertNull(findText(chosen.getWindow().getDecorView(), "年度最佳手游"));
    }

    @Test
    public void aHomeListsMorePagesThroughThatSameListToItsEnd() {
        MainActivity main = startMain();
        waitForText(main, "今日热门");
        View title = findText(main.getWindow().getDecorView(), "今日热门");
        final HomeInsideActivity inside = open(main, ((View) title.getParent()).findViewById(R.id.layout_game_list_layout_title_more));
        waitForText(inside, "今日热门");
        RecyclerView list = (RecyclerView) inside.findViewById(R.id.activity_home_inside_recyclerview);
        scrollUntil(list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HtmlTextUtil.DATA_TEXT.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Set<String> ids = new HashSet<String>();
        for (BaseGameInfoBean game : inside.mListData) {
            ids.add(game.gameId);
        }
        assertEquals(12, inside.mListData.size());
        assertEquals(12, ids.size());
    }
}
