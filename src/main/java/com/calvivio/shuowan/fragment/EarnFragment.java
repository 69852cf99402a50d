/*
 * Builds the earn home page: a header with gold figures and shortcut entries, placed as the
 * adapter's header above a RecyclerView of immediate-earn games, plus an announcement ticker and
 * pull-to-refresh. lazyLoad shows the loading view and starts the gold refresh, the announcement
 * request and the game-list request. List results replace earnList and close the loading view.
 * Gold figures arrive through onGoldChange, while login, login failure and logout either request
 * gold again or zero the header. The UserManager listeners added in initView are removed in
 * onActivityDestory, which also drops the views.
 */
package com.calvivio.shuowan.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.EarnFragmentAdapter;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.dialog.AlertCheckPhone;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolEarnImmediatelyEarn;
import com.calvivio.shuowan.protocol.ProtocolMainEarnCursory;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GuideUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.widget.LayoutMainEarnHeaderView;

import java.util.ArrayList;

/**
 * 赚钱主页
 */
public class EarnFragment extends BaseFragment implements ExitActivityObserver.ExitActivityObserverAction,
        View.OnClickListener, UserManager.IOnLogin, UserManager.IOnLoginOut, SwipeRefreshLayout.OnRefreshListener, UserManager.IOnUserInfoChange {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private LayoutMainEarnHeaderView headerView;
    private ArrayList<ImmediatelyEarnBean> earnList = new ArrayList<>();
    private EarnFragmentAdapter adapter;

    private TextView doDailyText;
    private TextView withdrawText;
    private TextView convertibilityText;
    private TextView lotteryText;
    private TextView signInText;
    private TextView voucherText;
    private TextView cursoryText;
    private TextView rankText;
    private TextView inviteText;

    /**
     * Held so that a newer request can cancel the running one, and so that the success callback
     * can read its mData.
     */
    private ProtocolEarnImmediatelyEarn immediatelyEarnProtocol;
    private ProtocolMainEarnCursory cursoryProtocol;

    private AlertCheckPhone phoneCheckDialog;

    private GuideUtils guideUtils;

    /**
     * 请求立即赚钱游戏列表
     */
    private void requestImmediateEarn(Context context) {

        // Each call replaces immediatelyEarnProtocol and cancels the one before, whose callbacks
        // would read the new one.
        if (immediatelyEarnProtocol != null) {
            immediatelyEarnProtocol.setCancel(true);
        }
        immediatelyEarnProtocol = new ProtocolEarnImmediatelyEarn(context, 0, 0, 5, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorState, String error) {
                // Callbacks can arrive after the activity has started finishing, so views are
                // touched only while it is alive. On failure the spinner stops, the failure view
                // shows and any guide page closes.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    showLoadFailed();
                    if (guideUtils != null) {
                        guideUtils.closeGuidePage();
                    }
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    if (immediatelyEarnProtocol.mData.size() > 0) {
                        // Rows are replaced only when the response has data. An empty response
                        // keeps the old rows and shows the no-data message instead of closing the
                        // loading view.
                        earnList.clear();
                        earnList.addAll(immediatelyEarnProtocol.mData);
                        adapter.notifyDataSetChanged();
                        closeLoading();
                    } else {
                        showLoadMessage(HtmlTextUtil.LOAD_NODATA);
                    }
                    // Cleared only on success while the activity is alive. After a failure the
                    // field keeps the old protocol, which the next call cancels.
                    immediatelyEarnProtocol = null;
                }
            }
        });

        immediatelyEarnProtocol.postRequest();
    }

    /**
     * 刷新金币信息
     */
    private void refreshUserGold() {
        // When logged in, the new figures come back later through onGoldChange. When logged out,
        // the header is zeroed if it exists.
        if (UserManager.getInst().isLogined()) {
            UserManager.getInst().updateUserGold();
        } else {
            if (headerView != null) {
                resetHeaderInfo();
            }
        }
    }

    /**
     * Sets all three header figures to "0"; callers check headerView for null first.
     */
    private void resetHeaderInfo() {
        headerView.setTodayEarn("0");
        headerView.setBalance("0");
        headerView.setSumGold("0");
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // loadData itself refreshes gold and requests the list, so the call after it starts a
        // second list request, which cancels the first through setCancel.
        showLoading();
        refreshUserGold();
        loadData();
        requestImmediateEarn(getContext());
    }


    /**
     * 初始化界面控件
     */
    @Override
    protected void initView(View view) {

        addLoadingView(view, R.id.layout_earn_framelayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_earn_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.earn_fragment_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Inflated with recyclerView as its parent for layout params but not attached, then handed
        // to the adapter through setHeaderView.
        headerView = (LayoutMainEarnHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.layout_earn_main_header_view, recyclerView, false);

        adapter = new EarnFragmentAdapter(getActivity(), earnList);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        doDailyText = (TextView) headerView.findViewById(R.id.fragment_earn_do_daily);

        withdrawText = (TextView) headerView.findViewById(R.id.fragment_earn_withdraw);

        convertibilityText = (TextView) headerView.findViewById(R.id.fragment_earn_convertibility);
        lotteryText = (TextView) headerView.findViewById(R.id.fragment_earn_lottery);
        signInText = (TextView) headerView.findViewById(R.id.fragment_earn_sign_in);
        voucherText = (TextView) headerView.findViewById(R.id.fragment_earn_voucher);
        // Unlike the other text views, this one is looked up in the fragment's root view rather
        // than in headerView.
        cursoryText = (TextView) view.findViewById(R.id.layout_earn_main_header_cursory);
        rankText = (TextView) headerView.findViewById(R.id.fragment_earn_rank);
        inviteText = (TextView) headerView.findViewById(R.id.fragment_earn_invite);

        doDailyText.setOnClickListener(this);
        withdrawText.setOnClickListener(this);

        convertibilityText.setOnClickListener(this);
        lotteryText.setOnClickListener(this);
        signInText.setOnClickListener(this);
        voucherText.setOnClickListener(this);

        cursoryText.setSelected(true);

        refreshLayout.setOnRefreshListener(this);

        rankText.setOnClickListener(this);
        inviteText.setOnClickListener(this);


        // These registrations are how the login, logout, user-info and activity-exit callbacks
        // below reach this fragment. The three UserManager ones are removed again in
        // onActivityDestory.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
        UserManager.getInst().addLoginListener(this);
        UserManager.getInst().addLoginOutListener(this);
        UserManager.getInst().addUserInfoListener(this);

        // Created last. The request callbacks and setUserVisibleHint check it for null, since it
        // is null before initView and after onActivityDestory.
        guideUtils = new GuideUtils(getContext());

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_earn;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        //公告请求
        cursoryProtocol = new ProtocolMainEarnCursory(getActivity(), new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorState, String error) {
                // getContext() is cast to Activity to check that the page is still alive before
                // the ticker text is written.
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                    cursoryText.setText("                                  暂无公告                                    ");
                }
                // The guide page closes on failure even when the activity is finishing.
                if (guideUtils != null) {
                    guideUtils.closeGuidePage();
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                    String content = "";
                    // Each item's content is followed by five spaces and the result is trimmed, so
                    // items "A" and "B" give "A     B".
                    for (int i = 0; i < cursoryProtocol.mData.size(); i++) {
                        content += cursoryProtocol.mData.get(i).content + "     ";
                    }
                    // An empty result, for example from zero items, shows the placeholder instead.
                    if (TextUtils.isEmpty(content)) {
                        cursoryText.setText("                                              暂无公告                                      ");
                    } else {
                        cursoryText.setText(content.trim());
                    }
                    cursoryProtocol = null;
                }
            }
        });
        // The callbacks read the cursoryProtocol field, so it must still hold this request when
        // they run. Success clears it.
        cursoryProtocol.postRequest();

        refreshUserGold();
        requestImmediateEarn(getActivity());
    }

    /**
     * 界面销毁
     */
    @Override
    public void onActivityDestory() {
        // The three UserManager listeners are removed, and then the views, the announcement
        // request and the guide helper are released. The null checks on headerView and guideUtils
        // elsewhere depend on these being null after this.
        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeLoginOutListener(this);
        UserManager.getInst().removeUserInfoListener(this);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }

        if (headerView != null) {
            headerView.removeAllViews();
            headerView = null;
        }
        voucherText = null;
        signInText = null;
        lotteryText = null;
        convertibilityText = null;
        withdrawText = null;
        doDailyText = null;
        cursoryText = null;
        cursoryProtocol = null;
        guideUtils = null;

    }

    @Override
    public void onClick(View view) {
        // Entries that need an account open the login screen with a tag pair when the user is
        // logged out. The convertibility, lottery and rank entries open without a login check.
        switch (view.getId()) {
            //每日必做
            case R.id.fragment_earn_do_daily:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startToDailyMustCompleteActivity(getContext());
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "every_day", "from_every_day", false);
                }

                break;
            //提现
            case R.id.fragment_earn_withdraw:
                if (UserManager.getInst().isLogined()) {
                    // Withdrawing needs a bound phone. The dialog appears only when the bind flag
                    // is 0 and no phone number is stored; either one alone lets the user proceed.
                    if (UserManager.getInst().getmBindPhone() == 0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum())) {
                        phoneCheckDialog = new AlertCheckPhone(getContext(), "提现功能需要您账号先绑定手机才能使用！", "draw_cash_bind", "从马上体现进入绑定");
                        phoneCheckDialog.show();
                    } else {
                        ActivityUtils.startApplyMoneyActivity(getContext());
                    }
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "draw_cash", "from_draw_cash", false);
                }
                break;
            case R.id.fragment_earn_convertibility:
                ActivityUtils.startToGreatChangeActivity(getContext());
                break;
            case R.id.fragment_earn_lottery:
                ActivityUtils.startLuckyLotteryActivity(getActivity(), null);
                break;
            case R.id.fragment_earn_sign_in:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startSignActivity(getActivity());
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "click_sign_today", "点击今日签到", true);
                }
                break;
            case R.id.fragment_earn_voucher:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startToVouchersActivity(getContext());
                } else {
                    ActivityUtils.startLoginActivity(getContext(), "vouchers", "from_vouchers", false);
                }
                break;
            case R.id.fragment_earn_rank:
                ActivityUtils.startMoneyRankActivity(getContext());
                break;
            case R.id.fragment_earn_invite:
                if (UserManager.getInst().isLogined()) {
                    ActivityUtils.startInviteFriendActivity(getContext());
                } else {
                    // When logged out, the invite entry opens login with the same tags as the
                    // daily entry.
                    ActivityUtils.startLoginActivity(getContext(), "every_day", "from_every_day", false);
                }
                break;
        }
    }

    /**
     * 金币发生改变
     */
    @Override
    public void onGoldChange(double todayGold, double totalGold, int gold) {
        // Figures are shown as plain string conversions, so a double total of 12 appears as "12.0"
        // while the int gold shows as "12".
        if (headerView != null) {
            headerView.setTodayEarn(todayGold + "");
            headerView.setBalance(totalGold + "");
            headerView.setSumGold(gold + "");
        }
    }

    /**
     * 已经登陆
     */
    @Override
    public void onLogined() {
        // Gold is requested only while the header exists; the answer arrives in onGoldChange.
        if (headerView != null) {
            UserManager.getInst().updateUserGold();
        }
    }

    @Override
    public void onLoginedFailed() {
        // A failed login zeroes the header, just as logout does.
        if (headerView != null) {
            resetHeaderInfo();
        }
    }

    @Override
    public void onLogining() {

    }

    /**
     * 退出登陆
     */
    @Override
    public void onLoginOut() {
        if (headerView != null) {
            resetHeaderInfo();
        }
    }

    @Override
    public void onRefresh() {
        // Logged in, the spinner stays until the list request finishes. Logged out, it stops at
        // once while the list request still runs.
        requestImmediateEarn(getActivity());
        if (UserManager.getInst().isLogined()) {
            UserManager.getInst().updateUserGold();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示引导页
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, a guide page for recyclerView is added and shown.
        // Before initView, guideUtils is null and nothing happens.
        if (isVisibleToUser) {
            if (guideUtils != null) {
                guideUtils.addGuidePage(recyclerView, 3);
                guideUtils.showGuidePage();
            }
        }
    }

    /**
     * 界面名的设置
     */
    @Override
    public String setPagerName() {
        return "赚钱主页";
    }

    @Override
    public void onNickNameChange(String nickName) {

    }

    @Override
    public void onIconChange(String iconUrl) {

    }
}
