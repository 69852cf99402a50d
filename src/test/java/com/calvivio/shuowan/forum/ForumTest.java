package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.JiangHuSearchActivity;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHEssence;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHHot;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHLatest;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHSofa;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolSubmitJiangHuComment;
import com.calvivio.shuowan.protocol.ProtocolUploadJiangHuPost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ForumCase {

    @Test
    public void aPlateShowsItsHeaderTopPostsAndTabsAndFindsPosts() {
        MainJiangHuActivity plate = plate("513", "三国策天下阵容推荐");
        inTab(plate, FragmentJHSofa.class, "开服冲榜心得");
        assertEquals("三国策天下", ((TextView) plate.findViewById(R.id.activity_main_jianghu_name)).getText().toString());
        // 800 members and two who posted; two posts and two replies
        assertEquals("802", ((TextView) plate.findViewById(R.id.activity_main_jianghu_member)).getText().toString());
        assertEquals("4", ((TextView) plate.findViewById(R.id.activity_main_jianghu_post)).getText().toString());
        inTab(plate, FragmentJHHot.class, "【小萌新】");
        inTab(plate, FragmentJHEssence.class, "三国策天下阵容推荐");
        assertNull(findText(fragment(plate, FragmentJHEssence.class).getView(), "开服冲榜心得"));
        assertNotNull(findText(fragment(plate, FragmentJHSofa.class).getView(), "开服冲榜心得"));
        assertNull(findText(fragment(plate, FragmentJHSofa.class).getView(), "三国策天下阵容推荐"));

        popupMenu(plate, R.id.menu_search);
        JiangHuSearchActivity search = launch(nextStarted(plate));
        ((EditText) search.findViewById(R.id.activity_jh_search_ed_jh_search)).setText("阵容");
        search.findViewById(R.id.activity_jh_search_btn_jh_search).performClick();
        waitForText(search, "三国策天下阵容推荐");
        assertNull(findText(search.getWindow().getDecorView(), "开服冲榜心得"));
        ((EditText) search.findViewById(R.id.activity_jh_search_ed_jh_search)).setText("");
        search.findViewById(R.id.activity_jh_search_btn_jh_search).performClick();
        waitForToast("请输入关键词");
        ((EditText) search.findViewById(R.id.activity_jh_search_ed_jh_search)).setText("没有这种帖子");
        search.findViewById(R.id.activity_jh_search_btn_jh_search).performClick();
        waitForText(search, "没有搜到相关内容");
    }

    @Test
    public void theLatestListRefreshesAndPagesByTen() {
        final MainJiangHuActivity plate = plate("501", "【活动】签到送好礼");
        waitForText(plate, "活动专区");
        inTab(plate, FragmentJHLatest.class, "【活动】签到送好礼");
        final RecyclerView latest = (RecyclerView) fragment(plate, FragmentJHLatest.class).getView().findViewById(R.id.fragment_jh_hot_recyclerview);
        // header + the plate's posts (fewer than 10) + footer
        final int before = latest.getAdapter().getItemCount();
        newUser("pw1234");
        for (int n = 1; n <= 11; n++) {
            Answer posted = new Answer();
            assertNull(await(new ProtocolUploadJiangHuPost(app(), UserManager.getInst().getUserId(), "43", "第" + n + "帖", "分页用的帖子内容",
                    new JSONArray(), posted), posted));
        }
        // a row names whoever replied last: the event post is the admin's, its newest reply this player's
        String player = "玩家" + newUser("pw1234").substring(7);
        Answer replied = new Answer();
        assertNull(await(new ProtocolSubmitJiangHuComment(app(), UserManager.getInst().getUserId(), "501", "参加活动", "", new JSONArray(), replied), replied));
        fragment(plate, FragmentJHLatest.class).onRefresh();
        // header + 10 + footer after the refresh, then the rest once scrolled to the end
        waitFor("a first page of 10", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.getAdapter().getItemCount() == 12;
            }
        });
        inTab(plate, FragmentJHLatest.class, "最后回复:" + player);
        latest.scrollBy(0, 100000);
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latest.getAdapter().getItemCount() == before + 11;
            }
        });
    }
}
