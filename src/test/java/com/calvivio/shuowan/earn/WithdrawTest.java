package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.account.AddAlipayActivity;
import com.calvivio.shuowan.activities.account.ApplyMoneyActivity;
import com.calvivio.shuowan.activities.account.WithDrawRecordActivity;
import com.calvivio.shuowan.activities.earn.AccountChooseAliPayActivity;
import com.calvivio.shuowan.protocol.ProtocolAccountBindAlipay;
import com.calvivio.shuowan.protocol.ProtocolWithDrawApply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends EarnTestCase {

    @Test
    public void aWithdrawalWithinTheBalanceLowersItAndIsRecorded() {
        String phone = userWithFriends(2);
        MainActivity main = earnTab();
        ApplyMoneyActivity apply = open(main, R.id.fragment_earn_withdraw);
        waitForText(apply, "余额：500金币");
        waitForText(apply, "200元");

        AccountChooseAliPayActivity choose = open(apply, R.id.activity_get_money_tv_account);
        waitForText(choose, "您暂未绑定支付宝！");
        AddAlipayActivity add = open(choose, R.id.activity_account_choose_bank_or_alipay_add);
        AccountTest.bindAlipay(add, "李雷", phone, phone);
        tap(choose, phone.substring(0, 3) + "****" + phone.substring(7));
        assertTrue(choose.isFinishing());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(apply, R.id.activity_get_money_tv_account));

        type(apply, R.id.activity_get_money_edt_code, requestCode(apply.findViewById(R.id.activity_get_money_tv_get_code), phone));
        waitForToast("发送成功！");
        tap(apply.findViewById(R.id.activity_get_money_tv_apply));
        tap(dialog("提现确认").findViewById(R.id.layout_floating_permission_dialog_opend));
        dialog("申请成功");
        waitForText(apply, "余额：0金币");
        waitForText(apply, "195元");

        WithDrawRecordActivity records = open(apply, "提现记录");
        waitForText(records, "处理中");
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        String phone = newUser(PASSWORD);
        ApplyMoneyActivity apply = open(earnTab(), R.id.fragment_earn_withdraw);
        waitForText(apply, "余额：100金币");
        assertEquals("余额不足", text(apply, R.id.activity_get_money_tv_need_gold));
        tap(apply.findViewById(R.id.activity_get_money_tv_apply));
        waitForToast("余额不足！~");

        Answer bind = new Answer(), withdraw = new Answer();
        await(new ProtocolAccountBindAlipay(app(), phone, "李雷", bind), bind);
        assertEquals("余额不足", await(new ProtocolWithDrawApply(app(), 1, 5, phone, phone, "000000", "李雷", withdraw), withdraw));
    }
}
