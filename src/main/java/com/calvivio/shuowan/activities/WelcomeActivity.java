/*
 * Runs the launch screen. On first launch it shows a service agreement, then checks the
 * phone-state and storage permissions, and only once they are granted does startApp run its setup.
 * startApp reads the launch source from the intent's data URI or a pending high-speed download,
 * and fires the IMEI upload, auto-login and server-state requests. It then either jumps straight
 * to the main screen or shows an optional ad with a skip countdown. The mIsDialog and
 * mIsFirstResume flags decide whether onResume re-checks permissions, which is how startup
 * continues after returning from the system settings page.
 */
package com.calvivio.shuowan.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.bean.WelcomeAdBean;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.dialog.OpenServerProtocol;
import com.calvivio.shuowan.dialog.PermissionDialog;
import com.calvivio.shuowan.manager.JPushManager;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.protocol.ProtocolSaveImei;
import com.calvivio.shuowan.protocol.ProtocolServerConnState;
import com.calvivio.shuowan.service.ConnectService;
import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.FileUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.utils.WelcomeAdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Name of the data URI query parameter read in startApp; the FROM_* constants below are its
     * values, and 0 means a normal launch.
     */
    public static final String START_FROM = "from";                     // 启动的来源，0-正常，其它-不同渠道
    /**
     * Shared query parameter: it holds the game id for high-speed downloads and the activity id
     * for FROM_ACTIVITY launches.
     */
    public static final String ID = "id";
    public static final String GAME_URL = "url";                        // 网址
    public static final String GAME_PKG = "pkg";
    public static final String GAME_ID = "game_id";                     // 游戏ID
    /**
     * Read as an int intent extra rather than a URI parameter, defaulting to 0.
     */
    public static final String TAB_INDEX = "tab_index";                 // FragmentIndex
    public static final String ACTIVIYT_ID = "activtiy_id";             // 活动ID
    public static final String ACTIVITY_NAME = "name";                  // 活动name
    public static final String GIFT_ID = "gift_id";
    public static final String IS_TAO_HAO = "is_tao_hao";               // 是否为淘号

    public static final int FROM_HIGHT_SPEED_DOWNLOAD = 2;              // 高速下载

    /**
     * Never read from the URI; startApp sets it itself when a normal launch's data string contains
     * http.
     */
    public static final int FROM_BROSER = 3;                            // 通过网页跳转

    public static final int FROM_ACTIVITY = 4;                          // 活动

    public static final int FROM_GIFT = 5;                              // 礼包

    private TextView adTimeText;

    private View adLayout;
    private ImageView adImageView;

    /**
     * Seconds left on the splash countdown; each timer tick lowers it by one, and the tick that
     * reaches 0 moves on to the main screen.
     */
    private int countdown = 4;

    private Timer timer;
    private TimerTask timerTask;

    private int tabIndex;                                       // FragmentIndex
    private int startFrom;                                      // 启动的来源，0-正常，其它-不同渠道
    private String startId;                                     // 游戏ID
    private String startUrl;                                    // 网址
    private String startPkg;                                    // 游戏包名
    private String giftId;                                      // 礼包ID
    private String isTaoHao;                                    // 是否为淘号
    private String activityId, activityName;                    // 活动ID

    /**
     * Set when a permission result sends the user to the app's system settings page; onPause then
     * clears mIsDialog, so the next onResume re-checks.
     */
    boolean openedSettings = false;

    private PreferenceWrapper mPreference;

    /**
     * onResume re-runs the permission check only when this is false and the first resume has
     * already passed.
     */
    private boolean mIsDialog = true;
    private boolean mIsFirstResume = true;
    int state = 0;
    /**
     * Guards startApp so its setup and navigation happen once, even though
     * checkAndRequestPermissions(true) and its callers can both invoke it.
     */
    private boolean started = false;

    /**
     * Collects whichever of the three runtime permissions are not yet granted. With none missing
     * it returns true, also calling startApp when isRequest is set. Otherwise it returns false
     * and, if isRequest is set, asks for the missing ones with request code 1024, which
     * onRequestPermissionsResult matches. Before Android M, permissions are granted at install, so
     * it returns true without starting anything.
     */
    private boolean checkAndRequestPermissions(boolean isRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                if (isRequest) {
                    startApp();
                }
                return true;
            }
            if (isRequest) {
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                requestPermissions(permissionArray, 1024);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only grantResults is inspected; an empty array counts as all granted.
     */
    private boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) return false;
        }

        return true;
    }

    private void startApp() {
        if (started) return;
        started = true;
        //从其他渠道 启动
        if (getIntent() != null) {
            // If the intent has no data URI, uri is null and the call below throws; the catch then
            // leaves startFrom at 0. A non-numeric from value also ends in the catch, through the
            // number parse.
            Uri uri = getIntent().getData();
            try {
                if (!TextUtils.isEmpty(uri.getQueryParameter(START_FROM))) {

                    startFrom = Integer.valueOf(uri.getQueryParameter(START_FROM));

                    if (startFrom == FROM_HIGHT_SPEED_DOWNLOAD) {

                        startId = uri.getQueryParameter(ID);

                        startUrl = uri.getQueryParameter(GAME_URL);

                        startPkg = uri.getQueryParameter(GAME_PKG);

                    } else if (startFrom == FROM_ACTIVITY) {

                        activityId = uri.getQueryParameter(ID);

                        activityName = uri.getQueryParameter(ACTIVITY_NAME);

                    } else if (startFrom == FROM_GIFT) {

                        giftId = uri.getQueryParameter(GIFT_ID);

                        isTaoHao = uri.getQueryParameter(IS_TAO_HAO);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //从浏览器启动
            if (startFrom == 0) {
                try {
                    // Concatenation turns a null data URI into the string null, which contains no
                    // http, so such launches stay normal. Example: a data string holding an https
                    // page address contains http, so it becomes a FROM_BROSER launch carrying the
                    // whole string as the URL.
                    String getStr = getIntent().getData() + "";
                    if (!TextUtils.isEmpty(getStr) && getStr.contains("http")) {

                        startFrom = FROM_BROSER;

                        startId = "";

                        startUrl = getStr;

                        startPkg = "";

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //高速下载
        if (startFrom == 0 && mPreference.getBooleanValue("need_to_pre_download_game", true)) {
            String downloadGameId = FileUtils.getDownloadGameId(this);
            if (!TextUtils.isEmpty(downloadGameId)) {
                startFrom = FROM_HIGHT_SPEED_DOWNLOAD;
                startId = downloadGameId;
            }
            mPreference.setBooleanValueAndCommit("need_to_pre_download_game", false);
        }

        ThirdPartUtil.getInstance();
        //已安装的应用信息 缓存
        InstalledGameObserver.getInst().getAppInfo();
        adImageView = (ImageView) findViewById(R.id.activity_welcome_ad_image);
        adLayout = findViewById(R.id.actity_welcome_ad_layout);
        adTimeText = (TextView) findViewById(R.id.activity_welcome_ad_time);
        //保存imei
        uploadImei();
        /**
         * 如果不为正常启动跳转到首页，直接finish()
         */
        autoLogin();
        // Any non-normal source skips the ad and the countdown, going straight to the main screen
        // with the parsed values.
        if (startFrom != 0) {
            ActivityUtils.startMainActivity(this, tabIndex, startFrom, startId, startPkg, startUrl, activityId, activityName, giftId, isTaoHao, false);
            this.finish();
        } else {
            // With no ad, the ad views are left as the layout sets them, but the countdown below
            // still runs and leads to the main screen.
            final WelcomeAdBean mAdBean = WelcomeAdUtils.getWelcomeAd();
            if (mAdBean != null) {
                adLayout.setVisibility(View.VISIBLE);
                adTimeText.setVisibility(View.VISIBLE);
                //点击跳过，直接进入首页
                adTimeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling first stops the countdown from starting the main screen a
                        // second time.
                        timer.cancel();
                        ActivityUtils.startMainActivity(WelcomeActivity.this, tabIndex, startFrom, startId, startPkg, startUrl, activityId, activityName, giftId, isTaoHao, false);
                        WelcomeActivity.this.finish();
                    }
                });

                // A cached local copy of the ad image is preferred; otherwise the image is loaded
                // by its URL.
                String localPath = WelcomeAdUtils.getLocalAdImagePathByUrl(this, mAdBean.adImage);
                if (!TextUtils.isEmpty(localPath)) {
                    GlideImageLoadUtils.displayFileImage(this, localPath, adImageView);
                } else {
                    GlideImageLoadUtils.displayImage(this, mAdBean.adImage, adImageView, R.mipmap.lauch3);
                }
                //点击广告跳转
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timer.cancel();
                        // Same as skipping, except the final argument is true.
                        ActivityUtils.startMainActivity(WelcomeActivity.this, tabIndex, startFrom, startId, startPkg, startUrl, activityId, activityName, giftId, isTaoHao, true);
                        WelcomeActivity.this.finish();
                    }
                });
            }
            //倒计时
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so UI work is posted to mHandler. Starting from 4,
                    // the ticks leave 3, 2, 1 and then 0; the fourth tick, about 3.6 s after
                    // scheduling, posts the jump to the main screen and cancels the timer.
                    countdown--;
                    if (countdown <= 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActivityUtils.startMainActivity(WelcomeActivity.this, tabIndex, startFrom, startId, startPkg, startUrl, activityId, activityName, giftId, isTaoHao, false);
                                WelcomeActivity.this.finish();
                            }
                        });
                        timer.cancel();
                    }
                    // Posted on every tick, including the last, so the label ends up showing 0s.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adTimeText.setText("跳过 " + countdown + "s");
                        }
                    });
                }
            };
            // First tick after 600 ms, then one every second.
            timer.schedule(timerTask, (long) (0.6 * 1000), 1 * 1000);
        }

        //服务器连接状态，失败时切换服务器地址
        new ProtocolServerConnState(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFailure(int errCode, String failReason) {
                // On failure, the base URL is replaced by the shuowan.base_url system property, or
                // by a built-in default when that property is unset; success changes nothing.
                Config.BASE_URL = System.getProperty("shuowan.base_url", "http://client.example");
            }
        }).postRequest();
        //链接service
        Intent mIntent = new Intent(this, ConnectService.class);
        // The service start and download-directory read still run after navigation has been
        // started or scheduled, including after finish() on a non-normal launch.
        startService(mIntent);
        //下载路径
        Config.DOWNLOAD_DIR = mPreference.getStringValue("download_dir", Config.DOWNLOAD_DIR);
    }

    /**
     * Posts a login request only when no user is logged in and the user manager reports that
     * auto-login is possible. Both outcomes are ignored, so launch never waits on it.
     */
    private void autoLogin() {
        if (!UserManager.getInst().isLogined() && UserManager.getInst().canAutoLogin()) {
            UserManager.getInst().createLoginProtocol(this, new ProtocolBase.IProtocolListener() {

                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onFailure(int errCode, String failReason) {
                }
            }).postRequest();
        }
    }

    /**
     * Resets openedSettings, then either starts the app directly or shows a non-cancelable
     * PermissionDialog whose button requests the missing permissions. Dismissing that dialog
     * clears mIsDialog, so a later onResume can re-check.
     */
    private void checkPermissionsAndStart() {
        openedSettings = false;
        if (!checkAndRequestPermissions(false)) {
            mIsDialog = true;
            state = 1;
            Dialog permissionDialog = new PermissionDialog(WelcomeActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkAndRequestPermissions(true) already calls startApp when nothing is
                    // missing; the started guard turns this second call into a no-op.
                    if (checkAndRequestPermissions(true)) {
                        startApp();
                    }
                }
            });
            permissionDialog.setCancelable(false);
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsDialog = false;
                }
            });
            permissionDialog.show();
        } else {
            startApp();
        }
    }

    /**
     * The listener reads saveImeiProtocol through the field, which is assigned before postRequest,
     * so the response sees the built protocol. On success the IMEI becomes a push tag and is
     * stored under key_imei; failures are ignored.
     */
    private void uploadImei() {
        saveImeiProtocol = new ProtocolSaveImei(WelcomeActivity.this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object obj) {
                JPushManager.getInstance().setTag(saveImeiProtocol.mImei);
                mPreference.setStringValueAndCommit("key_imei", saveImeiProtocol.mImei);
            }

            @Override
            public void onFailure(int errCode, String failReason) {
            }
        });
        saveImeiProtocol.postRequest();
    }

    private ProtocolSaveImei saveImeiProtocol;

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initViews() {
        // first_open stays true until the agreement is accepted. Refusing finishes the activity
        // without clearing it, so the agreement shows again on the next launch.
        PreferenceWrapper preference = new PreferenceWrapper();
        if (preference.getBooleanValue("first_open", true)) {
            new OpenServerProtocol(WelcomeActivity.this, new OpenServerProtocol.OnServerAgreeListener() {
                @Override
                public void onAgree() {
                    mIsDialog = false;
                    preference.setBooleanValueAndCommit("first_open", false);
                    checkPermissionsAndStart();
                }

                @Override
                public void onRefuse() {
                    WelcomeActivity.this.finish();
                }
            }).show();
            // Keeps onResume from running a permission check while the agreement is open.
            mIsDialog = true;
        } else {
            checkPermissionsAndStart();
        }
    }


    @Override
    protected void clearContent() {
        super.clearContent();
        // Cancelling stops any further countdown ticks once the activity's content is cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mPreference = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //读取本地设置
        mPreference = new PreferenceWrapper();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //是否开启弹幕
        mPreference.getBooleanValue("dan_mu_switch", true);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // When the settings page was opened, leaving for it clears mIsDialog, so returning
        // triggers a fresh permission check in onResume.
        if (openedSettings) {
            mIsDialog = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success needs both the 1024 request code and no denied result; anything else falls
        // through to the recovery path below.
        if (requestCode == 1024 && allPermissionsGranted(permissions, grantResults)) {
            startApp();
        } else {
            boolean open = true;
            mIsDialog = true;
            // Looks for the first permission that is denied and whose rationale will not be shown,
            // the state after the user chose not to be asked again. Only then is the app's system
            // settings page opened.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    continue;
                }
                open = false;
                openedSettings = true;
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the settings screen cannot be opened, the user is told to open permission
                    // management manually; the loop still stops at this permission.
                    ToastUtils.showLongToast(this, "打开设置界面失败，请自行打开权限管理");
                }
                break;
            }
            // open stays true when every denial can still be asked again, so PermissionDialog is
            // shown again, built without a click listener; dismissing it re-enables the onResume
            // check.
            if (open) {
                Dialog permissionDialog = new PermissionDialog(WelcomeActivity.this);
                permissionDialog.setCancelable(false);
                permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mIsDialog = false;
                    }
                });
                permissionDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        /**
         * 当用户跳到系统设置给予权限后回到应用需要重新检查，并根据结果判断是否需要继续开启应用
         */
        Log.e("TAG", "onresum结果 mIsDialog = " + mIsDialog + "  mIsFirstResume = " + mIsFirstResume);
        // The first resume never re-checks. Later resumes, such as returning from system settings,
        // re-check permissions only when mIsDialog is false.
        if (!mIsDialog && !mIsFirstResume) {
            checkPermissionsAndStart();
        }
        if (mIsFirstResume) {
            mIsFirstResume = false;
        }
    }

    @Override
    public String setPagerName() {
        return "欢迎界面";
    }
}
