/*
 * Runs a prize-wheel screen that shows the user's gold balance, a scrolling notice of recent
 * winners, and a wheel whose start click triggers a draw request. A start click passes login,
 * in-progress and phone-binding checks, marks the wheel as drawing and calls drawLottery. A
 * successful draw hands the server's result id to the wheel. When the wheel reports onDrawEnd, the
 * result number picks a coin toast or a dialog that collects QQ, phone or postal details, and
 * every dialog ends in submitWinnerInfo. luckyResultProtocol is shared between the draw request
 * and onDrawEnd, so the prize text always comes from the latest draw. The login, logout and
 * user-info listeners registered in initViews are removed in clearContent.
 */
package com.calvivio.shuowan.activities.earn;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.bean.Address;
import com.calvivio.shuowan.bean.WinnerBean;
import com.calvivio.shuowan.dialog.AlertCheckPhone;
import com.calvivio.shuowan.dialog.AlertDialogLuckyGoods;
import com.calvivio.shuowan.dialog.AlertDialogLuckyQQorPhone;
import com.calvivio.shuowan.dialog.DialogRules;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolLuckyInfo;
import com.calvivio.shuowan.protocol.ProtocolLuckyResult;
import com.calvivio.shuowan.protocol.ProtocolLuckyText;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CoinRewordToastUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.LuckyLotteryView;

import java.util.List;

public class LuckyLotteryActivity extends BaseTitleActivity implements View.OnClickListener, UserManager.IOnLogin, UserManager.IOnLoginOut, AlertDialogLuckyGoods.OnClickConfirmListener, UserManager.IOnUserInfoChange {
    /**
     * Key under which onNewIntent reads a serializable Address to refill the goods dialog.
     */
    public static final String EXTRAS_BEAN = "bean";

    private TextView getGoldButton;
    private TextView explainButton;
    private TextView surplusGoldView;
    private ProtocolLuckyInfo luckyInfoProtocol;
    private ProtocolLuckyResult luckyResultProtocol;
    private ProtocolLuckyText luckyTextProtocol;// 获取中奖消息
    private LuckyLotteryView mLotteryView;
    private AlertCheckPhone checkPhoneDialog;
    private AlertDialogLuckyQQorPhone qqOrPhoneDialog;
    private AlertDialogLuckyGoods luckyGoodsDialog;
    ImageView wheelImage;

    /**
     * Besides the title, adds the single menu item whose click is handled by onTitleMenuAction.
     */
    @Override
    protected void checkPermissions() {
        setTitle("幸运抽奖");
        addMenuItem(R.string.myprize);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_lucky_lottery;
    }

    @Override
    protected void initViews() {
        wheelImage = (ImageView) findViewById(R.id.yuan_pan);


        luckyGoodsDialog = new AlertDialogLuckyGoods(this);
        surplusGoldView = (TextView) findViewById(R.id.tv_surplus);
        // Starting balance from UserManager; later rewritten by onGoldChange, onLogined and the
        // userScore of a successful draw.
        surplusGoldView.setText("" + UserManager.getInst().getmUserGold());
        getGoldButton = (TextView) findViewById(R.id.btn_get_gold);
        mLotteryView = (LuckyLotteryView) findViewById(R.id.activity_lucky_lottery_view);
        explainButton = (TextView) findViewById(R.id.btn_lottery_explain);


        getGoldButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);

        // Confirmation from the goods dialog comes back to this activity's onClickConfirmListener,
        // which submits it as TYPE_GOODS.
        luckyGoodsDialog.setOnClickConfirmListener(this);
        loadWinnerNotice();


