package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ForgetPswActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPswTest extends AccountTestCase {

    @Test
    public void passwordIsResetByPhoneCodeAndTheLoginScreenLogsInWithIt() {
        String phone = newUser("secret1");
        UserManager.getInst().logout(app());
        LoginActivity login = open(myCentre(), R.id.activity_my_user_layout);
        ForgetPswActivity forget = open(login, R.id.activity_login_tv_forget);
        type(forget, R.id.activity_forget_edt_phone, phone);
        type(forget, R.id.activity_forget_edt_safecode, requestCode(forget.findViewById(R.id.activity_forget_tv_safecode), phone));
        type(forget, R.id.activity_forget_edt_psw, "newpass1");
        forget.findViewById(R.id.activity_forget_btn_forget).performClick();
        waitForFinish(forget);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        waitForFinish(login);
        assertTrue(UserManager.getInst().isLogined());
        assertEquals("newpass1", UserManager.getInst().getPassword());
    }

    @Test
    public void unknownPhonesWrongCodesAndShortPasswordsAreRefused() {
        String phone = newUser("secret1");
        UserManager.getInst().logout(app());
        LoginActivity login = open(myCentre(), R.id.activity_my_user_layout);
        ForgetPswActivity forget = open(login, R.id.activity_login_tv_forget);
        View send = forget.findViewById(R.id.activity_forget_btn_forget);
        type(forget, R.id.activity_forget_edt_phone, freshPhone());
        forget.findViewById(R.id.activity_forget_tv_safecode).performClick();
        waitForToast("该手机号未注册");
        type(forget, R.id.activity_forget_edt_phone, phone);
        type(forget, R.id.activity_forget_edt_safecode, "000000");
        type(forget, R.id.activity_forget_edt_psw, "12345");
        send.performClick();
        assertEquals("请输入6-20个字符的密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.activity_forget_edt_psw, "newpass1");
        send.performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(forget.isFinishing());
        assertFalse(UserManager.getInst().isLogined());
    }
}
