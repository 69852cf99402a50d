/*
 * Runs a lucky-draw screen that shows the player's gold balance; tapping the start button posts a
 * ProtocolLuckyLottery request and keeps the button disabled. Draw results arrive through
 * handleMessage. Message 0 shows the prizeMessages text at prizeIndex, stores msg.arg1 as the new
 * gold balance and, for slots other than 0, 1 and 5, offers a follow-up dialog. Message 1 only
 * unlocks the button. mapPrizeIndex converts a result id into a prizeMessages slot. The activity
 * registers for UserManager login events in initViews and unregisters in release, and a login
 * reloads the balance and the lottery info.
 */
package com.calvivio.shuowan.activities.find;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.activities.my.MyWinningActivity;
import com.calvivio.shuowan.activities.my.TodayTaskActivity;
import com.calvivio.shuowan.bean.LuckyLotteryBean;
import com.calvivio.shuowan.protocol.ProtocolGetLotteryInfo;
import com.calvivio.shuowan.protocol.ProtocolLuckyLottery;
import com.calvivio.shuowan.user.UserManager;
import com.calvivio.shuowan.view.ConfirmDialog2;
import com.calvivio.shuowan.view.LuckyPanView;
import com.calvivio.shuowan.view.RuleDialog;

public class LuckyLotteryActivity extends BaseTitleActivity implements
        View.OnClickListener, UserManager.LoginListener, UserManager.LoginOutListener {
    /**
     * 抽奖界面
     */
    LuckyPanView luckyPan;
    /**
     * 金币剩余量
     */
    TextView surplusText;
    /**
     * 中奖索引
     */
    int prizeIndex;
    private RelativeLayout backLayout;
    /**
     * 抽奖按钮
     */
    private ImageView startButton;
    /**
     * 抽奖说明按钮
     */
    private TextView explainButton;
    /**
     * 获取金币按钮
     */
    private TextView getGoldButton;
    /**
     * 我的奖品按钮
     */
    private Button prizeButton;
    /**
     * 抽奖信息
     */
    private ProtocolGetLotteryInfo lotteryInfoProtocol;
    /**
     * 抽奖请求
     */
    private ProtocolLuckyLottery lotteryProtocol;
    /**
     * 中奖提示
     */
    private String[] prizeMessages = {"感谢参与！是不是姿势不对~",
            "恭喜你，获取10金币", "恭喜你，获取5Q币", "恭喜你，获取IPHONE MINI",
            "恭喜你，获取30元充值卡", "恭喜你，获取50金币", "恭喜你，获取10Q币",
            "恭喜你，获取小米手机"};
    /**
     * 是否正在抽奖
     */
    private boolean drawing = false;

    /**
     * 将抽奖结果id映射成UI 索引
     *
     * @param lotteryBean
     */
    private void mapPrizeIndex(LuckyLotteryBean lotteryBean)
    {
        /**
         * 用户中奖id
         */
        switch (lotteryBean.getId())
        {
            // Result ids map to prizeMessages slots out of id order: id 1 gives slot 3, the IPHONE
            // MINI message, and id 8 gives slot 0, the thanks-for-taking-part text.
            case 1: // iphone
                prizeIndex = 3;
                break;
            case 2:
                prizeIndex = 7;
                break;
            case 3:
                prizeIndex = 4;
                break;
            case 4:
                prizeIndex = 6;
                break;
            case 5:
                prizeIndex = 2;
                break;
            case 6:
                prizeIndex = 5;
                break;
            case 7:
                prizeIndex = 1;
                break;
            case 8:
                prizeIndex = 0;
                break;
            // An id outside 1 to 8 leaves prizeIndex as it was, which is 0 before any draw.
            default:
                break;
        }
    }

    /**
     * 开始抽奖
     */
    private void startLottery()
    {
        // Posted with drawing already true and the button unclickable; both stay that way until
        // handleMessage sees message 0 or 1.
        lotteryProtocol = new ProtocolLuckyLottery(this, new LotteryResultCallback(this));
        lotteryProtocol.postRequest();
    }

    /**
     * 加载抽奖信息
     */
    private void loadLotteryInfo()
    {
        // Called from initViews and again on each login, so each call replaces lotteryInfoProtocol
        // with a new request.
        lotteryInfoProtocol = new ProtocolGetLotteryInfo(this, new LotteryInfoCallback(this));
        lotteryInfoProtocol.postRequest();
    }

    @Override
    protected void initTitle()
    {
        setTitle("幸运抽奖");
        addRightButton(R.string.myprize);
    }

    @Override
    protected boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Message 0 ends a draw with a result. prizeIndex must already hold the mapped slot,
            // because it indexes prizeMessages, whose 8 entries cover slots 0 to 7.
            case 0:
                drawing = false;
                startButton.setClickable(true);
                Toast.makeText(this, prizeMessages[prizeIndex],
                        Toast.LENGTH_SHORT).show();
                //设置用户当前金币量
                UserManager.getInst(context).setUserGold(msg.arg1);
                // The balance from msg.arg1 is written to UserManager first and then read back, so
                // the label shows what UserManager stores.
                surplusText.setText(UserManager.getInst(context).getUserGold() + "");
                // Slots 0, 1 and 5 hold the no-prize and gold-coin texts. The other slots name Q币,
                // device or card prizes, so the player is asked to complete their profile.
                if (prizeIndex != 0 && prizeIndex != 1 && prizeIndex != 5) {
                    new ConfirmDialog2(LuckyLotteryActivity.this, null, "温馨提示",
                            "恭喜中奖，请注意完善个人信息，以便领取奖励！", "知道了", "去完善", null,
                            new PrizeDialogCallback(this)).show();
                }
                break;
            // Message 1 only releases the lock, with no toast and no balance change.
            case 1:
                drawing = false;
                startButton.setClickable(true);
                break;
        }
        // Both cases still pass the message on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    protected void initViews()
    {
        surplusText = (TextView) findViewById(R.id.tv_surplus);
        // Shows the cached balance at once, before loadLotteryInfo gets a reply.
        surplusText.setText(UserManager.getInst(context).getUserGold() + "");
        getGoldButton = (TextView) findViewById(R.id.btn_get_gold);
        prizeButton = (Button) findViewById(R.id.lucky_lottery_prize);
        backLayout = (RelativeLayout) findViewById(R.id.lucky_lottery_back);
        luckyPan = (LuckyPanView) findViewById(R.id.id_luckypan);
        startButton = (ImageView) findViewById(R.id.id_start_btn);
        explainButton = (TextView) findViewById(R.id.btn_lottery_explain);
        getGoldButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
        prizeButton.setOnClickListener(this);
        loadLotteryInfo();
        // The matching remove calls are in release; the add and remove calls must stay paired.
        UserManager.getInst(context).addLoginListener(this);
        UserManager.getInst(context).addLoginOutListener(this);
    }

    @Override
    protected void onRightButtonClick(int position)
    {
        super.onRightButtonClick(position);
        startActivity(new Intent(this, MyWinningActivity.class));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_lucky_lottery;
    }

    @Override
    protected void release()
    {
        super.release();
        UserManager.getInst(context).removeLoginListener(this);
        UserManager.getInst(context).removeLoginOutListener(this);
        if (backLayout != null) {
            backLayout.removeAllViews();
            backLayout.setOnClickListener(null);
            backLayout = null;
        }
        if (startButton != null) {
            startButton.setImageBitmap(null);
            startButton.setOnClickListener(null);
            startButton = null;
        }
        if (explainButton != null) {
            explainButton.setOnClickListener(null);
            explainButton = null;
        }
        if (prizeButton != null) {
            prizeButton.setOnClickListener(null);
            prizeButton = null;
        }
        if (getGoldButton != null) {
            getGoldButton.setOnClickListener(null);
            getGoldButton = null;
        }
        surplusText = null;
        lotteryInfoProtocol = null;
        lotteryProtocol = null;
        luckyPan = null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lucky_lottery_back: // 返回
                finish();
                break;
            case R.id.lucky_lottery_prize: // 我的奖品
                startActivity(new Intent(this, MyWinningActivity.class));
                break;
            case R.id.btn_get_gold:
                startActivity(new Intent(this, TodayTaskActivity.class));
                break;
            case R.id.id_start_btn: // 开始抽奖
                // When the player is not logged in, the tap is ignored with no prompt.
                if (!UserManager.getInst(context).isLogined())
                {
                    break;
                }

                // Refuses a new draw while the wheel is still spinning or a draw reply is pending,
                // so one tap yields at most one request.
                if (luckyPan.isSpinning() || drawing) // 正在抽奖中
                {
                    break;
                }
                // Locked before the request is posted, so a quick second tap is refused by both
                // the disabled button and the drawing flag.
                startButton.setClickable(false);
                drawing = true;
                startLottery();
                break;
            case R.id.btn_lottery_explain: // 说明
                RuleDialog dialog = new RuleDialog(context);
                dialog.showLayout(R.layout.dialog_lottery);
                break;
        }
    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onLogined()
    {
        // After a login, the balance label and the lottery info are refreshed for the new account.
        surplusText.setText("" + UserManager.getInst(context).getUserGold());
        loadLotteryInfo();
    }

    @Override
    public void onLoginedFailed() {

    }

    @Override
    public void onLogining() {

    }

    @Override
    public String setPagerName() {
        return "幸运抽奖";
    }
}
