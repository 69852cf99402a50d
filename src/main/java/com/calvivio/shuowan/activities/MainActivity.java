/*
 * Hosts the app's main screen: a fragment pager holding the four pages added here, switched by tab
 * views, with a speech-search overlay, an unread-message badge and a floating guide that takes the
 * earn tab's place. initViews finds the views and registers this activity with the user, network
 * and push listeners, which releaseViews later removes. It then posts an update check and a
 * search-hint fetch, and a failed fetch arms a retry timer. Launch extras are read in
 * handleLaunchIntent on creation and on each new intent, and routed to detail, download or ad
 * screens. Tab changes run through setSelected, which lazy-loads the chosen fragment and toggles
 * the guide.
 */
package com.calvivio.shuowan.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseFragPagerNoTitleActivity;
import com.calvivio.shuowan.activities.search.speech.MySpeechRecognition;
import com.calvivio.shuowan.bean.CheckUpdateBean;
import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.dialog.AlertDialogUpdate;
import com.calvivio.shuowan.dialog.AlertDialogUpdate.OnDialogListener;
import com.calvivio.shuowan.dialog.SignNotifyDialog;
import com.calvivio.shuowan.fragment.EarnFragment;
import com.calvivio.shuowan.fragment.gift.GiftFragment;
import com.calvivio.shuowan.fragment.home.HomeFragment;
import com.calvivio.shuowan.fragment.ranking.RankingFragment;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.NetOberver;
import com.calvivio.shuowan.protocol.ProtocolCheckUpdate;
import com.calvivio.shuowan.protocol.ProtocolGetWelcomeAd;
import com.calvivio.shuowan.protocol.ProtocolSearchHint;
import com.calvivio.shuowan.receiver.MyJpushReceiver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ImageViewAnimation;
import com.calvivio.shuowan.utils.JPushDBTool;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.VirtualKeyUtils;
import com.calvivio.shuowan.utils.WelcomeAdUtils;
import com.calvivio.shuowan.view.CustomViewPager;
import com.calvivio.shuowan.widget.LayoutMainActivitySearch;
import com.calvivio.shuowan.widget.SpeechSearchView;
import com.calvivio.shuowan.widget.SpeechSearchView.OnClickBackListener;

/**
 * Login, speech recognition, network, push message and global layout callbacks all land on this
 * one instance, so each of them works on the same view fields that initViews sets.
 */
