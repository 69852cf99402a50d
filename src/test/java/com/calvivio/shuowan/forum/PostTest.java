package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityDetailsActivity;
import com.calvivio.shuowan.activities.BigImageBrowseActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.ShareActivity;
import com.calvivio.shuowan.activities.jianghu.ImgPreviewActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuCommentActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailJuBaoMenuActivity;
import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends ForumCase {

    static String comment(JiangHuPostDetailActivity post, int n) {
        ListView list = (ListView) post.findViewById(R.id.activity_jiang_hu_post_detail_listview);
        return ((JiangHuPostCommentBean) list.getItemAtPosition(n + 1)).message;
    }

    @Test
    public void anEventsPostShowsItsCommentsAndIsPraisedReportedAndSharedAndItsImagesOpen() throws Exception {
        newUser("pw5678");
        Activity host = host();
        ActivityUtils.startToActivityDetailsActivity(host, "302", "攻城战截图大赛");
        ActivityDetailsActivity event = launch(nextStarted(host));
        waitForText(event, "攻城战截图大赛");
        View access = event.findViewById(R.id.activity_activity_details_access_activity);
        (access.isShown() ? access : event.findViewById(R.id.activity_activity_details_access_activity_1)).performClick();
        final JiangHuPostDetailActivity post = launch(nextStarted(event));
        waitForText(post, "回帖晒出你的攻城战截图。");
        assertEquals("【活动】攻城战截图大赛", ((TextView) post.findViewById(R.id.layout_title_title)).getText().toString());
        assertEquals("我的攻城截图！", comment(post, 0));
        assertEquals("参与一下", comment(post, 1));
        post.findViewById(R.id.layout_jianghu_post_detail_header_order).performClick();
        waitFor("the newest reply first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "参与一下".equals(comment(post, 0));
            }
        });

        tap(post, "赞");
        waitForToast("点赞成功");
        assertEquals("(1)", ((TextView) post.findViewById(R.id.layout_jianghu_post_detail_header_praise_count)).getText().toString());
        tap(post, "踩");
        waitForToast("您已经评价过了");

        post.findViewById(R.id.layout_jianghu_post_detail_header_share).performClick();
        Intent share = nextStarted(post);
        assertEquals(ShareActivity.class.getName(), component(share));
        assertTrue(share.getStringExtra("share_url").endsWith("/page/thread502.html"));

        JiangHuPostDetailJuBaoMenuActivity report = open(post, R.id.layout_jianghu_post_detail_header_jubao);
        report.findViewById(R.id.activity_post_detail_jubaomenu_report1).performClick();
        waitForToast("举报成功，我们会尽快处理");
        assertTrue(report.isFinishing());
        post.findViewById(R.id.layout_jianghu_post_detail_header_jubao).performClick();
        report = launch(nextStarted(post));
        report.findViewById(R.id.activity_post_detail_jubaomenu_report2).performClick();
        waitForToast("您已经举报过该帖子");

        // a reply's picture opens big; the older reply with a picture is now second
        ((ListView) post.findViewById(R.id.activity_jiang_hu_post_detail_listview)).setSelection(2);
        waitForText(post, "我的攻城截图！");
        ViewGroup pictures = (ViewGroup) findText(post.getWindow().getDecorView(), "我的攻城截图！").getParent();
        ((ViewGroup) pictures.findViewById(R.id.layout_jiang_hu_comment_item_imgs)).getChildAt(0).performClick();
        Intent big = nextStarted(post);
        assertEquals(BigImageBrowseActivity.class.getName(), component(big));
        assertTrue(big.getStringExtra("url").endsWith("/img/reply551.png"));
        launch(big);

        // a photo taken for the post (the camera's result) opens the preview, which wants 15 characters
        Method result = JiangHuPostDetailActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(post, RequestConstants.REQUEST_CAMERA, Activity.RESULT_OK, null);
        ImgPreviewActivity preview = launch(nextStarted(post));
        ((EditText) preview.findViewById(R.id.activity_img_preview_image_edit)).setText("好图");
        menu(preview, 0);
        waitForToast("评论内容不少于15个字！");
    }

    @Test
    public void aReplyWithEmojiAndAPictureIsUploadedAndShown() throws Exception {
        picture("reply.png");
        newUser("pw2468");
        JiangHuPostDetailActivity post = post("512", "求组队刷副本");
        final JiangHuCommentActivity reply = open(post, R.id.activity_jiang_hu_post_detail_comment);
        EditText edit = (EditText) reply.findViewById(R.id.activity_jiang_hu_comment_edit);
        edit.setText("算我一个");
        reply.findViewById(R.id.activity_jiang_hu_comment_face).performClick();
        final ViewGroup pages = (ViewGroup) ((ViewGroup) reply.findViewById(R.id.activity_jiang_hu_comment_expression)).getChildAt(0);
        waitFor("the faces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getChildCount() > 2;
            }
        });
        ((GridView) pages.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("算我一个:D", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
        pickAndUpload(reply);
        reply.findViewById(R.id.activity_jiang_hu_comment_button).performClick();
        waitForToast("回复成功");
        assertTrue(reply.isFinishing());

        post = post("512", "求组队刷副本");
        TextView shown = findText(post.getWindow().getDecorView(), "算我一个:D");
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(1, ((ViewGroup) ((View) shown.getParent()).findViewById(R.id.layout_jiang_hu_comment_item_imgs)).getChildCount());
    }

    @Test
    public void anEmptyReplyIsRefusedAnEndedEventTakesNoneAndALoginIsAsked() {
        JiangHuPostDetailActivity post = post("511", "新手入门攻略分享");
        post.findViewById(R.id.activity_jiang_hu_post_detail_comment).performClick();
        assertEquals(LoginActivity.class.getName(), component(nextStarted(post)));

        newUser("pw1357");
        JiangHuCommentActivity reply = open(post, R.id.activity_jiang_hu_post_detail_comment);
        ((EditText) reply.findViewById(R.id.activity_jiang_hu_comment_edit)).setText("   ");
        reply.findViewById(R.id.activity_jiang_hu_comment_button).performClick();
        waitForToast("请填写评论内容");

        Activity host = host();
        ActivityUtils.startJiangHuCommentActivity(host, "502", "from_activity");
        reply = launch(nextStarted(host));
        ((EditText) reply.findViewById(R.id.activity_jiang_hu_comment_edit)).setText("我来晚了");
        reply.findViewById(R.id.activity_jiang_hu_comment_button).performClick();
        waitForToast("回复失败!");
    }
}
