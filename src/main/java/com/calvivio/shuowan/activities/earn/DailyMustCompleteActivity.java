/*
 * Shows the daily must-do screen: a progress bar, four task rows (share, try, invite, install)
 * with coin scores and descriptions, and a claim button that pays out once progress is full.
 * loadData posts ProtocolDailyMustComplete for the current user, and its success callback fills
 * every view from the protocol's fields and decides whether the claim button gets a click handler.
 * Pull-to-refresh, onRestart and the load-failure retry all call loadData again, so requests can
 * overlap, and the success callback drops results from any request that is no longer the latest.
 * Claiming goes through receiveReward, which posts ProtocolDailyMustCompleteCoins and updates the
 * button from its result.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolDailyMustComplete;
import com.calvivio.shuowan.protocol.ProtocolDailyMustCompleteCoins;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.CoinRewordToast;

import java.util.ArrayList;

public class DailyMustCompleteActivity extends BaseLoadingActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
    private ProgressBar progressBar;
    private TextView getButton;
    private TextView shareTaskScore;
    private TextView tryTaskScore;
    private TextView invitationTaskScore;
    private TextView installTaskScore;
    private TextView shareDes;
    private TextView tryDes;
    private TextView invitationDes;
    private TextView installDes;
    private TextView shareButtonDes;
    private TextView tryButtonDes;
    private TextView invitationButtonDes;
    private TextView installButtonDes;

    private TextView shareGetView;
    private TextView tryGetView;
    private TextView invitationGetView;
    private TextView installGetView;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Holds the daily request still waiting for an answer: loadData reassigns it on every call and
     * the success callback nulls it, so it only ever matches the newest unanswered request.
     */
    private ProtocolDailyMustComplete dailyProtocol;
    /**
     * Latest claim request, set by receiveReward and dropped by clearContent.
     */
    private ProtocolDailyMustCompleteCoins coinsProtocol;
    /**
     * Completion value from the last successful load; only exactly 100 unlocks claiming.
     */
    private int progress;
    /**
     * Coin reward from the last load, shown on the claim button and sent by receiveReward; the
     * click handler reads it at tap time, so a newer load changes what a later tap claims.
     */
    private int coins;

    /**
     * Copy of the protocol's task list, replaced only when a response has at least one entry;
     * clearContent empties and nulls it.
     */
    private ArrayList<DailyMustCompleteBean> taskList = new ArrayList<>();

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_daily_must_complete;
    }

    @Override
    public String setPagerName()
    {
        return "每日必做";
    }

    @Override
    protected void initViews()
    {
        progressBar = (ProgressBar) findViewById(R.id.activity_daily_must_complete_progressbar);
        getButton = (TextView) findViewById(R.id.activity_daily_must_complete_tv_get);

        shareTaskScore = (TextView) findViewById(R.id.activity_daily_must_complete_share_task_score);
        tryTaskScore = (TextView) findViewById(R.id.activity_daily_must_complete_try_task_score);
        invitationTaskScore = (TextView) findViewById(R.id.activity_daily_must_complete_invitation_task_score);
        installTaskScore = (TextView) findViewById(R.id.activity_daily_must_complete_install_task_score);

        shareDes = (TextView) findViewById(R.id.activity_daily_must_complete_share_tv_des);
        tryDes = (TextView) findViewById(R.id.activity_daily_must_complete_try_tv_des);
        invitationDes = (TextView) findViewById(R.id.activity_daily_must_complete_invitation_tv_des);
        installDes = (TextView) findViewById(R.id.activity_daily_must_complete_install_tv_des);

        shareButtonDes = (TextView) findViewById(R.id.activity_daily_must_complete_share_buttonDes);
        tryButtonDes = (TextView) findViewById(R.id.activity_daily_must_complete_try_buttonDes);
        invitationButtonDes = (TextView) findViewById(R.id.activity_daily_must_complete_invitation_buttonDes);
        installButtonDes = (TextView) findViewById(R.id.activity_daily_must_complete_install_buttonDes);

        shareGetView = (TextView) findViewById(R.id.activity_daily_must_complete_share_tv_get);
        tryGetView = (TextView) findViewById(R.id.activity_daily_must_complete_try_tv_get);
        invitationGetView = (TextView) findViewById(R.id.activity_daily_must_complete_invitation_tv_get);
        installGetView = (TextView) findViewById(R.id.activity_daily_must_complete_install_tv_get);

        // Both the success and failure callbacks call setRefreshing(false) on this layout, so a
        // spinner started by a pull stops either way.
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.activity_daily_must_complete_swipe_container);
        // 设置下拉进度的主题颜色
        swipeContainer.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //触发刷新的监听
        swipeContainer.setOnRefreshListener(this);

        // The four go-to buttons open task details and the four get views open earning screens;
        // onClick tells them apart by view id.
        shareButtonDes.setOnClickListener(this);
        tryButtonDes.setOnClickListener(this);
        invitationButtonDes.setOnClickListener(this);
        installButtonDes.setOnClickListener(this);

        shareGetView.setOnClickListener(this);
        tryGetView.setOnClickListener(this);
        invitationGetView.setOnClickListener(this);
        installGetView.setOnClickListener(this);

        // Registers this screen with the shared DanMuManager, as the other earn screens do in
        // initViews.
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    protected void clearContent()
    {
        // Base cleanup runs first; then this activity is removed as listener from each clickable
        // view and the refresh layout before each field is nulled, so those views no longer refer
        // back to it.
        super.clearContent();
        if (taskList != null)
        {
            taskList.clear();
            taskList = null;
        }
        if(swipeContainer != null)
        {
            swipeContainer.setOnRefreshListener(null);
            swipeContainer = null;
        }
        if (shareButtonDes != null)
        {
            shareButtonDes.setOnClickListener(null);
            shareButtonDes = null;
        }
        if (tryButtonDes != null)
        {
            tryButtonDes.setOnClickListener(null);
            tryButtonDes = null;
        }
        if (invitationButtonDes != null)
        {
            invitationButtonDes.setOnClickListener(null);
            invitationButtonDes = null;
        }
        if (installButtonDes != null)
        {
            installButtonDes.setOnClickListener(null);
            installButtonDes = null;
        }
        if (shareGetView != null)
        {
            shareGetView.setOnClickListener(null);
            shareGetView = null;
        }
        if (tryGetView != null)
        {
            tryGetView.setOnClickListener(null);
            tryGetView = null;
        }
        if (invitationGetView != null)
        {
            invitationGetView.setOnClickListener(null);
            invitationGetView = null;
        }
        if (installGetView != null)
        {
            installGetView.setOnClickListener(null);
            installGetView = null;
        }
        shareTaskScore = null;
        tryTaskScore = null;
        invitationTaskScore = null;
        installTaskScore = null;
        progressBar = null;
        getButton = null;
        dailyProtocol = null;
        coinsProtocol = null;
    }

    @Override
    protected void checkPermissions()
    {
        // Only sets the page title here; no permission is requested.
        setTitle("每日必做");
    }

    @Override
    protected void loadData()
    {
        super.loadData();
        // A one-element final array lets the anonymous listener read the very request it belongs
        // to, which a plain local could not hold because it is assigned from the constructor call
        // that creates the listener.
        final ProtocolDailyMustComplete[] request = new ProtocolDailyMustComplete[1];
        request[0] = dailyProtocol = new ProtocolDailyMustComplete(this, UserManager.getInst().getUserId(), new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onFailure(int errState, String errMsg)
            {
                // Results that arrive after finish() are dropped before any view is touched.
                if (DailyMustCompleteActivity.this == null || DailyMustCompleteActivity.this.isFinishing())
                {
                    // 已经销毁，直接返回
                    return;
                }

                // Stops the pull spinner before the failure view is shown; onLoadingFail later
                // retries.
                swipeContainer.setRefreshing(false);
                showLoadFail();
            }

            @Override
            public void onSuccess(Object obj)
            {
                if (DailyMustCompleteActivity.this == null || DailyMustCompleteActivity.this.isFinishing())
                {
                    // 已经销毁，直接返回
                    return;
                }

                // A newer loadData replaces dailyProtocol and a handled success nulls it, so only
                // the newest request reaches the views; for example, two quick pulls send A then
                // B, and A's late answer finds B in the field and returns.
                if (request[0] != dailyProtocol)
                {
                    // 已有更新的请求，忽略旧结果
                    return;
                }

                // Stops the pull-to-refresh spinner.
                swipeContainer.setRefreshing(false);
                // 金币
                coins = dailyProtocol.mCoins;
                // Coins and progress are copied into fields because the claim handler and the
                // check below use them after dailyProtocol is nulled at the end.
                progress = dailyProtocol.mProgress;
                progressBar.setProgress(progress);

                // For example, mCoins 50 shows "50金币".
                getButton.setText(coins + "金币");

                // Appending "" turns each gold value into a string for setText.
                shareTaskScore.setText(dailyProtocol.mShareGold + "");
                tryTaskScore.setText(dailyProtocol.mTryGold + "");
                invitationTaskScore.setText(dailyProtocol.mInvitationGold + "");
                installTaskScore.setText(dailyProtocol.mInstallGold + "");

                shareDes.setText(dailyProtocol.mShareDes);
                tryDes.setText(dailyProtocol.mTryDes);
                invitationDes.setText(dailyProtocol.mInvitationDes);
                installDes.setText(dailyProtocol.mInstallDes);

                // Claiming is offered only at exactly 100 with mType 1; at 100 with any other
                // mType the button reads "明日再来", and below 100 it gets the disabled background
                // while still showing the coin amount.
                if (progress == 100)
                {   //进度条满100%
                    // 有点击事件, 可以领取
                    if (1 == dailyProtocol.mType)
                    {
                        getButton.setBackgroundResource(R.drawable.gift_get_button);
                        getButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // 发送请求，领取金币
                                getButton.setClickable(false);
                                receiveReward(coins);
                            }
                        });
                    }
                    else
                    {
                        getButton.setText("明日再来");
                        getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
                    }
                }
                else
                {
                    // 没有点击事件
                    getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
                }

                // An empty list from the server keeps the previous tasks instead of wiping them.
                if(dailyProtocol.mData.size()>0)
                {
                    taskList.clear();
                    taskList.addAll(dailyProtocol.mData);
                }
                // Nulling the field marks this request as handled, so a repeated callback for it
                // fails the check above.
                dailyProtocol = null;
                hideLoading();
            }
        });
        dailyProtocol.postRequest();
    }

    @Override
    public String getContentId()
    {
        return "";
    }

    @Override
    public int getLoadingViewParentId()
    {
        return R.id.activity_daily_must_complete_loading;
    }

    @Override
    public void onLoadingFail()
    {
        super.onLoadingFail();
        // Retry: shows the loading view again and starts a new request through loadData.
        showLoading();
        loadData();
    }

    // 领取奖励
    private void receiveReward(final int getCoins)
    {
        // Posts a claim for getCoins for the current user. On success the user's gold is
        // refreshed, a coin toast shows the amount and the button switches to "明日再来"; it stays
        // unclickable because only the failure path re-enables it. On failure the button is
        // enabled again and the server message is toasted.
        coinsProtocol = new ProtocolDailyMustCompleteCoins(this, UserManager.getInst().getUserId(), getCoins, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                if (DailyMustCompleteActivity.this == null || DailyMustCompleteActivity.this.isFinishing()) {
                    // 已经销毁，直接返回
                    return;
                }
                //重新获取数据
                UserManager.getInst().updateUserGold();
                new CoinRewordToast().showToast(getCoins);
                getButton.setText("明日再来");
                getButton.setBackgroundResource(R.drawable.gift_cannot_get_button);
            }

            @Override
            public void onFailure(int errState, String errMsg) {
                if (DailyMustCompleteActivity.this == null || DailyMustCompleteActivity.this.isFinishing()) {
                    // 已经销毁，直接返回
                    return;
                }
                getButton.setClickable(true);
                ToastUtils.showShortToast(DailyMustCompleteActivity.this, errMsg);
            }
        });
        coinsProtocol.postRequest();
    }

    @Override
    public void onClick(View v)
    {
        // Go-to buttons open task details with a fixed id and label per task. Get views open the
        // place to earn: the home tab for share and install, the all-demos tab of
        // ImmediatelyEarnActivity for try, and friend invitation for invite.
        switch (v.getId())
        {
            case R.id.activity_daily_must_complete_share_buttonDes:
                // 去分享
                ActivityUtils.startToTaskDetailsActivity(this, "14", "去分享");
                break;
            case R.id.activity_daily_must_complete_try_buttonDes:
                // 去试玩
                ActivityUtils.startToTaskDetailsActivity(this, "11", "去试玩");
                break;
            case R.id.activity_daily_must_complete_invitation_buttonDes:
                // 去邀请
                ActivityUtils.startToTaskDetailsActivity(this, "12", "去邀请");
                break;
            case R.id.activity_daily_must_complete_install_buttonDes:
                // 去安装
                ActivityUtils.startToTaskDetailsActivity(this, "13", "去安装");
                break;
            case R.id.activity_daily_must_complete_share_tv_get:
                // 去赚钱
                ActivityUtils.startMainActivity(this, MainActivity.TAB_HOME, 0, "", "", "", "", "", "", "", false);
                break;

            case R.id.activity_daily_must_complete_try_tv_get:
                // 去赚钱
                ActivityUtils.startToImmediatelyEarnActivity(this, ImmediatelyEarnActivity.TAB_DEMO_ALL);
                break;

            case R.id.activity_daily_must_complete_invitation_tv_get:
                // 去赚钱
                ActivityUtils.startInviteFriendActivity(this);
                break;

            case R.id.activity_daily_must_complete_install_tv_get:
                // 去赚钱
                ActivityUtils.startMainActivity(this, MainActivity.TAB_HOME, 0, "", "", "", "", "", "", "", false);
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads the same way as the first load.
        loadData();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Reloads whenever the activity comes back from being stopped, for example after returning
        // from a screen opened in onClick, so progress and the claim button reflect work done
        // there.
        loadData();
    }
}
