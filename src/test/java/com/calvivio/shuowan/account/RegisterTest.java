package com.calvivio.shuowan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.activities.RegisterActivity;
import com.calvivio.shuowan.activities.my.MyActivity;
import com.calvivio.shuowan.dialog.BaseDialog;
import com.calvivio.shuowan.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestCase {

    private static RegisterActivity registerScreen(MyActivity my) {
        LoginActivity login = open(my, R.id.activity_my_user_layout);
        return open(login, R.id.activity_login_tv_regist);
    }

    /** Types a phone no one has, waits for the backend's check and asks for the SMS code. */
    private static String requestCode(RegisterActivity register) {
        String phone = freshPhone();
        type(register, R.id.activity_regist_edt_phone, phone);
        waitForText(register, "该手机号可正常注册");
        requestCode(register.findViewById(R.id.activity_regist_tv_safecode), phone);
        return phone;
    }

    @Test
    public void newUserRegistersFromTheMemberCentreAndIsLoggedIn() {
        MyActivity my = myCentre();
        RegisterActivity register = registerScreen(my);
        String phone = requestCode(register);
        type(register, R.id.activity_regist_edt_safecode, Backend.code(phone));
        type(register, R.id.activity_regist_edt_psw, "secret1");
        register.findViewById(R.id.activity_regist_btn_regist).performClick();
        waitForFinish(register);
        assertTrue(UserManager.getInst().isLogined());
        waitForText(my, "玩家" + phone.substring(7));
    }

    @Test
    public void emptyBadOrTakenPhonesAndAWrongCodeAreRefused() {
        RegisterActivity register = registerScreen(myCentre());
        View button = register.findViewById(R.id.activity_regist_btn_regist);
        button.performClick();
        assertEquals("手机号码为空！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.activity_regist_edt_phone, "12345");
        type(register, R.id.activity_regist_edt_safecode, "123456");
        type(register, R.id.activity_regist_edt_psw, "secret1");
        button.performClick();
        assertEquals("请检查手机号码！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.activity_regist_edt_phone, "13800000001");
        waitForText(register, "该手机号已注册,");
        assertEquals(View.VISIBLE, register.findViewById(R.id.activity_regist_tv_forget).getVisibility());
        button.performClick();
        assertEquals("请检查手机号是否可用或已注册", ShadowToast.getTextOfLatestToast());

        requestCode(register);
        type(register, R.id.activity_regist_edt_safecode, "000000");
        button.performClick();
        waitForToast("验证码错误或已过期");
        assertFalse(UserManager.getInst().isLogined());
        assertFalse(register.isFinishing());
    }

    @Test
    public void anUnknownInviteCodeIsConfirmedAndRegistrationGoesOn() {
        RegisterActivity register = registerScreen(myCentre());
        String phone = requestCode(register);
        type(register, R.id.activity_regist_edt_safecode, Backend.code(phone));
        type(register, R.id.activity_regist_edt_psw, "secret1");
        type(register, R.id.activity_regist_edt_invate_code, "NOSUCH");
        register.findViewById(R.id.activity_regist_btn_regist).performClick();
        waitFor("the invite-code question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_floating_permission_dialog_opend).performClick();
        waitForFinish(register);
        assertTrue(UserManager.getInst().isLogined());
    }
}
