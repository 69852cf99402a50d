package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.GoodsDetailsActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.award.ExchageRecordActivity;
import com.calvivio.shuowan.activities.award.ExchangeVirtualDetailActivity;
import com.calvivio.shuowan.activities.earn.BalanceOfPaymentActivity;
import com.calvivio.shuowan.activities.earn.GreatChangeActivity;
import com.calvivio.shuowan.activities.earn.VouchersActivity;
import com.calvivio.shuowan.game.InstalledGamesTest;
import com.calvivio.shuowan.protocol.ProtocolConvertibilityGoodsSubmit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends EarnTestCase {

    static final int CONFIRM = R.id.layout_floating_permission_dialog_opend;

    @Test
    public void goodsAreExchangedForGoldAndShipToTheGivenAddress() {
        newUser(PASSWORD);
        MainActivity main = earnTab();
        GreatChangeActivity store = open(main, R.id.fragment_earn_convertibility);
        tap(store.findViewById(R.id.activity_earn_money_game_surround));
        GoodsDetailsActivity goods = open(store, "说玩定制贴纸");
        waitForText(goods, "立即兑换");
        tap(goods.findViewById(R.id.activity_goods_details_submit));
        Dialog confirm = dialog("兑换确认");
        // 100 gold buys one 80-gold sticker, not two
        tap(confirm.findViewById(R.id.layout_submit_convertibility_add));
        waitForToast("您的金币不足");
        assertEquals("1", text(confirm.getWindow().getDecorView(), R.id.layout_submit_convertibility_num));
        type(confirm, R.id.layout_submit_convertibility_name, "王五");
        type(confirm, R.id.layout_submit_convertibility_phone, "13900002222");
        type(confirm, R.id.layout_submit_convertibility_address, "广州市天河区体育西路1号");
        tap(confirm.findViewById(CONFIRM));
        waitForToast("兑换成功");

        ExchageRecordActivity records = open(store, "兑换记录");
        waitForText(records, "说玩定制贴纸");
        waitForText(records, "处理中");
        BalanceOfPaymentActivity payments = open(main, R.id.item_gold_sum_parent);
        waitForText(payments, "-80");
    }

    @Test
    public void aTopUpIsExchangedForGoldToTheGivenNumber() {
        userWithFriends(2);
        GreatChangeActivity store = open(earnTab(), R.id.fragment_earn_convertibility);
        ExchangeVirtualDetailActivity topUp = open(store, "5元话费充值");
        waitForText(topUp, "立即兑换");
        tap(topUp.findViewById(R.id.activity_exchange_virtual_detail_tv_exchage));
        Dialog confirm = dialog("兑换确认");
        tap(confirm.findViewById(CONFIRM));
        waitForToast("请输入要充值的手机号码");
        type(confirm, R.id.layout_dialog_exchage_virtual_edt_num, "13900003333");
        tap(confirm.findViewById(CONFIRM));
        waitForToast("兑换成功");
        waitForText(topUp, "余额不足");
    }

    @Test
    public void goodsBeyondTheGoldOrOutOfStockAreNotExchanged() {
        newUser(PASSWORD);
        GreatChangeActivity store = open(earnTab(), R.id.fragment_earn_convertibility);
        tap(store.findViewById(R.id.activity_earn_money_game_surround));
        GoodsDetailsActivity pillow = open(store, "剑侠问情周边抱枕");
        waitForText(pillow, "余额不足");
        tap(pillow.findViewById(R.id.activity_goods_details_submit));
        assertEquals(null, findDialog("兑换确认"));
        GoodsDetailsActivity pad = open(store, "无线游戏手柄");
        waitForText(pad, "兑换完毕");

        Answer order = new Answer();
        assertEquals("金币不足", await(new ProtocolConvertibilityGoodsSubmit(app(), "703", "王五", "13900002222", "广州市天河区", "1", order), order));
    }

    @Test
    public void aWelcomeVoucherIsActivatedBeforeUse() {
        newUser(PASSWORD);
        VouchersActivity vouchers = open(earnTab(), R.id.fragment_earn_voucher);
        tap(vouchers, "未激活");
        waitForToast("激活成功");
        InstalledGamesTest.install("com.example.jianxia", 1, "1.0");
        assertEquals("com.example.jianxia.MainActivity", component(opens(vouchers, waitForText(vouchers, "立即使用"))));
    }
}
