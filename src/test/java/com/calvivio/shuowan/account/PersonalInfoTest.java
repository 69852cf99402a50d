package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.PersonalInfoActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.dialog.AlertDialogChange;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AccountTestCase {

    private static Dialog tapForDialog(Activity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
    }

    /** Drags a wheel of the picker (five items high) by one item downwards, as a finger does. */
    private static void dragDown(View wheel) {
        float item = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 2 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 2 * item, 0));
    }

    private static PersonalInfoActivity personalInfo(MyActivity my) {
        PersonalInfoActivity info = open(my, R.id.activity_my_user_layout);
        waitForText(info, "绑定邮箱");
        return info;
    }

    @Test
    public void nicknameSexBirthdayAndQqAreSavedAndShownAgain() {
        String phone = newUser("secret1");
        MyActivity my = myCentre();
        PersonalInfoActivity info = personalInfo(my);
        Dialog nickname = tapForDialog(info, R.id.activity_personal_info_rl_nickname);
        type(nickname, R.id.layout_dialog_nickname_edit, "小明");
        confirm(nickname);
        waitForText(info, "小明");
        waitForText(my, "小明");

        assertEquals("", text(info, R.id.activity_personal_info_tv_sex));
        Dialog sex = tapForDialog(info, R.id.activity_personal_info_rl_sex);
        sex.findViewById(R.id.laytou_dialog_sex_nv).performClick();
        waitForText(info, "女");

        Dialog birthday = tapForDialog(info, R.id.activity_personal_info_rl_birthday);
        dragDown(((ViewGroup) birthday.findViewById(R.id.layout_dialog_birthday_date)).getChildAt(0));
        confirm(birthday);
        waitForText(info, "1994-07-15");

        Dialog qq = tapForDialog(info, R.id.activity_personal_info_rl_qq);
        type(qq, R.id.layout_dialog_qq_edit, "1234567");
        confirm(qq);
        waitForText(info, "1234567");

        UserManager.getInst().logout(app());
        login(phone, "secret1");
        PersonalInfoActivity again = personalInfo(my);
        assertEquals("小明", text(again, R.id.activity_personal_info_tv_nicname));
        assertEquals("女", text(again, R.id.activity_personal_info_tv_sex));
        assertEquals("1994-07-15", text(again, R.id.activity_personal_info_tv_birthday));
        assertEquals("1234567", text(again, R.id.activity_personal_info_tv_qq));
    }

    @Test
    public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        newUser("secret1");
        PersonalInfoActivity info = personalInfo(myCentre());
        Dialog chooser = tapForDialog(info, R.id.activity_personal_info_rl_userimg);
        chooser.findViewById(R.id.laytou_alerdialog_header_icon_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app().getCacheDir(), "album.jpg");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        waitForToast("上传成功");
        assertTrue(UserManager.getInst().getUserIcon().startsWith(Backend.baseUrl() + "/upload/"));
    }

    @Test
    public void emailIsBoundThePhoneChangedAndTheEmailUnbound() {
        String phone = newUser("secret1");
        PersonalInfoActivity info = personalInfo(myCentre());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, R.id.activity_personal_info_tv_phone));
        String email = "u" + phone + "@example.com";

        Dialog bind = tapForDialog(info, R.id.activity_personal_info_rl_email);
        type(bind, R.id.dialog_personal_bind_edt_account, email);
        type(bind, R.id.dialog_personal_bind_edt_code, requestCode(bind.findViewById(R.id.dialog_personal_bind_btn_send_code), email));
        type(bind, R.id.dialog_personal_bind_edt_psw, "secret1");
        confirm(bind);
        waitForText(info, "u****" + phone.substring(10) + "@example.com");

        Dialog choose = tapForDialog(info, R.id.activity_personal_info_rl_phone);
        choose.findViewById(R.id.layout_dialog_choose_account_change).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        String newPhone = freshPhone();
        type(change, R.id.dialog_personal_change_edt_old_code, requestCode(change.findViewById(R.id.dialog_personal_change_btn_send_old_code), phone));
        type(change, R.id.dialog_personal_change_edt_account, newPhone);
        type(change, R.id.dialog_personal_change_edt_code, requestCode(change.findViewById(R.id.dialog_personal_change_btn_send_code), newPhone));
        type(change, R.id.dialog_personal_change_edt_psw, "secret1");
        confirm(change);
        waitForText(info, newPhone.substring(0, 3) + "****" + newPhone.substring(7));

        choose = tapForDialog(info, R.id.activity_personal_info_rl_email);
        choose.findViewById(R.id.layout_dialog_choose_account_unbind).performClick();
        Dialog unbind = ShadowDialog.getLatestDialog();
        type(unbind, R.id.dialog_personal_unbind_edt_code, requestCode(unbind.findViewById(R.id.dialog_personal_unbind_btn_send_code), email));
        type(unbind, R.id.dialog_personal_unbind_edt_psw, "secret1");
        confirm(unbind);
        waitForText(info, "绑定邮箱");

        UserManager.getInst().logout(app());
        login(newPhone, "secret1");
        assertEquals(newPhone, UserManager.getInst().getmPhoneNum());
        assertEquals("", UserManager.getInst().getmEmail());
    }

    @Test
    public void emptyUnchangedOrTooLongNicknamesAndBadQqsAreRefused() {
        newUser("secret1");
        PersonalInfoActivity info = personalInfo(myCentre());
        String name = UserManager.getInst().getNickName();
        Dialog nickname = tapForDialog(info, R.id.activity_personal_info_rl_nickname);
        type(nickname, R.id.layout_dialog_nickname_edit, " ");
        confirm(nickname);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.layout_dialog_nickname_edit, name);
        confirm(nickname);
        assertEquals("昵称未改变", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.layout_dialog_nickname_edit, "一二三四五六七八九十一二三");
        confirm(nickname);
        waitForToast("昵称长度为1到12个字");
        assertEquals(name, text(info, R.id.activity_personal_info_tv_nicname));

        Dialog qq = tapForDialog(info, R.id.activity_personal_info_rl_qq);
        type(qq, R.id.layout_dialog_qq_edit, "12ab");
        confirm(qq);
        waitForToast("QQ号格式不正确");
        assertTrue(qq.isShowing());
        assertEquals("", text(info, R.id.activity_personal_info_tv_qq));
    }

    @Test
    public void bindingAsksForAPasswordAndARightOneAndTheOnlyBoundPhoneCanOnlyBeChanged() {
        String phone = newUser("secret1");
        PersonalInfoActivity info = personalInfo(myCentre());
        assertTrue(tapForDialog(info, R.id.activity_personal_info_rl_phone) instanceof AlertDialogChange);

        Dialog bind = tapForDialog(info, R.id.activity_personal_info_rl_email);
        type(bind, R.id.dialog_personal_bind_edt_account, "not-an-email");
        bind.findViewById(R.id.dialog_personal_bind_btn_send_code).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        String email = "w" + phone + "@example.com";
        type(bind, R.id.dialog_personal_bind_edt_account, email);
        type(bind, R.id.dialog_personal_bind_edt_code, requestCode(bind.findViewById(R.id.dialog_personal_bind_btn_send_code), email));
        confirm(bind);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.dialog_personal_bind_edt_psw, "wrong1");
        confirm(bind);
        waitForToast("密码错误");
        assertTrue(bind.isShowing());
        assertEquals("绑定邮箱", text(info, R.id.activity_personal_info_tv_email));
    }
}
