package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.account.AccountActivity;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.activities.account.AddBankActivity;
import com.calvivio.shuowan.activities.my.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends EarnTestCase {

    /** Account management, from the user centre behind the main screen's user icon. */
    static AccountActivity accounts() {
        MainActivity main = earnTab();
        MyActivity my = open(main, R.id.layout_earn_fragment_header_user);
        return open(my, R.id.activity_my_account);
    }

    static void bindAlipay(AddAlipayActivity add, String name, String account, String again) {
        type(add, R.id.activity_account_bind_alipay_edt_username, name);
        type(add, R.id.activity_account_bind_alipay_edt_account, account);
        type(add, R.id.activity_account_bind_alipay_edt_account_again, again);
        tap(add.findViewById(R.id.activity_account_bind_alipay_tv_bind));
    }

    @Test
    public void alipayAndBankAccountsAreBoundListedAndUnbound() {
        newUser(PASSWORD);
        AccountActivity accounts = accounts();
        waitForText(accounts, "您暂未绑定支付宝！");
        AddAlipayActivity alipay = open(accounts, R.id.activity_account_add);
        bindAlipay(alipay, "张三", "13900006666", "13900006666");
        waitForToast("添加成功");
        waitForText(accounts, "139****6666");

        tap(accounts.findViewById(R.id.activity_account_tab_bank));
        AddBankActivity bank = open(accounts, R.id.activity_account_add);
        type(bank, R.id.activity_account_bind_bank_edt_username, "张三");
        tap(bank.findViewById(R.id.activity_account_bind_bank_tv_choose_bank));
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_bank_choose_list);
        shadowOf(banks).populateItems();
        shadowOf(banks).performItemClick(2);
        assertEquals("中国建设银行", text(bank, R.id.activity_account_bind_bank_tv_choose_bank));
        tap(bank.findViewById(R.id.activity_account_bind_bank_tv_choose_area));
        Dialog area = ShadowDialog.getLatestDialog();
        tap(area.findViewById(R.id.alertdialog_bank_area_choose_tv_ok));
        type(bank, R.id.activity_account_bind_bank_edt_detail, "西湖支行");
        type(bank, R.id.activity_account_bind_bank_edt_account, "6217000010001234");
        tap(bank.findViewById(R.id.activity_account_bind_bank_tv_bind));
        waitForToast("添加成功");
        waitForText(accounts, "中国建设银行");

        tap(accounts.findViewById(R.id.activity_account_tab_alipay));
        tap(accounts, "解绑");
        tap(dialog("确认删除账号").findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForText(accounts, "您暂未绑定支付宝！");
    }

    @Test
    public void theFormsCheckTheirFieldsAndTheBackendRefusesATwiceBoundAccount() {
        newUser(PASSWORD);
        AccountActivity accounts = accounts();
        AddAlipayActivity alipay = open(accounts, R.id.activity_account_add);
        bindAlipay(alipay, "张三", "13900006666", "13900006667");
        waitForToast("对不起，您输入的支付宝账号不一致");
        bindAlipay(alipay, "张三", "zhangsan", "zhangsan");
        waitForToast("请输入正确的支付宝账号（邮箱或手机号）");
        bindAlipay(alipay, "张三", "zhang@example.com", "zhang@example.com");
        waitForToast("添加成功");
        alipay = open(accounts, R.id.activity_account_add);
        bindAlipay(alipay, "张三", "zhang@example.com", "zhang@example.com");
        waitForToast("该支付宝账号已绑定");

        tap(accounts.findViewById(R.id.activity_account_tab_bank));
        AddBankActivity bank = open(accounts, R.id.activity_account_add);
        type(bank, R.id.activity_account_bind_bank_edt_username, "张三");
        tap(bank.findViewById(R.id.activity_account_bind_bank_tv_bind));
        waitForToast("请选择银行");
    }
}
