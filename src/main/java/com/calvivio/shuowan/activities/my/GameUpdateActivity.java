/*
 * Shows the installed games that have a newer version, split into two lists that feed a header
 * layout, above a recycler of hot-recommended games fetched from the server. initViews inflates
 * the header, fills both lists from InstalledGameObserver and DBTool, and registers this activity
 * with the download, ignore-state and installed-game observers. clearContent unregisters those
 * observers before nulling the lists. Observer callbacks edit or reload the lists and call
 * refreshButton, which derives the bottom button's label and updateButtonState from ignoredGames.
 * A tap on that button either queues downloads for ignoredGames through startDownloads or opens
 * the download manager, depending on that state.
 */
package com.calvivio.shuowan.activities.my;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterGameUpdateHotRecommend;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.download.IDownloadProgress;
import com.calvivio.shuowan.observer.InstalledGameObserver;
import com.calvivio.shuowan.observer.UpdateableGameIgnoreObserver;
import com.calvivio.shuowan.protocol.ProtocolGameUpdateHotRecommend;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.widget.LayoutGameUpdateTop;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏更新
 */
public class GameUpdateActivity extends BaseLoadingActivity implements View.OnClickListener, IDownloadProgress, UpdateableGameIgnoreObserver.OnUpdateableGameIgnoreStateChangeListener, InstalledGameObserver.LocalGameChangeListener {
    private RecyclerView recyclerView;
    private AdapterGameUpdateHotRecommend adapter;
    private LayoutGameUpdateTop topLayout;
    private TextView downloadButton;
    /**
     * 返回键
     */
    private ImageView backButton;
    private ImageView searchButton;
    private PreferenceWrapper preferences;

    /**
     * Holds the entries whose ignore flag (DBTool.getIsIgnore in loadGameList, mIgnore in onAdd)
     * is nonzero; this is the list that refreshButton sizes, startDownloads queues and contains
     * matches.
     */
    ArrayList<AppLatestInfo> ignoredGames = new ArrayList<>();
    /**
     * 更新中的游戏数据集合
     */
    private ArrayList<AppLatestInfo> updateGames = new ArrayList<>();
    /**
     * 热门推荐的游戏数据集合
     */
    private ArrayList<BaseGameInfoBean> hotRecommendGames = new ArrayList<>();
    /**
     * Set only by refreshButton, to oneKeyUpdateState or viewProgressState; the initial -1 matches
     * neither, so a tap before the first refresh opens the download manager.
     */
    private int updateButtonState = -1;
    private final int viewProgressState = 1;
    private final int oneKeyUpdateState = 0;

    /**
     * 计算更新大小
     */
    private long calculateUpdateSize(List<AppLatestInfo> gameInfos) {
        // Counts an entry only when it is not downloading now, has no saved download record, and
        // its installed version code is below versionCode; e.g. sizes 30 and 50 where the second
        // is already downloading give 30. An empty list gives 0.
        long size = 0;
        for (int i = 0; i < gameInfos.size(); i++) {
            if (!DownloadManager.getInst().isApkDownloading(gameInfos.get(i).gameDownloadUrl)
                    && DBTool.queryDownloadApkInfo(gameInfos.get(i).gameDownloadUrl) == null
                    && (CommonHelper.getVersionCodeByPackage(this, gameInfos.get(i).pkgName) < gameInfos.get(i).versionCode)) {
                size += gameInfos.get(i).gameSize;
            }
        }
        return size;
    }

    /**
     * 移到更新中
     */
    private void moveToUpdates(AppLatestInfo gameInfo) {
        // List.remove uses equals, so ignoredGames is unchanged if it holds no equal entry;
        // callers refresh the button themselves.
        updateGames.add(gameInfo);
        ignoredGames.remove(gameInfo);
        topLayout.refreshData();
    }