        // The wheel calls onStartClick on a tap and onDrawEnd when it stops. Results 7/8 give
        // coins, 4/5 a QQ prize, 3/6 a TYPE_CZK prize and 1/2 a goods prize; any other value only
        // refreshes gold.
        mLotteryView.setOnLuckyLotteryStateChangeListener(new LuckyLotteryView.OnLuckyLotteryStateChangeListener() {
            @Override
            public void onDrawEnd(int result) {
                // The wheel can stop after the activity is finishing, and no dialog may be shown
                // then.
                if (isFinishing()) {
                    return;
                }

                // Runs for every result, before any prize branch.
                UserManager.getInst().updateUserGold();

                if (result == 7 || result == 8) {
                    // intro carries the coin amount as text; an empty intro skips the toast, and a
                    // non-numeric one is caught and only logged.
                    if (!TextUtils.isEmpty(luckyResultProtocol.mLuckyResult.intro)) {
                        try {
                            CoinRewordToastUtils.showCoinRewordToast(Integer.parseInt(luckyResultProtocol.mLuckyResult.intro));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (result == 4 || result == 5) {
                    // Mode 1 dialog; the account the user enters is sent as the qq argument, with
                    // every other detail left empty.
                    qqOrPhoneDialog = new AlertDialogLuckyQQorPhone(LuckyLotteryActivity.this, "", 1, luckyResultProtocol.mLuckyResult.prizeId, "恭喜您抽中" + luckyResultProtocol.mLuckyResult.prizeSet + "大奖，速来填写相关资料领取，手慢则无", new AlertDialogLuckyQQorPhone.OnClickConfirmListener() {
                        @Override
                        public void onClickConfirmListener(String account, String id) {
                            submitWinnerInfo(ProtocolLuckyInfo.TYPE_QQ, id, account, "", "", "");
                        }
                    });
                    qqOrPhoneDialog.show();
                }

                if (result == 3 || result == 6) {
                    // Mode 2 dialog; here the entered account is sent as the phone argument with
                    // TYPE_CZK.
                    qqOrPhoneDialog = new AlertDialogLuckyQQorPhone(LuckyLotteryActivity.this, "", 2, luckyResultProtocol.mLuckyResult.prizeId, "恭喜您抽中" + luckyResultProtocol.mLuckyResult.prizeSet + "大奖，速来填写相关资料领取，手慢则无!", new AlertDialogLuckyQQorPhone.OnClickConfirmListener() {
                        @Override
                        public void onClickConfirmListener(String account, String id) {
                            submitWinnerInfo(ProtocolLuckyInfo.TYPE_CZK, id, "", account, "", "");
                        }
                    });
                    qqOrPhoneDialog.show();
                }

                if (result == 1 || result == 2) {
                    // The dialog is shown before its id, notice and details are set. The details
                    // are prefilled from UserManager's stored real name, phone and address, and
                    // onNewIntent may later overwrite them.
                    luckyGoodsDialog.show();
                    luckyGoodsDialog.setId(luckyResultProtocol.mLuckyResult.prizeId);
                    luckyGoodsDialog.setNotice("恭喜您抽中" + luckyResultProtocol.mLuckyResult.prizeSet + "大奖，速来填写相关资料领取，手慢则无!");
                    luckyGoodsDialog.setInfo(UserManager.getInst().mRealName, UserManager.getInst().mRealPhone, UserManager.getInst().mAddress);
                }

            }

            @Override
            public void onStartClick() {
                // A logged-out tap opens login and never starts a draw.
                if (!UserManager.getInst().isLogined()) {
                    ActivityUtils.startLoginActivity(LuckyLotteryActivity.this, "lucky_draw", "from_lucky_draw", false);
                    return;
                }
                // Ignores taps while a draw is pending or the wheel is spinning, so only one
                // request is in flight.
                if (mLotteryView.isDrawing()) {
                    return;
                }

                // The draw is blocked only when both the bind flag is 0 and the phone number is
                // empty; either one present is enough.
                if (UserManager.getInst().getmBindPhone() == 0
                        && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum())) {
                    checkPhoneDialog = new AlertCheckPhone(LuckyLotteryActivity.this, "抽奖功能需要您账号先绑定手机才能使用！", "", "");
                    checkPhoneDialog.show();
                } else {
                    // The flag is set before the request so repeated taps are dropped; drawLottery
                    // clears it on failure or an empty result.
                    mLotteryView.setDrawing(true);
                    drawLottery();
                }

            }
        });

        // Matched by the removals in clearContent; DanMuManager attaches its overlay to this
        // screen.
        UserManager.getInst().addLoginListener(this);
        UserManager.getInst().addLoginOutListener(this);
        UserManager.getInst().addUserInfoListener(this);
        DanMuManager.getInstance().addDanMuView(this);
    }

    /**
     * 设置抽中奖品信息
     *
     * @param rewordType 奖品类型
     * @param id         奖品id
     * @param qq         奖品qq
     * @param phone      奖品手机号
     * @param name       领奖人姓名
     * @param address    奖品地址
     */
    private void submitWinnerInfo(int rewordType, String id, String qq, String phone, String name, final String address) {
        // The loading dialog is closed by both callbacks. Fields a prize type does not use are
        // passed as empty strings: QQ prizes fill only qq, TYPE_CZK only phone, and goods fill
        // phone, name and address.
        showDloLoading("请稍等...");
        luckyInfoProtocol = new ProtocolLuckyInfo(this, id, rewordType, qq, phone, name, address, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showShortToast(LuckyLotteryActivity.this, message);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    // Either dialog may exist: the goods dialog is created in initViews, and
                    // qqOrPhoneDialog keeps its last instance. Both are dismissed, whichever one
                    // was used.
                    if (luckyGoodsDialog != null) {
                        luckyGoodsDialog.dismiss();
                    }
                    if (qqOrPhoneDialog != null) {
                        qqOrPhoneDialog.dismiss();
                    }
                }
                closeDlgLoading();
                ToastUtils.showShortToast(LuckyLotteryActivity.this, "信息提交成功，请耐心等待后台处理");
            }

        });
        luckyInfoProtocol.postRequest();
    }

    /**
     * Each draw replaces luckyResultProtocol, and onDrawEnd later reads mLuckyResult from this
     * same object.
     */
    private void drawLottery() {
        luckyResultProtocol = new ProtocolLuckyResult(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    // -1 gets a generic retry toast, 501 reopens the phone-binding dialog with the
                    // server's message, and any other code shows that message. All three clear the
                    // drawing flag so the wheel can be tapped again.
                    if (errorCode == -1) {
                        ToastUtils.showShortToast(LuckyLotteryActivity.this, "抽奖失败，请重试！");
                    } else if (errorCode == 501) {
                        checkPhoneDialog = new AlertCheckPhone(LuckyLotteryActivity.this, message, "", "");
                        checkPhoneDialog.show();
                    } else {
                        ToastUtils.showShortToast(LuckyLotteryActivity.this, message);
                    }
                    mLotteryView.setDrawing(false);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // A non-null result updates the balance and gives the wheel its stop index, which
                // leads to onDrawEnd. A null result only clears the drawing flag.
                if (!isFinishing() && luckyResultProtocol.mLuckyResult != null) {
                    surplusGoldView.setText(luckyResultProtocol.mLuckyResult.userScore + "");
                    if (luckyResultProtocol.mLuckyResult != null) {
                        mLotteryView.setSelectedIndex(luckyResultProtocol.mLuckyResult.id);
                    }
                } else if (!isFinishing()) {
                    mLotteryView.setDrawing(false);
                }
            }
        });
        luckyResultProtocol.postRequest();
    }

    /**
     * Unregisters the three UserManager listeners and drops view and protocol references; the
     * network callbacks guard against late arrival with isFinishing.
     */
    @Override
    protected void clearContent() {
        super.clearContent();
        UserManager.getInst().removeUserInfoListener(this);
        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeLoginOutListener(this);

        if (null != explainButton) {
            explainButton.setOnClickListener(null);
            explainButton = null;
        }

        if (null != getGoldButton) {
            getGoldButton.setOnClickListener(null);
            getGoldButton = null;
        }
        luckyInfoProtocol = null;
        surplusGoldView = null;
        luckyTextProtocol = null;
        luckyResultProtocol = null;

        mLotteryView = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "幸运抽奖";
    }

    /**
     * The get-gold button needs login and sends a logged-out user to login with a toast; the
     * explain button shows the rules dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_gold:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startToDailyMustCompleteActivity(this);
                } else {
                    ToastUtils.showShortToast(this, "请先登录");
                    ActivityUtils.startLoginActivity(this, "", "", false);
                }
                break;
            case R.id.btn_lottery_explain:
                DialogRules dialog = new DialogRules(this, "");
                dialog.show();
                break;
        }
    }

    /**
     * Called from initViews and again from onLogined; it fills tv_gonggao with one HTML line
     * listing every winner, or a failure text.
     */
    private void loadWinnerNotice() {
        luckyTextProtocol = new ProtocolLuckyText(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    TextView tv = (TextView) findViewById(R.id.tv_gonggao);
                    tv.setText("获取数据失败");
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    // The winner list arrives as the second element of a KeyValuePair; an empty
                    // list leaves the notice blank.
                    List<WinnerBean> list = (List<WinnerBean>) ((KeyValuePair) result).second;
                    String text = "";
                    for (WinnerBean bean : list) {
                        // Each entry is padded with five &nbsp; on each side. The color is the int
                        // from getColor written out in decimal.
                        text = text + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;恭喜<font color=" + getResources().getColor(R.color.lucky_red) + ">" + bean.username + "</font>抽中<font color = " + getResources().getColor(R.color.lucky_red) + "> " + bean.prize_name + "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                    }
                    TextView tv = (TextView) findViewById(R.id.tv_gonggao);
                    // Html.fromHtml turns the font colors and &nbsp; entities into styled text.
                    tv.setText(Html.fromHtml(text));
                }
            }
        });

        luckyTextProtocol.postRequest();
    }

    @Override
    protected void onTitleMenuAction(int menuId) {
        super.onTitleMenuAction(menuId);
        // Only logged-in users reach their winnings page; others get a toast and the login screen.
        if (UserManager.getInst().isLogined()) {
            ActivityUtils.startToMyWinningActivity(this, null);
        } else {
            ToastUtils.showShortToast(this, "请先登录");
            ActivityUtils.startLoginActivity(this, "", "", false);
        }
    }

    @Override
    public void onLogined() {
        // Refreshes both the balance and the winner notice once login completes.
        surplusGoldView.setText("" + UserManager.getInst().getmUserGold());
        loadWinnerNotice();
    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onLoginedFailed() {

    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onClickConfirmListener(String id, String name, String phone, String address) {
        submitWinnerInfo(ProtocolLuckyInfo.TYPE_GOODS, id, "", phone, name, address);
    }

    /**
     * Only the gold count is used; both money values are ignored.
     */
    @Override
    public void onGoldChange(double userMoney, double userVipMoney, int userGold) {
        surplusGoldView.setText("" + userGold);
    }

    @Override
    public void onIconChange(String icon) {

    }

    @Override
    public void onNickNameChange(String nickName) {

    }

    /**
     * When the activity is brought back with an Address under EXTRAS_BEAN, that address fills the
     * goods dialog; without one, the dialog falls back to UserManager's stored details.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Address addressBean = (Address) intent.getSerializableExtra(EXTRAS_BEAN);
        if (addressBean == null) {
            luckyGoodsDialog.setInfo(UserManager.getInst().mRealName, UserManager.getInst().mRealPhone, UserManager.getInst().mAddress);
        } else {
            luckyGoodsDialog.setInfo(addressBean.realname, addressBean.mobile, addressBean.address);
        }
    }

}
