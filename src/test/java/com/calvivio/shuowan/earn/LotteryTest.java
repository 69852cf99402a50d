package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.earn.LuckyLotteryActivity;
import com.calvivio.shuowan.activities.my.MyWinningActivity;
import com.calvivio.shuowan.protocol.ProtocolPhoneUnBind;
import com.calvivio.shuowan.protocol.ProtocolSendMsg;
import com.calvivio.shuowan.widget.LuckyLotteryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest extends EarnTestCase {

    @Test
    public void aDrawCostsTwentyGoldAndPaysWhatTheBackendDrew() {
        newUser(PASSWORD);
        final LuckyLotteryActivity lottery = open(earnTab(), R.id.fragment_earn_lottery);
        waitForText(lottery, "100");
        final LuckyLotteryView wheel = (LuckyLotteryView) lottery.findViewById(R.id.activity_lucky_lottery_view);
        wheel.performClick();
        waitFor("the wheel to stop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wheel.isDrawing() && !"100".equals(text(lottery, R.id.tv_surplus));
            }
        });
        // 100 - 20, plus the coins of slot 7 (5) or 8 (30); any other slot is a prize to claim in a dialog
        String left = text(lottery, R.id.tv_surplus);
        assertTrue(left, left.equals("85") || left.equals("110") || left.equals("80") && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theBackendAsksAUserWithoutAPhoneToBindOneAndTheWinnersAreAnnounced() {
        String phone = newUser(PASSWORD);
        String registerCode = Backend.code(phone);
        new ProtocolSendMsg(app(), phone, ProtocolSendMsg.PAGE_UNBIND, null).postRequest();
        waitForNewCode(phone, registerCode);
        Answer unbind = new Answer();
        assertNull(await(new ProtocolPhoneUnBind(app(), "0", phone, Backend.code(phone), "", unbind), unbind));

        final LuckyLotteryActivity lottery = open(earnTab(), R.id.fragment_earn_lottery);
        waitFor("the winners", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(lottery, R.id.tv_gonggao).contains("恭喜小萌新抽中 10金币");
            }
        });
        tap(lottery.findViewById(R.id.btn_lottery_explain));
        dialog("规则说明").dismiss();
        lottery.findViewById(R.id.activity_lucky_lottery_view).performClick();
        dialog("请先绑定手机号再参与抽奖");
    }

    @Test
    public void aWonPrizeIsClaimedWithAnAddressFromMyPrizes() {
        login("13800000002", PASSWORD);
        LuckyLotteryActivity lottery = open(earnTab(), R.id.fragment_earn_lottery);
        MyWinningActivity prizes = open(lottery, "我的奖品");
        tap(row(prizes, "游戏周边抱枕").findViewById(R.id.mywinning_change_info));
        Dialog goods = dialog("中奖通知");
        tap(goods.findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForToast("请填写正确的收件人姓名");
        type(goods, R.id.layout_dialog_lucky_goods_name, "李四");
        type(goods, R.id.layout_dialog_lucky_goods_phone, "1390000");
        type(goods, R.id.layout_dialog_lucky_goods_address, "上海市浦东新区世纪大道100号");
        tap(goods.findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForToast("请填写正确的联系电话名");
        type(goods, R.id.layout_dialog_lucky_goods_phone, "13900001111");
        tap(goods.findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForToast("信息提交成功，请耐心等待后台处理");
    }

    static void waitForNewCode(final String phone, final String old) {
        waitFor("a new SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !old.equals(Backend.code(phone));
            }
        });
    }
}
