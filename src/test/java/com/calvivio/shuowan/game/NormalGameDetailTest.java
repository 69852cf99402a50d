package com.calvivio.shuowan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.BigImageBrowseActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.VideoPlayerActivity;
import com.calvivio.shuowan.activities.game.GameCommentListActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NormalGameDetailTest extends GameTestCase {

    /** Opens a game's detail from the home screen by its id, as the app's id-only callers do. */
    static NormalGameDetailActivity openDetail(MainActivity main, String gameId, String shown) {
        ActivityUtils.startNormalGameDetailActivity(main, null, gameId);
        NormalGameDetailActivity detail = launch(nextStarted(main));
        waitForText(detail, shown);
        return detail;
    }

    /** 首页点进游戏详情：头部、简介、礼包、必读、推荐都是后台给的；收藏一次、再点取消，后台随之增减。 */
    @Test
    public void aHomeGameOpensItsDetailAndCanBeCollected() {
        newUser("pw1234");
        final String userId = UserManager.getInst().getUserId();
        NormalGameDetailActivity detail = openGame(openMain(), "糖果消消乐");
        waitForText(detail, "三消玩法，上千关卡。");
        waitForText(detail, "糖果消消乐");
        waitForText(detail, "糖果消消乐体力礼包");
        waitForText(detail, "糖果消消乐高分技巧");
        waitForText(detail, "极速跑酷");

        final View collect = detail.findViewById(R.id.layout_game_detail_title_collection);
        collect.performClick();
        waitFor("the game collected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return collect.isSelected() && Backend.rows("collections", "userId", userId) == 1;
            }
        });
        collect.performClick();
        waitFor("the game uncollected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !collect.isSelected() && Backend.rows("collections", "userId", userId) == 0;
            }
        });

        detail.findViewById(R.id.layout_game_detail_comment_share).performClick();
        Intent share = nextStarted(detail);
        assertEquals(ShareActivity.class.getName(), component(share));
    }

    /** 截图点开看大图；有视频的游戏在移动网络下先问再播放。 */
    @Test
    public void theGalleryOpensTheBigImageAndTheVideoAsksOnMobileData() {
        NormalGameDetailActivity detail = openDetail(openMain(), "107", "街头格斗王");
        View image = detail.findViewById(R.id.gallery_item_image);
        image.performClick();
        BigImageBrowseActivity big = launch(nextStarted(detail));
        assertTrue(big.findViewById(R.id.photosDetailsViewPager).isShown());

        network(ConnectivityManager.TYPE_MOBILE);
        detail.findViewById(R.id.gallery_item_video_tag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        Intent play = nextStarted(detail);
        assertEquals(VideoPlayerActivity.class.getName(), component(play));
        assertEquals(Backend.baseUrl() + "/video/107.mp4", play.getStringExtra("video_url"));
        Activity player = launch(play);
        assertTrue(player.findViewById(R.id.activity_video_player_video_view).isShown());
    }

    /** 评论列表：点赞后后台计数加一；表情可以插入输入框，但提交只提示评论系统升级，不发给后台。 */
    @Test
    public void commentsListWithPraiseAndTheCommentBarOnlyShowsTheUpgradeNotice() {
        newUser("pw1234");
        NormalGameDetailActivity detail = openDetail(openMain(), "101", "剑侠问情");
        waitForText(detail, "打击感一般");
        GameCommentListActivity list = open(detail, R.id.layout_game_detail_comment_button);
        waitForText(list, "画面很美，剧情也不错");
        final TextView praises = (TextView) list.findViewById(R.id.layout_game_comment_item_praise_number);
        final int before = Integer.parseInt(praises.getText().toString());
        tap(praises);
        waitFor("the praise counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praises.getText().toString().equals(String.valueOf(before + 1));
            }
        });

        list.findViewById(R.id.layout_game_detail_reply_face).performClick();
        idle(100);
        ViewGroup faces = (ViewGroup) list.findViewById(R.id.layout_game_detail_reply_expression);
        assertEquals(View.VISIBLE, faces.getVisibility());
        GridView firstPage = (GridView) ((ViewGroup) faces.getChildAt(0)).getChildAt(0);
        firstPage.getChildAt(0).performClick();
        firstPage.getChildAt(0).performClick();
        EditText edit = (EditText) list.findViewById(R.id.layout_game_detail_reply_edit);
        assertEquals(":):)", edit.getText().toString());
        // the panel's delete key takes the last face away again
        firstPage.getAdapter().getView(firstPage.getCount() - 1, null, firstPage).performClick();
        assertEquals(":)", edit.getText().toString());
        int comments = Backend.rows("comments", "refId", "101");
        list.findViewById(R.id.layout_game_detail_reply_submit).performClick();
        assertEquals("示例应用评论系统升级暂不支持评论!", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, Backend.rows("comments", "refId", "101"));
    }

    /** 详情背后的列表：礼包、开服开测、必读资讯、活动，各自列出该游戏在后台的条目。 */
    @Test
    public void theListsBehindMoreShowTheGamesGiftsServerDatesNewsAndEvents() {
        NormalGameDetailActivity detail = openDetail(openMain(), "101", "剑侠问情");

        ActivityUtils.startGameGiftListActivity(detail, "剑侠问情", "101");
        waitForText(launch(nextStarted(detail)), "剑侠问情新手礼包");
        ActivityUtils.startGameRequireNewsActivity(detail, "剑侠问情", "101");
        waitForText(launch(nextStarted(detail)), "剑侠问情新手攻略：前期快速升级");
        ActivityUtils.startGameActivityListActivity(detail, "剑侠问情", "101");
        waitForText(launch(nextStarted(detail)), "签到送好礼");
        ActivityUtils.startGameKaiFuKaiCeListActivity(detail, "剑侠问情", "101");
        final Activity dates = launch(nextStarted(detail));
        waitFor("the server date", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) dates.findViewById(R.id.activity_game_kaifukaice_list_recyclerview);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    /** 游戏的评测资讯点开评测详情，显示总分和各项评分。 */
    @Test
    public void aReviewOpensFromTheGamesNewsWithItsScores() {
        NormalGameDetailActivity detail = openDetail(openMain(), "105", "魔域传说评测：经典玩法新体验");
        ((View) findText(detail.getWindow().getDecorView(), "魔域传说评测：经典玩法新体验").getParent()).performClick();
        Activity review = launch(nextStarted(detail));
        waitForText(review, "场景精致，特效华丽");
        waitForText(review, "总评分 8.5");
    }

    /** 后台没有这个游戏：详情只显示重试，重试仍然失败时照旧。 */
    @Test
    public void anUnknownGameShowsTheRetryPanel() {
        MainActivity main = openMain();
        ActivityUtils.startNormalGameDetailActivity(main, null, "999");
        final NormalGameDetailActivity detail = launch(nextStarted(main));
        Callable<Boolean> failed = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.layout_normal_game_detail_fail_content).isShown()
                        && detail.findViewById(R.id.layout_normal_game_detail_contentview).getVisibility() == View.GONE;
            }
        };
        waitFor("the retry panel", failed);
        detail.findViewById(R.id.layout_normal_game_detial_fail_retry).performClick();
        idle(500);
        waitFor("the retry panel again", failed);
    }
}
