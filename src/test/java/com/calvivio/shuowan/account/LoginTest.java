package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.LoginPhoneActivity;
import com.calvivio.shuowan.activities.PersonalInfoActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestCase {

    private static LoginActivity loginScreen(MyActivity my) {
        return open(my, R.id.activity_my_user_layout);
    }

    @Test
    public void rightPasswordLogsInAndTheCentreShowsTheUser() {
        String phone = newUser("secret1");
        UserManager.getInst().logout(app());
        MyActivity my = myCentre();
        LoginActivity login = loginScreen(my);
        type(login, R.id.activity_login_edt_phone, phone);
        type(login, R.id.activity_login_edt_psw, "secret1");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        waitForFinish(login);
        assertTrue(UserManager.getInst().isLogined());
        waitForText(my, "玩家" + phone.substring(7));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        String phone = newUser("secret1");
        UserManager.getInst().logout(app());
        LoginActivity login = loginScreen(myCentre());
        View button = login.findViewById(R.id.activity_login_tv_login);
        type(login, R.id.activity_login_edt_phone, " ");
        button.performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_edt_phone, phone);
        type(login, R.id.activity_login_edt_psw, "");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_login_edt_psw, "wrong1");
        button.performClick();
        waitForToast("用户名或密码错误");
        assertFalse(UserManager.getInst().isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneLoginBySmsCode() {
        String phone = newUser("secret1");
        UserManager.getInst().logout(app());
        LoginActivity login = loginScreen(myCentre());
        LoginPhoneActivity byPhone = open(login, R.id.activity_login_tv_phone_login);
        type(byPhone, R.id.activity_phone_login_edt_phone, phone);
        type(byPhone, R.id.activity_phone_login_edt_safecode, "000000");
        byPhone.findViewById(R.id.activity_phone_login_btn_login).performClick();
        waitForToast("验证码错误或已过期");
        type(byPhone, R.id.activity_phone_login_edt_safecode, requestCode(byPhone.findViewById(R.id.activity_phone_login_tv_safecode), phone));
        byPhone.findViewById(R.id.activity_phone_login_btn_login).performClick();
        waitForFinish(byPhone);
        assertTrue(UserManager.getInst().isLogined());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromPersonalInfoEndsTheSession() {
        newUser("secret1");
        MyActivity my = myCentre();
        PersonalInfoActivity info = open(my, R.id.activity_my_user_layout);
        info.findViewById(R.id.activity_personal_info_tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        Intent next = nextStarted(info);
        assertEquals(LoginActivity.class.getName(), component(next));
        assertFalse(UserManager.getInst().isLogined());
        waitForText(my, "点击登录");
        assertTrue(info.isFinishing());
    }

    @Test
    public void aLoginElsewhereExpiresTheTokenAndSendsTheUserToLogIn() throws Exception {
        String phone = newUser("secret1");
        post("[{\"action\":\"User/login\",\"params\":{\"type\":\"normal\",\"userName\":\"" + phone + "\",\"pwd\":\"secret1\"}}]");
        MyActivity my = myCentre();
        waitForToast("登录过期或账号在其他设备登录!");
        Intent next = nextStarted(my);
        assertEquals(LoginActivity.class.getName(), component(next));
        assertFalse(UserManager.getInst().isLogined());
    }

    /** A request from another device, straight to the backend. */
    private static void post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.baseUrl()).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        c.getInputStream().close();
    }
}
