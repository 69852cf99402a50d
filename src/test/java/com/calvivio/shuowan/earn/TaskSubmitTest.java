package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.earn.SampleFigureActivity;
import com.calvivio.shuowan.activities.earn.TaskSubmitActivity;
import com.calvivio.shuowan.widget.UploadImageItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TaskSubmitTest extends EarnTestCase {

    /** The trial-play game's detail, opened from the earn tab's list. */
    static Activity taskGame(MainActivity main) {
        Activity game = open(main, waitForText(main.findViewById(R.id.fragment_earn_recyclerview), "魔域传说"));
        waitForText(game, "通关第一章");
        return game;
    }

    /** Picks a screenshot as the image picker would hand it back, and waits for its upload. */
    static void pickScreenshot(final TaskSubmitActivity submit) throws Exception {
        File shot = new File(submit.getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        ArrayList<String> files = new ArrayList<String>();
        files.add(shot.getPath());
        tap(submit.findViewById(R.id.layout_add_image_button));
        Intent picker = nextStarted(submit);
        shadowOf(submit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("publish_files", files));
        waitFor("the screenshot's upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                UploadImageItemLayout item = find(submit.getWindow().getDecorView(), UploadImageItemLayout.class);
                return item != null && item.getResId() != null && !item.getResId().isEmpty();
            }
        });
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aTaskIsSubmittedWithAnUploadedScreenshotAndAwaitsReview() throws Exception {
        newUser(PASSWORD);
        MainActivity main = earnTab();
        Activity game = taskGame(main);
        TaskSubmitActivity submit = open(game, "待提交");
        waitForText(submit, "+200币");

        pickScreenshot(submit);
        type(submit, R.id.item_task_submit_layout_task_info_write_id_edit, "player01");
        type(submit, R.id.item_task_submit_layout_task_info_write_name_edit, "剑客");
        type(submit, R.id.item_task_submit_layout_task_info_write_level_edit, "30");
        tap(submit.findViewById(R.id.item_task_submit_layout_task_submit));
        waitForToast("提交成功，请等待审核");
        assertTrue(submit.isFinishing());

        waitForText(taskGame(main), "待审核");
    }

    @Test
    public void theFormWantsAScreenshotAndEveryFieldAndShowsTheSampleFigures() throws Exception {
        newUser(PASSWORD);
        TaskSubmitActivity submit = open(taskGame(earnTab()), "待提交");
        tap(submit.findViewById(R.id.item_task_submit_layout_task_submit));
        waitForToast("请选择图片或图片未全部上传");
        pickScreenshot(submit);
        tap(submit.findViewById(R.id.item_task_submit_layout_task_submit));
        waitForToast("请填写游戏账号");
        type(submit, R.id.item_task_submit_layout_task_info_write_id_edit, "player01");
        tap(submit.findViewById(R.id.item_task_submit_layout_task_submit));
        waitForToast("请填写角色名称");

        SampleFigureActivity figures = open(submit, R.id.item_task_submit_layout_check_demo);
        final ViewPager pager = (ViewPager) figures.findViewById(R.id.activity_sample_figure_detail);
        waitFor("the task's sample figure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 1;
            }
        });
    }
}