public class MainActivity extends BaseFragPagerNoTitleActivity implements OnClickListener
        , UserManager.IOnLogin, UserManager.IOnLoginOut, UserManager.IOnUserInfoChange
        , OnLongClickListener, MySpeechRecognition.OnCallbackForResultListener, NetOberver.OnNetTypeChangeListener, OnClickBackListener, MyJpushReceiver.OnJPushMessageListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Page indexes. They must follow the order in which addFragments adds the fragments.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_LIST = 1;
    public final static int TAB_GIFT = 2;
    public final static int TAB_EARN = 3;
    /**
     * Not a page index: an intent whose tab extra holds this value opens the speech overlay in
     * onNewIntent instead of switching pages.
     */
    public final static int MAIN_SHOW_SPEECH = 10;

    /**
     * Intent extra key for the starting tab; initViews and onNewIntent read the same key as a
     * literal string.
     */
    public final static String MAIN_CUREENT_TAB = "main_current_tab";
    /**
     * Preference key that stores the version name the user chose to ignore in the update dialog.
     */
    public final static String VERSION_INFO = "version_info";

    /**
     * 是否从广告跳转过来
     */
    private boolean fromAd;
    /**
     * Extra key that handleLaunchIntent reads to decide whether to open the welcome ad's target.
     */
    public final static String EXTRA_FROM_AD = "from_ad";

    private HomeFragment homeFragment;
    private RankingFragment rankingFragment;
    private GiftFragment giftFragment;
    private EarnFragment earnFragment;

    private View homeTab;
    private View listTab;
    private View giftTab;
    private View earnTab;
    /**
     * Time of the previous back press in milliseconds; because it starts at zero, the first press
     * always shows the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Stays true until onNetChange reports otherwise; the speech overlay receives it when
     * recording starts and stops.
     */
    private boolean netAvailable = true;

    private ImageView userIcon; //个人中心头像

    private TextView unreadBadge;
    private int unreadMessageNum;

    private MySpeechRecognition speechRecognition;
    private SpeechSearchView speechSearchView; //语音搜索view
    private PreferenceWrapper preferences;
    private SignNotifyDialog signNotifyDialog; // 每日签到通知dialog
    private ProtocolCheckUpdate checkUpdateProtocol; //检查更新
    private ProtocolSearchHint searchHintProtocol;//搜索框提示词
    private AlertDialogUpdate updateDialog;

    private FrameLayout speechLayout;

    /**
     * Launch extras copied in handleLaunchIntent; each call overwrites them, and they are read
     * only within that method.
     */
    private int fromType;//游戏来源类型
    private String gameId;//游戏Id
    private String url;//下载地址
    private String pkg;//游戏包名
    private String activityId;
    private String gameName;
    private String giftId;
    private String isTaoHao;
    private LinearLayout contentLayout;
    /**
     * Floating earn-tab guide, inflated on first use by showEarnTabGuide and padded by
     * onGlobalLayout; null until it is first shown.
     */
    private View earnTabGuideView;
    /**
     * Lets a failed search-hint request start the retry timer only once in this activity's
     * lifetime.
     */
    private boolean searchHintRetryPending = true;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Appends the four pages after super.addFragments runs; this order fixes the TAB_ indexes, so
     * reordering the pages needs matching changes to those constants.
     */
    @Override
    public void addFragments() {
        super.addFragments();
        homeFragment = new HomeFragment();
        rankingFragment = new RankingFragment();
        giftFragment = new GiftFragment();
        earnFragment = new EarnFragment();

        mFragments.add(homeFragment);
        mFragments.add(rankingFragment);
        mFragments.add(giftFragment);
        mFragments.add(earnFragment);
    }


    /**
     * Undoes the registrations made in initViews and cancels the search-hint timer, so no late
     * tick or callback reaches these views.
     */
    @Override
    protected void releaseViews() {
        super.releaseViews();
        MyJpushReceiver.unregisterJPushMessageListener(this);
        NetOberver.getInstance().removeNetTypeChangeListener(this);
        UserManager.getInst().removeLoginListener(this);
        UserManager.getInst().removeLoginOutListener(this);
        UserManager.getInst().removeUserInfoListener(this);
        if (speechSearchView != null) {
            speechSearchView.removeAllViews();
            speechSearchView = null;
        }

        if (speechLayout != null) {
            speechLayout.removeAllViews();
        }
        if (searchHintTimer != null) {
            searchHintTimer.cancel();
        }
        preferences = null;
        if (speechRecognition != null) {
            speechRecognition = null;
        }
    }

    @Override
    public String setPageName() {
        return "主界面";
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public void onCliclBackListener() {
        restoreSpeechButton();
    }

    /**
     * Called once per affected tab, with isSelected false for the old tab and true for the new
     * one, as onNewIntent does. Only the selecting call lazy-loads the fragment and moves the
     * pager. Example, home to earn: (false, 0) clears homeTab and shows the guide; then (true, 3)
     * loads earnFragment, selects earnTab, hides the guide and sets pager item 3. Any tab other
     * than earn re-shows the guide, which hides the earn tab view.
     */
    @Override
    public void setSelected(boolean isSelected, int index) {
        switch (index) {
            case TAB_HOME:
                if (isSelected && this.homeFragment != null) {
                    this.homeFragment.lazyLoadData();
                }
                this.homeTab.setSelected(isSelected);
                showEarnTabGuide();
                break;
            case TAB_LIST:
                if (isSelected && this.rankingFragment != null) {
                    this.rankingFragment.lazyLoadData();
                }
                this.listTab.setSelected(isSelected);
                showEarnTabGuide();
                break;
            case TAB_EARN:
                if (isSelected && this.earnFragment != null) {
                    this.earnFragment.lazyLoadData();
                }
                this.earnTab.setSelected(isSelected);
                showEarnTabAndHideGuide();
                break;
            case TAB_GIFT:
                if (isSelected && this.giftFragment != null) {
                    this.giftFragment.lazyLoadData();
                }
                this.giftTab.setSelected(isSelected);
                showEarnTabGuide();
                break;
        }
        if (isSelected) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getWindow().setBackgroundDrawableResource(R.color.white);
    }

    @Override
    public void initViews() {
        super.initViews();
        preferences = new PreferenceWrapper();
        homeTab = findViewById(R.id.activity_main_home_tab);
        listTab = findViewById(R.id.activity_main_list_tab);
        giftTab = findViewById(R.id.activity_main_gift_tab);
        earnTab = findViewById(R.id.activity_main_earn_tab);
        contentLayout = (LinearLayout) findViewById(R.id.activity_main_content);
        speechSearchView = (SpeechSearchView) findViewById(R.id.layout_activity_main_speechsearch);
        speechLayout = (FrameLayout) findViewById(R.id.main_speech_layout);
        speechRecognition = (MySpeechRecognition) findViewById(R.id.long_click_main_speechsearch);
        userIcon = (ImageView) findViewById(R.id.layout_earn_fragment_header_user);
        unreadBadge = (TextView) findViewById(R.id.activity_main_tv_information_num);

        speechSearchView.setOnClickBackListener(this);

        speechRecognition.setOnCallbackForResultListener(this);
        speechRecognition.setisClick(true);

        homeTab.setOnClickListener(this);
        listTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        earnTab.setOnClickListener(this);
        userIcon.setOnClickListener(this);

        // Badge layout depends on the digit count: below 10 it gets 5dp side padding and a 40dp
        // left edge, otherwise 3.5dp and 37dp. The text is capped, so 7 shows "7", 42 shows "42"
        // and 150 shows "99". With zero unread, the badge keeps the visibility set in the layout.
        unreadMessageNum = JPushDBTool.getUnreadMessageNum();
        if (unreadMessageNum > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (unreadMessageNum < 10) {
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f));
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 40));
            } else {
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 37));
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f));
            }
            if (unreadMessageNum > 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText(String.valueOf(unreadMessageNum));
            }
        }

        ((LayoutMainActivitySearch) findViewById(R.id.layout_scroll_controller_search)).setSearchBarLayout();

        // The pager's scroll hook answers true on every query; page changes in this class go
        // through setSelected and setCurrentItem.
        viewPager.setOnViewPagerScrollAction(new CustomViewPager.setOnViewPagerScrollAction() {
            @Override
            public boolean unAbleScroll() {
                return true;
            }
        });

        checkVersion();//检查更新
        getSrarchHint();//获取搜索框提示词

        // 每日签到通知
        if (preferences.getBooleanValue("sign_notice", true) && UserManager.getInst().isLogined() && UserManager.getInst().mIsSign == 0) {
            signNotifyDialog = new SignNotifyDialog(this);
            signNotifyDialog.show();
        }
        // Seeds the speech view with the current network state; later changes arrive through
        // onNetChange.
        speechSearchView.checkNetwordStatus(NetOberver.getInstance().isNetAvailable(), NetOberver.getInstance().isWifi());
        //处理外部启动
        handleLaunchIntent();

        //判断登录状态
        if (UserManager.getInst().isLogined()) //如果登录了就加载用户头像
            GlideImageLoadUtils.displayCircleImage(this, UserManager.getInst().getUserIcon(), userIcon, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
        //弹出赚钱标签提示引导
        showEarnTabGuide();
        //跳转到指定界面
        selectPage(getIntent().getIntExtra("main_current_tab", 0));

        UserManager.getInst().addLoginListener(this);
        UserManager.getInst().addLoginOutListener(this);
        UserManager.getInst().addUserInfoListener(this);
        NetOberver.getInstance().addNetTypeChangeListener(this);
        MyJpushReceiver.registerJPushMessageListener(this);
        // Not started here; getSrarchHint's failure path starts it. It runs for 50 seconds and
        // ticks about every 10 seconds. Each tick asks for the hints again, until a success
        // cancels the timer or the activity is finishing.
        searchHintTimer = new CountDownTimer(50000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!MainActivity.this.isFinishing()) {
                    getSrarchHint();
                } else {
                    searchHintTimer.cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };

        DanMuManager.getInstance().addDanMuView(this);
    }


    /**
     * Prompts only when three things hold: the server versionCode is above the installed one, a
     * download URL is present, and the server version name differs from the one stored under
     * VERSION_INFO. Example: installed 12, server 13 named 2.1, stored 2.0, so the dialog shows.
     * Once Ignore stores 2.1, later checks for 2.1 stay silent until a newer name arrives.
     */
    private void showUpdateDialog(CheckUpdateBean bean) {
        if (bean != null) {
            int localVersionCode = CommonHelper.getVersionCode(this);
            if (localVersionCode < bean.getVersionCode()) {
                if (!TextUtils.isEmpty(bean.gameDownloadUrl)) {
                    final String gameVersionName = bean.gameVersionName;
                    final String size = bean.size;
                    final String publish = bean.publish;
                    final String discribe = bean.discribe;

                    String version = preferences.getStringValue(VERSION_INFO, "");
                    if (!version.equals(gameVersionName)) {
                        // The three listeners are close, update and ignore, in that order. Each
                        // one dismisses the dialog; only update starts a download, handing the
                        // whole bean to DownloadManager.
                        updateDialog = new AlertDialogUpdate(this, gameVersionName, size, publish, discribe, new OnDialogListener() {
                            @Override
                            public void onClick() {
                                //关闭
                                updateDialog.dismiss();
                            }
                        }, new OnDialogListener() {
                            @Override
                            public void onClick() {
                                //更新
                                DownloadManager.getInst().addDownloadTask(MainActivity.this, mHandler, -1, bean);
                                updateDialog.dismiss();
                            }
                        }, new OnDialogListener() {
                            @Override
                            public void onClick() {
                                //忽略此版本
                                preferences.setStringValueAndCommit(VERSION_INFO, gameVersionName);
                                updateDialog.dismiss();
                            }
                        });
                        updateDialog.show();
                    }
                }
            }
        }
    }


    /**
     * On success, a forced update (mustUpdate 1) on Wi-Fi downloads at once without asking. Every
     * other case, forced updates off Wi-Fi included, goes through showUpdateDialog's checks. The
     * callback reads the parsed bean from the protocol field and then clears the field.
     */
    public void checkVersion() {
        checkUpdateProtocol = new ProtocolCheckUpdate(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    CheckUpdateBean checkUpdateBean = checkUpdateProtocol.mCheckUpdateBean;
                    if (checkUpdateBean.mustUpdate == 1 && CommonHelper.isWifi(MainActivity.this)) {
                        //强制更新，直接下载
                        DownloadManager.getInst().addDownloadTask(MainActivity.this, mHandler, -1, checkUpdateBean);
                    } else {//弹出提示框
                        showUpdateDialog(checkUpdateBean);
                    }
                    checkUpdateProtocol = null;
                }
            }

            @Override
            public void onFailure(int code, String errorStr) {
                // A failure is ignored, and no retry is scheduled for the update check.
                if (!MainActivity.this.isFinishing()) {
                }
            }
        });
        checkUpdateProtocol.postRequest();
    }


    /**
     * Retry timer for search hints; initViews creates it and releaseViews cancels it.
     */
    private CountDownTimer searchHintTimer;

    /**
     * Fetches the search-box hint words and caches them under the search_hint preference as one
     * string built by CommonHelper.listToString, then asks the search bar to reload. An empty
     * result or a failure stores an empty string instead.
     */
    public void getSrarchHint() {

        searchHintProtocol = new ProtocolSearchHint(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    if (searchHintProtocol.mData.size() > 0) {
                        String str = CommonHelper.listToString(searchHintProtocol.mData);
                        preferences.setStringValueAndCommit("search_hint", str);
                        ((LayoutMainActivitySearch) findViewById(R.id.layout_scroll_controller_search)).setDataString();
                    } else {
                        preferences.setStringValueAndCommit("search_hint", "");
                    }
                    // Any success, even an empty one, stops the retry timer. This line needs
                    // searchHintTimer, which initViews assigns only after the first request has
                    // been posted.
                    searchHintTimer.cancel();
                    searchHintProtocol = null;
                }
            }

            @Override
            public void onFailure(int code, String errorStr) {
                if (!MainActivity.this.isFinishing()) {
                    //清空本地搜索框提示词
                    preferences.setStringValueAndCommit("search_hint", "");
                    searchHintProtocol = null;
                    // Only the first failure starts the timer. Later failures, including those
                    // from timer ticks, just clear the cache, so retrying ends when the timer's 50
                    // seconds run out.
                    if (searchHintRetryPending) {
                        searchHintTimer.start();
                        searchHintRetryPending = false;
                    }
                }

            }
        });
        searchHintProtocol.postRequest();
    }


    /**
     * A tab click switches pages through selectPage and then animates the tapped tab. The user
     * icon opens the personal center and leaves selectedView null, so nothing animates.
     */
    @Override
    public void onClick(View v) {

        View selectedView = null;
        switch (v.getId()) {

            case R.id.activity_main_home_tab:
                selectPage(TAB_HOME);
                selectedView = this.homeTab;
                break;
            case R.id.activity_main_list_tab:
                selectPage(TAB_LIST);
                selectedView = this.listTab;
                break;
            case R.id.activity_main_gift_tab:
                selectPage(TAB_GIFT);
                selectedView = this.giftTab;
                break;
            case R.id.activity_main_earn_tab:
                selectPage(TAB_EARN);
                selectedView = this.earnTab;
                break;
            case R.id.layout_earn_fragment_header_user://个人中心
                ActivityUtils.startMyActivity(this);
            default:
                break;
        }

        if (selectedView != null)
            ImageViewAnimation.imageViewAnimation(selectedView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate, so they are set before any base-class
        // setup runs. FLAG_LAYOUT_NO_LIMITS lets the layout reach under the system bars, which is
        // why onGlobalLayout pads for the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
    }

    /**
     * While recording, the speech button switches to its dark image and is hidden. The overlay is
     * shown with a release-to-search prompt and is given the cached network state. The earn tab is
     * shown in place of its guide.
     */
    @Override
    public void onStartRecordListener() {
        speechSearchView.startAnimation();
        speechRecognition.setBackgroundResource(R.mipmap.main_speech_black);
        speechSearchView.setVisibility(View.VISIBLE);
        speechSearchView.setBtnReminder("松开搜索");
        speechRecognition.setVisibility(View.INVISIBLE);
        //检查网络连接
        speechSearchView.noNetwordStatus(netAvailable);
        showEarnTabAndHideGuide();
    }

    /**
     * Brings the button back and resets the prompt but leaves the overlay shown; the back-key path
     * in onKeyDown is what hides it in this class.
     */
    @Override
    public void onStopRecordListener() {
        speechSearchView.stopAnimation();
        speechRecognition.setVisibility(View.VISIBLE);
        speechSearchView.setBtnReminder("长按说话");
        speechSearchView.noNetwordStatus(netAvailable);
    }

    @Override
    public void onCallbackForResultReminderListener(String string) {
        speechSearchView.setSpeechReminder(string);
    }

    /**
     * An empty result shows a prompt to say something. A final recognition shows the text and
     * opens search with it. Interim or failed results only update the overlay, and STATUS_None
     * text appears as a toast. Text with any other type is ignored.
     */
    @Override
    public void onCallbackForResultStatusListener(int type, String string) {
        if (!TextUtils.isEmpty(string)) {
            if (type == MySpeechRecognition.STATUS_Recognition) {
                speechSearchView.setSpeechResult(string);
                ActivityUtils.startToSearchActivity(this, string, true);
            } else if (type == MySpeechRecognition.STATUS_Temporary || type == MySpeechRecognition.STATUS_Failed) {
                speechSearchView.setSpeechResult(string);
            } else if (type == MySpeechRecognition.STATUS_None) {
                ToastUtils.showShortToast(this, string);
            }
        } else {
            speechSearchView.setSpeechResult("请说点什么吧！");
        }
    }

    /**
     * Returning false leaves the event unconsumed, so Android may still deliver a normal click
     * after the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        speechLayout.setVisibility(View.VISIBLE);
        speechSearchView.setVisibility(View.VISIBLE);
        showEarnTabAndHideGuide();
        return false;
    }


    @Override
    public void onIconChange(String iconUrl) {
        GlideImageLoadUtils.displayCircleImage(this, iconUrl, userIcon, 0, 0, GlideImageLoadUtils.getUserNormalOptions());
    }

    @Override
    public void onGoldChange(double score, double canUseScore, int tag) {

    }

    @Override
    public void onNickNameChange(String nickName) {

    }

    /**
     * Back first closes an open speech overlay and returns false, so the key is not reported as
     * handled. Otherwise, two presses less than 1400 ms apart finish the activity. Presses at
     * 10000 and 11200 ms are 1200 ms apart, so the app exits; at 10000 and 11500 ms the second
     * press only toasts again. Every press records its time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (speechSearchView.isShown()) {
                speechSearchView.setVisibility(View.GONE);
                speechSearchView.stopAnimation();
                restoreSpeechButton();
                return false;
            }
            if (Math.abs(lastBackPressTime - System.currentTimeMillis()) < 1400) {
                finish();
            } else {
                ToastUtils.showToast(this, "再按一次返回键关闭程序", 1000);
            }
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Recounts unread messages and lays out the badge by the same rules as initViews, but unlike
     * initViews it hides the badge when the count is zero.
     */
    @Override
    public void onLogined() {

        unreadMessageNum = JPushDBTool.getUnreadMessageNum();
        if (unreadMessageNum > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (unreadMessageNum < 10) {
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f));
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 40));
            } else {
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 37));
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f));
            }
            if (unreadMessageNum > 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText(String.valueOf(unreadMessageNum));
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginedFailed() {

    }

    @Override
    public void onLogining() {

    }

    /**
     * Resets the avatar to the default circle icon and hides the badge; both steps are skipped
     * while userIcon is still null.
     */
    @Override
    public void onLoginOut() {
        if (userIcon != null) {
            GlideImageLoadUtils.loadLocalImage(this, R.mipmap.home_member_icon_small, userIcon, GlideImageLoadUtils.getCircleUserOptions());
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Rereads the unread total from the database instead of adding one, so the badge matches the
     * stored state; the layout rules match onLogined.
     */
    @Override
    public void onReceiveMessage(JPushMessage jPushMessage) {
        unreadMessageNum = JPushDBTool.getUnreadMessageNum();
        if (unreadMessageNum > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (unreadMessageNum < 10) {
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f));
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 40));
            } else {
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 37));
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f));
            }
            if (unreadMessageNum > 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText(String.valueOf(unreadMessageNum));
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Recounts from the database after a deletion and redraws the badge by the same rules as
     * onLogined.
     */
    @Override
    public void onMessageDelete(int deleteCount) {
        unreadMessageNum = JPushDBTool.getUnreadMessageNum();
        if (unreadMessageNum > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (unreadMessageNum < 10) {
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f));
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 40));
            } else {
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 37));
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f));
            }
            if (unreadMessageNum > 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText(String.valueOf(unreadMessageNum));
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Recounts from the database after a read-state change and redraws the badge the same way.
     */
    @Override
    public void onReadStateChange(int unreadCount, String des, int id) {
        unreadMessageNum = JPushDBTool.getUnreadMessageNum();
        if (unreadMessageNum > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            if (unreadMessageNum < 10) {
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 5), DisplayUtils.dip2px(this, 0.5f));
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 40));
            } else {
                unreadBadge.setLeft(DisplayUtils.dip2px(this, 37));
                unreadBadge.setPadding(DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f), DisplayUtils.dip2px(this, 3.5f), DisplayUtils.dip2px(this, 0.5f));
            }
            if (unreadMessageNum > 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText(String.valueOf(unreadMessageNum));
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Caches availability for the speech overlay calls, passes it to the speech button's
     * setisClick, and updates the overlay's network display.
     */
    @Override
    public void onNetChange(boolean netAvailable, boolean isWifi) {
        this.netAvailable = netAvailable;
        speechRecognition.setisClick(this.netAvailable);
        speechSearchView.checkNetwordStatus(netAvailable, isWifi);

    }

    /**
     * 外部启动
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent comes first, so the tab lookup and handleLaunchIntent read the new extras
            // rather than those from the first launch. A tab extra of MAIN_SHOW_SPEECH opens the
            // speech overlay and keeps the current page. Any other value deselects selectedIndex
            // and selects the new page, with 0 when the extra is absent.
            setIntent(intent);
            int position = getIntent().getIntExtra("main_current_tab", 0);
            if (homeFragment != null) {
                homeFragment.setIntent(intent);
            }
            if (position == MAIN_SHOW_SPEECH) {
                speechSearchView.setVisibility(View.VISIBLE);
                showEarnTabAndHideGuide();
            } else {
                setSelected(false, selectedIndex);
                setSelected(true, position);
            }
            handleLaunchIntent();
        }
    }

    /**
     * 处理外部程序启动
     */
    private void handleLaunchIntent() {

        // The ad check runs on its own, then fromType picks one route. FROM_ACTIVITY opens
        // activity details, and FROM_GIFT opens gift details, flagged by is_tao_hao equal to "1".
        // A value of 0, also the default when the extra is absent, requests the welcome ads, and
        // any other value opens the download manager with the game extras. An exception, such as
        // equals on a missing is_tao_hao, is printed and ends the routing at that point.
        try {
            fromAd = getIntent().getBooleanExtra(EXTRA_FROM_AD, false);
            //从广告跳转过来
            if (fromAd) {
                //打开目标activity
                WelcomeAdUtils.startTargetActivity(MainActivity.this, WelcomeAdUtils.getWelcomeAd());
            }

            fromType = getIntent().getIntExtra("from", 0);//游戏来源类型
            gameId = getIntent().getStringExtra("game_id");//游戏Id
            url = getIntent().getStringExtra("url");//下载地址
            pkg = getIntent().getStringExtra("pkg");//游戏包名
            activityId = getIntent().getStringExtra("activtiy_id");
            gameName = getIntent().getStringExtra("name");
            giftId = getIntent().getStringExtra("gift_id");
            isTaoHao = getIntent().getStringExtra("is_tao_hao");


            if (fromType == WelcomeActivity.FROM_ACTIVITY) {

                ActivityUtils.startToActivityDetailsActivity(this, activityId, gameName);
            } else if (fromType == WelcomeActivity.FROM_GIFT) {

                ActivityUtils.startGiftDetailActivity(this, giftId, isTaoHao.equals("1"));

            } else if (fromType == 0) {
                //请求两个广告接口
                requestWelcomeAds();
            } else {

                ActivityUtils.startDownloadManagerActivity(this, 0, fromType, gameId, pkg, url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 请求欢迎页广告
     */
    private void requestWelcomeAds() {
        // Posts the welcome-page and sign ad requests independently; both listeners ignore success
        // and failure alike.
        new ProtocolGetWelcomeAd(MainActivity.this, ProtocolGetWelcomeAd.TYPE_WELCOME, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(int code, String error) {

            }
        }).postRequest();

        new ProtocolGetWelcomeAd(MainActivity.this, ProtocolGetWelcomeAd.TYPE_SIGN, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(int code, String error) {

            }
        }).postRequest();
    }

    /**
     * For request code 1023, a full grant does nothing further. For 1024, a full grant opens the
     * scan screen. A denial under either code shows a toast, and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (1023 == requestCode) {//录音权限

            if (allPermissionsGranted(permissions, grantResults)) {
                return;
            }
            ToastUtils.showLongToast(this, "您未开启录音权限!");

        } else if (1024 == requestCode) {//拍照权限

            if (allPermissionsGranted(permissions, grantResults)) {
                ActivityUtils.startSaoYiSaoActivity(this);
                return;
            }
            ToastUtils.showLongToast(this, "您未开启拍照权限!");

        }
    }

    /**
     * @param grantResults the results for the permissions, which is either
     *                     {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @return returns true if all of the specified permissions were granted.
     */
    private boolean allPermissionsGranted(String[] requestedPermissions, int[] grantResults) {
        // Checks grantResults only: a single DENIED fails the check, and an empty array passes
        // because the loop never runs.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 恢复语音按钮
     */
    private void restoreSpeechButton() {
        // The guide returns only when the earn tab is not current, since on that tab the real earn
        // tab stays visible. The button is reset to the normal image that recording swapped out.
        if (viewPager.getCurrentItem() != TAB_EARN) {
            showEarnTabGuide();
        }
        speechRecognition.setBackgroundResource(R.mipmap.main_speech);
        speechRecognition.setVisibility(View.VISIBLE);
    }

    /**
     * 显示赚钱标签提示
     */
    private void showEarnTabGuide() {
        // The guide takes the earn tab's place: the tab goes INVISIBLE and keeps its slot, and the
        // guide is added once, at the bottom-right over the content. Its width is (widthPixels /
        // 53) * 10 with integer division, about 10/53 of the screen, so 1080 px gives 20 * 10 =
        // 200 px. Later calls only make it visible again.
        earnTab.setVisibility(View.INVISIBLE);
        if (earnTabGuideView == null) {
            earnTabGuideView = View.inflate(this, R.layout.item_earn_tab_first_show, null);
            // Tapping the guide restores the tab and fires its click, which runs onClick and
            // selects TAB_EARN.
            earnTabGuideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    earnTab.setVisibility(View.VISIBLE);
                    earnTab.performClick();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels / 53) * 10, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addContentView(earnTabGuideView, params);
        }
        earnTabGuideView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示赚钱标签，隐藏提示
     */
    private void showEarnTabAndHideGuide() {
        // Works before the guide is first inflated, because a null guide is skipped.
        earnTab.setVisibility(View.VISIBLE);
        if (earnTabGuideView != null) {
            earnTabGuideView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener that onResume added, so layout passes are handled only while the
        // activity is in the foreground.
        if (contentLayout != null) {
            contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentLayout != null) {
            // Re-added on every resume, paired with the removal in onPause, so the listener is
            // registered once at most.
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        }
    }

    @Override
    public void onGlobalLayout() {

        // On each layout pass, pads the content and the guide above a visible navigation bar.
        // Example: with a 126 px bar and 6 dp converting to 18 px, the content padding is 126 and
        // the guide's is 144. With no bar, the content padding is 0 and the guide keeps 18.
        // Nothing changes until the guide exists.
        if (contentLayout != null && earnTabGuideView != null) {
            int bottomPadding = DisplayUtils.dip2px(this, 6);
            if (VirtualKeyUtils.isNavigationBarShow(this)) {
                int navigationBarHeight = VirtualKeyUtils.getNavigationBarHeight(this);
                contentLayout.setPadding(0, 0, 0, navigationBarHeight);
                earnTabGuideView.setPadding(0, 0, 0, bottomPadding + navigationBarHeight);
            } else {
                contentLayout.setPadding(0, 0, 0, 0);
                earnTabGuideView.setPadding(0, 0, 0, bottomPadding);
            }
        }

    }
}
