package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.RelatedReadingActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.VideoPlayerActivity;
import com.calvivio.shuowan.activities.gonglue.GonglueContentActivity;
import com.calvivio.shuowan.activities.search.SearchMainActivity;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends ForumCase {

    static TextView textOf(Activity screen, int id) {
        return (TextView) screen.findViewById(id);
    }

    @Test
    public void anArticleShowsRelatedReadingTakesCommentsAndPraiseAndIsCollectedAndShared() {
        SearchMainActivity search = SearchTest.searchScreen();
        SearchTest.search(search, "新手攻略", "剑侠问情新手攻略：前期快速升级");
        final GonglueContentActivity article = open(search, "剑侠问情新手攻略：前期快速升级");
        waitForText(article, "攻略很详细");
        assertEquals("剑侠问情新手攻略：前期快速升级", textOf(article, R.id.activity_gongluecontent_title_text).getText().toString());
        assertEquals("1", textOf(article, R.id.activity_gongluecontent_comment_count).getText().toString());
        assertEquals(View.GONE, article.findViewById(R.id.activity_gongluecontent_video_layout).getVisibility());

        ((View) findText(article.getWindow().getDecorView(), "糖果消消乐高分技巧").getParent()).performClick();
        assertEquals("205", nextStarted(article).getStringExtra("gong_lue_id"));
        RelatedReadingActivity related = open(article, R.id.activity_gongluecontent_btn_read_more);
        waitForText(related, "魔域传说评测：经典玩法新体验");

        newUser("pw4321");
        article.findViewById(R.id.layout_gonglue_content_bottom_comment_button).performClick();
        assertTrue(article.findViewById(R.id.activity_gonglue_content_comment_bottom).isShown());
        ((EditText) article.findViewById(R.id.layout_gonglue_content_bottom_reply_edit)).setText("跟着做，升级很快");
        article.findViewById(R.id.layout_gonglue_content_bottom_reply_submit).performClick();
        waitForToast("评论提交成功");
        waitForText(article, "跟着做，升级很快");
        final View mine = (View) findText(article.getWindow().getDecorView(), "跟着做，升级很快").getParent();
        tap(mine.findViewById(R.id.layout_gonglve_comment_item_praise_number));
        waitFor("the praise", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(((TextView) mine.findViewById(R.id.layout_gonglve_comment_item_praise_number)).getText().toString());
            }
        });

        TextView collect = textOf(article, R.id.layout_gonglue_content_bottom_collect);
        collect.performClick();
        waitForToast("收藏成功");
        assertTrue(collect.isSelected());
        collect.performClick();
        waitForToast("已取消收藏");
        assertTrue(!collect.isSelected());

        article.findViewById(R.id.layout_gonglue_content_bottom_share).performClick();
        Intent share = nextStarted(article);
        assertEquals(ShareActivity.class.getName(), component(share));
        assertEquals("剑侠问情新手攻略：前期快速升级", share.getStringExtra("share_title"));
    }

    @Test
    public void aVideoArticlePlaysOnWifiAndCommentsAndCollectingWantALoginAndText() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity host = host();
        ActivityUtils.startActivityGongLueContent(host, "203");
        GonglueContentActivity video = launch(nextStarted(host));
        waitForText(video, "街头格斗王连招教学");
        assertTrue(video.findViewById(R.id.activity_gongluecontent_video_layout).isShown());
        assertTrue(video.findViewById(R.id.activity_gongluecontent_comment_none).isShown());
        video.findViewById(R.id.activity_gongluecontent_video_start).performClick();
        Intent play = nextStarted(video);
        assertEquals(VideoPlayerActivity.class.getName(), component(play));
        assertTrue(play.getStringExtra("video_url").endsWith("/video/203.mp4"));

        video.findViewById(R.id.layout_gonglue_content_bottom_collect).performClick();
        waitForToast("请先登录");
        assertEquals(LoginActivity.class.getName(), component(nextStarted(video)));
        video.findViewById(R.id.layout_gonglue_content_bottom_comment_button).performClick();
        video.findViewById(R.id.layout_gonglue_content_bottom_reply_submit).performClick();
        waitForToast("请填写评论内容");
        ((EditText) video.findViewById(R.id.layout_gonglue_content_bottom_reply_edit)).setText("好看");
        video.findViewById(R.id.layout_gonglue_content_bottom_reply_submit).performClick();
        waitForToast("请先登录");
    }
}
