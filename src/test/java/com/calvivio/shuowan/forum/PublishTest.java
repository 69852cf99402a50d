package com.calvivio.shuowan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.jianghu.JiangHuPostDetailActivity;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.MyJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.PublishThemeActivity;
import com.calvivio.shuowan.fragment.jianghu.FragmentJHLatest;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ForumCase {

    static void write(PublishThemeActivity publish, String title, String text) {
        ((EditText) publish.findViewById(R.id.activity_jh_publish_ed_program)).setText(title);
        ((EditText) publish.findViewById(R.id.activity_jh_publish_ed_program_content)).setText(text);
        menu(publish, 0);
    }

    @Test
    public void aNewPostWithAPictureAppearsInThePlateAndInMyPosts() throws Exception {
        picture("post.png");
        newUser("pw8642");
        MainJiangHuActivity plate = plate("512", "求组队刷副本");
        popupMenu(plate, R.id.menu_publish);
        PublishThemeActivity publish = launch(nextStarted(plate));
        pickAndUpload(publish);
        write(publish, "周末开黑", "周末一起打副本，有兴趣的回帖报名吧");
        waitForToast("发布成功!");
        assertTrue(publish.isFinishing());

        fragment(plate, FragmentJHLatest.class).onRefresh();
        inTab(plate, FragmentJHLatest.class, "周末开黑");
        ((View) findText(fragment(plate, FragmentJHLatest.class).getView(), "周末开黑").getParent()).performClick();
        JiangHuPostDetailActivity post = launch(nextStarted(plate));
        waitForText(post, "周末一起打副本，有兴趣的回帖报名吧");
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.layout_jianghu_post_detail_header_imgs)).getChildCount());

        popupMenu(plate, R.id.menu_my);
        MyJiangHuActivity mine = launch(nextStarted(plate));
        waitForText(mine, "周末开黑");
        waitForText(mine, UserManager.getInst().getNickName());
    }

    @Test
    public void aPostWantsALoginATitleAndFifteenCharactersAndMyPostsMayBeEmpty() {
        MainJiangHuActivity plate = plate("511", "新手入门攻略分享");
        popupMenu(plate, R.id.menu_publish);
        assertEquals(LoginActivity.class.getName(), component(nextStarted(plate)));

        newUser("pw9753");
        popupMenu(plate, R.id.menu_publish);
        PublishThemeActivity publish = launch(nextStarted(plate));
        write(publish, "", "内容");
        waitForToast("标题不能为空！");
        write(publish, "标题", "");
        waitForToast("内容不能为空！");
        write(publish, "标题", "太短了");
        waitForToast("输入内容不能少于15个！");
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(publish.isFinishing());
        tapInDialog("确定");
        assertTrue(publish.isFinishing());

        popupMenu(plate, R.id.menu_my);
        MyJiangHuActivity mine = launch(nextStarted(plate));
        waitForText(mine, "您还没有发布帖子");
    }
}
