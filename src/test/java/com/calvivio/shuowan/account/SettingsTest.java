package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.my.AboutActivityOfAboutActivity;
import com.calvivio.shuowan.activities.my.FeedbackActivity;
import com.calvivio.shuowan.activities.my.FileDirChooserActivity;
import com.calvivio.shuowan.activities.my.FunctionIntroductionActivity;
import com.calvivio.shuowan.activities.my.MyAboutActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.activities.my.SettingsActivity;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.widget.UploadImageManagerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestCase {

    @Test
    public void switchesAndTheDownloadCountAreKeptAndADownloadDirIsChosen() {
        MyActivity my = myCentre();
        SettingsActivity settings = open(my, R.id.activity_my_settings);
        CompoundButton wifiOnly = (CompoundButton) settings.findViewById(R.id.my_wifi_only);
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertFalse(new PreferenceWrapper().getBooleanValue("download_method", true));
        settings.findViewById(R.id.activity_my_setting_subtract).performClick();
        assertEquals("2", text(settings, R.id.my_setting_numbers));
        settings.findViewById(R.id.activity_my_setting_add).performClick();
        settings.findViewById(R.id.activity_my_setting_add).performClick();
        assertEquals("4", text(settings, R.id.my_setting_numbers));

        new File(Environment.getExternalStorageDirectory(), "games").mkdirs();
        settings.findViewById(R.id.layout_download_dir).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        FileDirChooserActivity chooser = launch(request.intent);
        ListView dirs = (ListView) chooser.findViewById(R.id.filelist);
        int games = -1;
        for (int i = 0; i < dirs.getAdapter().getCount(); i++) {
            if (dirs.getAdapter().getItem(i).toString().endsWith("games")) {
                games = i;
            }
        }
        dirs.performItemClick(null, games, games);
        chooser.findViewById(R.id.fileok).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(settings).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("/games/", text(settings, R.id.download_dir));

        SettingsActivity again = open(my, R.id.activity_my_settings);
        assertFalse(((CompoundButton) again.findViewById(R.id.my_wifi_only)).isChecked());
        assertEquals("4", text(again, R.id.my_setting_numbers));
        assertEquals("/games/", text(again, R.id.download_dir));
    }

    @Test
    public void aboutShowsTheVersionOffersTheServedUpdateAndOpensTheIntroductions() {
        MyActivity my = myCentre();
        MyAboutActivity about = open(my, R.id.activity_my_about);
        assertEquals("5.1.2", text(about, R.id.about_version_name));
        about.findViewById(R.id.about_my_about_checkupdate).performClick();
        waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), "5.1.3") != null;
            }
        });
        ShadowDialog.getLatestDialog().dismiss();
        FunctionIntroductionActivity intro = open(about, R.id.about_my_function_introduce);
        waitForText(intro, "功能介绍");
        AboutActivityOfAboutActivity us = open(about, R.id.about_my_about_about);
        assertTrue(text(us, R.id.version_name).endsWith("5.1.2"));
        assertTrue(open(about, R.id.about_my_feedback) instanceof FeedbackActivity);
    }

    @Test
    public void feedbackNeedsAContactAndATextAndIsSentWithAnUploadedScreenshot() throws Exception {
        newUser("secret1");
        MyAboutActivity about = open(myCentre(), R.id.activity_my_about);
        FeedbackActivity feedback = open(about, R.id.about_my_feedback);
        View send = feedback.findViewById(R.id.feedback_send);
        send.performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.activity_feedback_et_contact, "1234");
        send.performClick();
        assertEquals("请输入正确的联系方式！", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.activity_feedback_et_contact, "12345");
        type(feedback, R.id.activity_feedback_et_content, "  ");
        send.performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((View) feedback.findViewById(R.id.layout_add_image_button).getParent()).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File screenshot = new File(app().getCacheDir(), "screenshot.png");
        FileOutputStream out = new FileOutputStream(screenshot);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> files = new ArrayList<String>();
        files.add(screenshot.getPath());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("publish_files", files));
        final UploadImageManagerLayout images = (UploadImageManagerLayout) feedback.findViewById(R.id.layout_upload_image_manager_content);
        waitFor("the screenshot's upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.isAllUploaded();
            }
        });
        type(feedback, R.id.activity_feedback_et_content, "下载到一半停了");
        send.performClick();
        waitForFinish(feedback);
        assertEquals("提交成功，感谢您的支持!!", ShadowToast.getTextOfLatestToast());
    }
}