    /**
     * 移到忽略区域
     */
    private void moveToIgnored(AppLatestInfo gameInfo) {
        // Called from onRemoveIgnore; the entry lands in ignoredGames, which refreshButton then
        // sizes for the bottom button.
        updateGames.remove(gameInfo);
        ignoredGames.add(gameInfo);
        topLayout.refreshData();
    }

    /**
     * 1、检测网络
     * 2、wifi下载所有
     * 3、流量下载所有
     * 4、跳转到下载管理页面
     */
    private void startDownloads() {
        // With no network only a notice dialog appears; its checkbox listener does nothing and
        // nothing is queued.
        if (!CommonHelper.isNetworkAvailable(this)) {
            new WifiSettingNoticeDialog(this, this, false, "您当前没有网络，无法下载游戏", new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            }).show();
        } else {
            // On mobile data the "download_method" preference, true by default, decides whether to
            // ask before queuing.
            if (!CommonHelper.isWifi(this)) {
                //流量可以下载
                //检测全局设置,是否需要提示
                if (preferences.getBooleanValue("download_method", true)) {
                    //弹出提示框勾选
                    DownloadAllNoticeDialog dialog = new DownloadAllNoticeDialog(GameUpdateActivity.this, GameUpdateActivity.this, true, "当前使用的是移动网络,是否继续下载?", new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking the box stores false, so later mobile-data runs skip this
                            // prompt and queue directly.
                            preferences.setBooleanValueAndCommit("download_method", !isChecked);
                        }
                    });
                    dialog.show();
                    dialog.setCancelText("取消下载");
                    dialog.setConfirmText("继续下载");
                    // Returns without queuing anything or opening the download manager; what
                    // follows a confirm rests with the dialog.
                    return;
                } else {
                    // With the prompt turned off every entry is queued, without the downloading
                    // and saved-record checks of the Wi-Fi branch below.
                    for (int i = 0; i < ignoredGames.size(); i++) {
                        DownloadManager.getInst().addDownloadTask(this, mHandler, -1, ignoredGames.get(i));
                    }
                }
            } else {
                //wifi下载
                for (int i = 0; i < ignoredGames.size(); i++) {
                    // On Wi-Fi an entry is queued only when it is neither downloading nor recorded
                    // in the download database, the same filter calculateUpdateSize uses minus the
                    // version check.
                    if (!DownloadManager.getInst().isApkDownloading(ignoredGames.get(i).gameDownloadUrl) && DBTool.queryDownloadApkInfo(ignoredGames.get(i).gameDownloadUrl) == null) {
                        DownloadManager.getInst().addDownloadTask(this, mHandler, -1, ignoredGames.get(i));
                    }
                }
            }
            // Reached on both network paths that did not return early.
            ActivityUtils.startDownloadManagerActivity(GameUpdateActivity.this, 0, 0, "", "", "");
        }
    }

    /**
     * 加载游戏列表
     */
    private void loadGameList() {
        // Rebuilds both lists from scratch; entries with canUpdate other than 1 are dropped, and
        // getIsIgnore picks the side: 0 goes to updateGames, anything else to ignoredGames.
        updateGames.clear();
        ignoredGames.clear();
        List<AppLatestInfo> infos = InstalledGameObserver.getInst().getLocalAppLatestInfos();
        for (int i = 0; i < infos.size(); i++) {
            AppLatestInfo info = infos.get(i);
            if (info.canUpdate == 1) {
                if (DBTool.getIsIgnore(info) == 0) {//正常更新
                    updateGames.add(info);
                } else {//忽略更新
                    ignoredGames.add(info);
                }
            }
        }
        topLayout.setDatas(ignoredGames, updateGames);
    }

    /**
     * Hides the button when ignoredGames is empty. Otherwise a nonzero remaining size sets
     * oneKeyUpdateState and shows the formatted size, while 0, meaning each entry is downloading,
     * recorded or already current, sets viewProgressState.
     */
    private void refreshButton() {
        if (ignoredGames.size() > 0) {
            downloadButton.setVisibility(View.VISIBLE);
            if (calculateUpdateSize(ignoredGames) > 0) {
                updateButtonState = oneKeyUpdateState;
                downloadButton.setText("一口气更新(" + CommonHelper.formatSize(calculateUpdateSize(ignoredGames)) + ")");
            } else {
                updateButtonState = viewProgressState;
                downloadButton.setText("查看更新进度");
            }
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * arg1 = 1 is the value onHandlerMessage tests. handleMessage is called directly, so the
     * message runs at once on the calling thread instead of being queued.
     */
    private void sendRefreshMessage() {
        Message msg = mHandler.obtainMessage();
        msg.arg1 = 1;
        mHandler.handleMessage(msg);
    }

    @Override
    protected boolean onHandlerMessage(Message msg) {
        // Only arg1 == 1 refreshes the button; every message still goes to the base handler.
        if (msg.arg1 == 1) {
            refreshButton();
        }
        return super.onHandlerMessage(msg);
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_game_update_loading;
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * True when the path equals the gameDownloadUrl of an entry in ignoredGames; false for an
     * empty list.
     */
    @Override
    public boolean contains(String path) {
        for (int i = 0; i < ignoredGames.size(); i++) {
            if (path.equals(ignoredGames.get(i).gameDownloadUrl)) {
                return true;
            }
        }
        return false;
    }

    //-------------------------------继承父类的方法---------------------------------
    @Override
    protected void checkPermissions() {
        // The layout has its own back and search buttons, so the base title bar is hidden.
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_game_update;
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_game_update_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton = (ImageView) findViewById(R.id.activity_game_update_back);
        searchButton = (ImageView) findViewById(R.id.activity_game_update_search);
        downloadButton = (TextView) findViewById(R.id.activity_game_update_button);

        preferences = new PreferenceWrapper();

        // Inflated against recyclerView without attaching, because the adapter places it as its
        // header.
        topLayout = (LayoutGameUpdateTop) LayoutInflater.from(this).inflate(R.layout.layout_game_update_top, recyclerView, false);
        adapter = new AdapterGameUpdateHotRecommend(this, hotRecommendGames);
        adapter.setHeaderView(topLayout);
        recyclerView.setAdapter(adapter);

        // The header must exist before loadGameList, which calls topLayout.setDatas.
        loadGameList();

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Registered after the lists and header exist, since the callbacks touch both;
        // clearContent removes the download, ignore and installed-game listeners.
        DownloadManager.getInst().addListener(this);
        UpdateableGameIgnoreObserver.getInstance().addUpdateableGameIgnoreStateChangeListener(this);
        InstalledGameObserver.getInst().addLocalApkUpdateObserver(this);
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // On success the recommendation list is replaced, the adapter refreshed, the loading view
        // hidden and the field cleared; on failure nothing changes.
        hotRecommendProtocol = new ProtocolGameUpdateHotRecommend(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing())
                    return;
            }

            @Override
            public void onSuccess(Object obj) {
                if (isFinishing())
                    return;
                hotRecommendGames.clear();
                // Results are read from the field, so it must still hold this request when the
                // callback runs.
                hotRecommendGames.addAll(hotRecommendProtocol.mDatas);
                adapter.notifyDataSetChanged();
                hideLoading();
                hotRecommendProtocol = null;
            }
        });
        hotRecommendProtocol.postRequest();
    }

    private ProtocolGameUpdateHotRecommend hotRecommendProtocol;

    @Override
    protected void clearContent() {
        super.clearContent();
        // Listeners are removed before the lists are nulled, so no later callback reaches the null
        // fields.
        DownloadManager.getInst().removeListener(this);
        UpdateableGameIgnoreObserver.getInstance().removeUpdateableGameIgnoreStateChangeListener(this);
        InstalledGameObserver.getInst().removeLocalApkUpdateObserver(this);
        downloadButton = null;
        topLayout = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;

        if (ignoredGames != null) {
            ignoredGames.clear();
            ignoredGames = null;
        }

        if (updateGames != null) {
            updateGames.clear();
            updateGames = null;
        }

        if (hotRecommendGames != null) {
            hotRecommendGames.clear();
            hotRecommendGames = null;
        }
    }

    @Override
    public String setPagerName() {
        return "游戏更新界面";
    }

    //-----------------------------点击事件-----------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_game_update_back:
                finish();
                break;
            case R.id.activity_game_update_search:
                ActivityUtils.startToSearchActivity(this, "", false);
                break;
            case R.id.activity_game_update_button:
                // Any state but oneKeyUpdateState, including the initial -1, goes to the download
                // manager.
                if (updateButtonState == oneKeyUpdateState) {//下载
                    startDownloads();
                } else {//查看进度
                    ActivityUtils.startDownloadManagerActivity(GameUpdateActivity.this, 0, 0, "", "", "");
                }
                break;
        }
    }

    //-----------------------------下载管理观察者-----------------------------
    @Override
    public void onDownloadWait(DownloadGameInfoBean info) {
    }

    @Override
    public void onDownloadStart(DownloadGameInfoBean info) {
        // Start and pause change which entries calculateUpdateSize counts, so the button is
        // recomputed.
        sendRefreshMessage();
    }

    @Override
    public void onDownloadProgress(DownloadGameInfoBean info) {
    }

    @Override
    public void onDownloadPaused(DownloadGameInfoBean info) {
        sendRefreshMessage();
    }

    @Override
    public void onDownloadEnd(DownloadGameInfoBean info) {
    }

    @Override
    public void onDownloadFailed(DownloadGameInfoBean info, String desc) {
    }

    @Override
    public void onDownloadDelete(DownloadGameInfoBean info) {
    }

    //-----------------------------已安装的游戏更新，忽略-----------------------------
    @Override
    public void onRemoveIgnore(AppLatestInfo gameInfo) {
        // An ignore-removed event moves the entry into ignoredGames, the list the button counts.
        moveToIgnored(gameInfo);
        refreshButton();
    }

    @Override
    public void onAddIgnore(AppLatestInfo gameInfo) {
        // An ignore-added event moves the entry into updateGames.
        moveToUpdates(gameInfo);
        refreshButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, since downloads or installed versions may have changed while
        // the screen was hidden.
        refreshButton();
    }

    @Override
    public void onInstall(String packageName) {
    }

    @Override
    public void onUpdate(AppLatestInfo gameInfo) {
        refreshButton();
    }

    @Override
    public void onRefresh() {
        // Full reload from the observer, then the button.
        loadGameList();
        refreshButton();
    }

    @Override
    public void onRemove(String packageName) {
    }

    @Override
    public void onAdd(AppLatestInfo gameInfo) {
        // Uses the entry's own mIgnore field rather than DBTool; entries with canUpdate other than
        // 1 only refresh the button.
        if (gameInfo.canUpdate == 1) {
            if (gameInfo.mIgnore == 0) {
                //正常更新
                updateGames.add(gameInfo);
            } else {
                //忽略更新
                ignoredGames.add(gameInfo);
            }
            topLayout.refreshData();
        }
        refreshButton();
    }

    @Override
    public void onDelete(AppLatestInfo gameInfo) {
        if (gameInfo.canUpdate == 1) {
            if (gameInfo.mIgnore == 0) {
                //正常更新
                for (int i = 0; i < updateGames.size(); i++) {
                    // The scan matches by pkgName, but List.remove(Object) removes only an entry
                    // equal to gameInfo; a match returns before refreshButton.
                    if (updateGames.get(i).pkgName.equals(gameInfo.pkgName)) {
                        updateGames.remove(gameInfo);
                        topLayout.refreshData();
                        return;
                    }
                }
            } else {
                //忽略更新
                for (int i = 0; i < ignoredGames.size(); i++) {
                    if (ignoredGames.get(i).pkgName.equals(gameInfo.pkgName)) {
                        ignoredGames.remove(gameInfo);
                        topLayout.refreshData();
                        return;
                    }
                }
            }
        }
        refreshButton();
    }
}
