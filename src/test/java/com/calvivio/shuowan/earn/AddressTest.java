package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.GoodsDetailsActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.earn.GreatChangeActivity;
import com.calvivio.shuowan.activities.my.MyAddressManagerActivity;
import com.calvivio.shuowan.activities.my.MyJoinActivityActivity;
import com.calvivio.shuowan.activities.my.ReceivingAddressActivity;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddressTest extends EarnTestCase {

    /** The address manager, as the exchange form's "choose" opens it. */
    static MyAddressManagerActivity addresses() {
        GreatChangeActivity store = open(earnTab(), R.id.fragment_earn_convertibility);
        tap(store.findViewById(R.id.activity_earn_money_game_surround));
        GoodsDetailsActivity goods = open(store, "说玩定制贴纸");
        waitForText(goods, "立即兑换");
        tap(goods.findViewById(R.id.activity_goods_details_submit));
        tap(dialog("兑换确认").findViewById(R.id.layout_submit_convertibility_choose));
        return launch(nextStarted(goods));
    }

    /** Fills the address form the tap opens, saves it and hands the result back as the host does. */
    static ReceivingAddressActivity save(MyAddressManagerActivity manager, View tapped, String name, String phone, String address) {
        tap(tapped);
        Intent intent = nextStarted(manager);
        ReceivingAddressActivity form = launch(intent);
        type(form, R.id.et_receiving_name, name);
        type(form, R.id.et_receiving_phone, phone);
        type(form, R.id.et_receiving_address, address);
        final Toast before = ShadowToast.getLatestToast();
        tap(form, "完成");
        waitFor("the form's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != before;
            }
        });
        if (form.isFinishing()) {
            shadowOf(manager).receiveResult(intent, Activity.RESULT_CANCELED, null);
        }
        return form;
    }

    @Test
    public void anAddressIsAddedAndEditedAndHandedBackToTheExchange() {
        newUser(PASSWORD);
        MyAddressManagerActivity manager = addresses();
        waitForText(manager, "暂无数据");
        save(manager, manager.findViewById(R.id.activity_address_managers_add_new_address), "赵六", "13900004444", "杭州市西湖区文三路1号");
        waitForToast("保存成功");
        View first = row(manager, "赵六");

        ReceivingAddressActivity edit = save(manager, first.findViewById(R.id.item_address_compile), "赵六", "13900004444", "杭州市西湖区文三路2号");
        assertTrue(edit.isFinishing());
        tap(row(manager, "杭州市西湖区文三路2号"));
        Address chosen = (Address) nextStarted(manager).getSerializableExtra(GoodsDetailsActivity.EXTRAS_BEAN);
        assertEquals("杭州市西湖区文三路2号", chosen.address);
    }

    @Test
    public void theFormChecksItsFieldsAndAddressesBecomeDefaultOrAreDeleted() {
        newUser(PASSWORD);
        MyAddressManagerActivity manager = addresses();
        View add = manager.findViewById(R.id.activity_address_managers_add_new_address);
        save(manager, add, "", "13900004444", "杭州市").finish();
        waitForToast("请输入缺少的内容！");
        save(manager, add, "赵六", "1390000", "杭州市").finish();
        waitForToast("请输入正确的手机号码");

        save(manager, add, "赵六", "13900004444", "杭州市西湖区文三路1号");
        row(manager, "赵六");
        save(manager, add, "孙七", "13900005555", "南京市鼓楼区中山路1号");
        tap(row(manager, "孙七").findViewById(R.id.item_address_default));
        waitForToast("设置成功");
        assertEquals("南京市鼓楼区中山路1号", UserManager.getInst().mAddress);

        tap(row(manager, "赵六").findViewById(R.id.item_address_delet));
        Dialog sure = dialog("你确定要删除本条信息?");
        tap(sure.findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForToast("删除成功");
        assertFalse(sure.isShowing());
        assertEquals(1, Backend.rows("addresses", "userId", UserManager.getInst().getUserId()));
        final View list = manager.findViewById(R.id.activity_address_managers_recyclerview);
        waitFor("the deleted address to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, "赵六") == null && findText(list, "孙七") != null;
            }
        });
    }

    @Test
    public void aWonEventsPrizeIsAcceptedWithAShippingAddress() {
        login("13800000002", PASSWORD);
        MainActivity main = earnTab();
        ActivityUtils.startToMyJoinActivity(main, null, "302");
        MyJoinActivityActivity joined = launch(nextStarted(main));
        waitForText(joined, "攻城战截图大赛");
        tap(row(joined, "攻城战截图大赛").findViewById(R.id.item_my_joined_activity_view_click_btn));
        Dialog contact = dialog("联系方式确认");
        type(contact, R.id.layout_my_activity_accept_prize_name, "小萌新");
        type(contact, R.id.layout_my_activity_accept_prize_phone, "13800000002");
        type(contact, R.id.layout_my_activity_accept_prize_address, "成都市武侯区天府大道1号");
        tap(contact.findViewById(R.id.layout_floating_permission_dialog_opend));
        waitForToast("领奖信息已提交");
    }
}
