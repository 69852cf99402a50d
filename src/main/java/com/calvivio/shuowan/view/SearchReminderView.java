/*
 * Shows suggestions while the user types a search: stored history entries that match the keyword
 * in one list, and game names from a network suggestion request in a second list, with the first
 * suggested game on a clickable card. onFinishInflate finds the child views and attaches one
 * AdapterReminder to each list, and both report picks back to this view. Each non-empty call to
 * search refills the history list at once and posts a request whose reply fills the card and the
 * name list, but only while that keyword is still current. Picked names go to the listener set by
 * setContentListener, and onActivityDestory, run through ExitActivityObserver, releases what the
 * view holds.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterReminder;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolAjaxSearch;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 自提示界面
 */
public class SearchReminderView extends LinearLayout implements View.OnClickListener, AdapterReminder.SelectListener, ExitActivityObserver.ExitActivityObserverAction {
    /* 本地搜索历史记录 */
    private ListView localListView;
    /* 网络搜索关联产品 */
    private ListView netListView;
    /*** 本地搜索适配器 */
    private AdapterReminder reminderAdapter;
    /* 网络返回关键数据list */
    List<RemindBean> searchHeads = new ArrayList<>();
    /* 搜索历史记录 */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /* 网络搜索关联产品适配器 */
    AdapterReminder productAdapter;
    /* 网络搜索关联产品数据list */
    ArrayList<String> productData = new ArrayList<>();
    /* 推荐游戏布局container */
    RelativeLayout adLayout;
    /**
     * Host context from the constructor; used for the suggestion request, image loading, the
     * adapters and opening the game detail page.
     */
    Context context;
    /* 推荐游戏图标 */
    ImageView adLogo;
    /* 推荐游戏名 */
    TextView adName;
    /* 推荐游戏简介 */
    TextView adInfo;
    /* 推荐游戏标签 */
    TextView adBrief;
    /* 推荐游戏下载进度条 */
    DownloadProgressButton gameButton;
    /** 当前搜索关键词 */
    private String keyword;
    /**
     * Receives every name picked from either list; it stays null until setContentListener is
     * called, and each forward checks for that.
     */
    private SearchActionBar.ContentListener contentListener;
    /**
     * Latest suggestion request; a new one is built on each non-empty search and the field is
     * nulled on destroy.
     */
    ProtocolAjaxSearch ajaxSearch;

    /**
     * Registers with ExitActivityObserver so onActivityDestory runs when the hosting activity is
     * destroyed; the context is kept for requests, images and the download button.
     */
    public SearchReminderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        this.context = context;
    }

    /**
     * Empties both result lists in place and refreshes the product list; the recommended game card
     * is hidden.
     */
    public void clearResults() {
        adLayout.setVisibility(View.GONE);
        searchHeads.clear();
        productData.clear();
        // historyKeywords is not cleared here, so the local history list keeps its rows while the
        // network results disappear.
        productAdapter.notifyDataSetChanged();
    }

    /**
     *  为内容textView设置监听事件
     */
    public void setContentListener(SearchActionBar.ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     *  自提示 推荐游戏布局的点击事件，将点击的游戏名字传入搜索框
     * @param name 游戏名称
     */
    public void onProductSelected(String name) {
        if (contentListener != null) contentListener.onContent(name);
    }

    /**
     *  为本地搜索提示 listview 监听器
     * @param name 游戏名称
     */
    @Override
    public void onItemSelected(String name) {
        if (contentListener != null) contentListener.onContent(name);
    }

    /**
     * 搜索框发生改变 搜索相关结果
     *
     * @param keyword 关键词
     */
    public void search(final String keyword) {
        // An empty or null keyword returns at once, leaving the last suggestions and the stored
        // keyword unchanged.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            reminderAdapter.setTargetString(this.keyword);
            // Rows come from stored history matching the keyword, in the order HistoryUtils
            // returns them, and go into the list handed to reminderAdapter in onFinishInflate.
            historyKeywords.clear();
            List<History> histories = HistoryUtils.findByKeyword(keyword);
            for (History history : histories) {
                historyKeywords.add(history.getKeyword());
            }
            reminderAdapter.notifyDataSetChanged();
            	// Each search sends its own request and earlier ones are not cancelled here, so
            	// the reply handler has to filter out replies for older keywords.
            	ajaxSearch = new ProtocolAjaxSearch(context, keyword, 0, 10, new ProtocolBase.IProtocolListener() {
            		@Override
            		public void onFailure(int state, String message) {
            		}

            		@Override
            		public void onSuccess(Object object) {
            			// productAdapter is null once onActivityDestory has run, so a reply that
            			// arrives after that changes nothing.
            			if (productAdapter == null) return;
            			// Drops replies for an older keyword: typing 'ab' after 'a' makes the
            			// stored keyword 'ab', so a late reply for 'a' returns here.
            			if (!SearchReminderView.this.keyword.equals(keyword)) return;
            			// The suggested games are read from the second member of the KeyValuePair
            			// the request delivers.
            			List<RemindBean> games = (List<RemindBean>) ((KeyValuePair<Integer, Object>) object).second;
            			if (!games.isEmpty()) {
            				// searchHeads now refers to the reply's list; onClick later opens the
            				// detail page of its first entry.
            				searchHeads = games;
            				// Only the first game drives the card; the others are offered as names.
            				adLayout.setVisibility(VISIBLE);
            				GlideImageLoadUtils.displayImage(context, searchHeads.get(0).gameIconUrl, adLogo, GlideImageLoadUtils.getGameIconOptions());
            				adName.setText(searchHeads.get(0).gameName);
            				adInfo.setText(searchHeads.get(0).getGameClassification() + " ");
            				adBrief.setText("  " + searchHeads.get(0).getDiscribe() + "  ");
            				gameButton.setDownloadInfo(searchHeads.get(0), -1);
            			} else {
            				adLayout.setVisibility(View.GONE);
            			}
            			// An empty answer leaves the previous suggestions in place; the adapter is
            			// refreshed either way.
            			if (!games.isEmpty()) {
            				// productData is refilled in place with names only; the full beans
            				// stay in searchHeads.
            				productData.clear();
            				for (RemindBean game : games) {
            					productData.add(game.gameName);
            				}
            			}
            			productAdapter.notifyDataSetChanged();
            		}
            	});
            	ajaxSearch.postRequest();
        }
    }

    @Override
    public void onActivityDestory() {
        // Each block detaches listeners or adapters before dropping the field, so the views and
        // lists held here can be released with the activity; search relies on reminderAdapter,
        // which is nulled below, so the view is not meant to be searched after this.
        if (adLayout != null) {
            adLayout.setOnClickListener(null);
            adLayout.removeAllViews();
            adLayout = null;
        }
        if (reminderAdapter != null) {
            reminderAdapter.setmIselect(null);
            reminderAdapter = null;
        }
        if (productAdapter != null) {
            productAdapter.setmIselect(null);
            productAdapter = null;
        }
        if (adLogo != null) {
            adLogo.setImageBitmap(null);
            adLogo = null;
        }
        if (searchHeads != null) {
            searchHeads.clear();
            searchHeads = null;
        }
        if (historyKeywords != null) {
            historyKeywords.clear();
            historyKeywords = null;
        }
        if (productData != null) {
            productData.clear();
            productData = null;
        }
        if (localListView != null) {
            localListView.setAdapter(null);
            localListView = null;
        }
        if (netListView != null) {
            netListView.setAdapter(null);
            netListView = null;
        }
        ajaxSearch = null;
        gameButton = null;
        contentListener = null;
        adName = null;
        adInfo = null;
        adBrief = null;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_search_autoreminder_ad:
                // Only the card layout registers this listener, so the game opened is the first
                // entry of the last non-empty reply, the one shown on the card.
                ActivityUtils.startNormalGameDetailActivity(context, null, searchHeads.get(0).gameId);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        localListView = (ListView) findViewById(R.id.lacal_search_autoureminder_listview);
        netListView = (ListView) findViewById(R.id.netword_search_autoureminder_listview);
        adLayout = (RelativeLayout) findViewById(R.id.layout_search_autoreminder_ad);
        adLogo = (ImageView) findViewById(R.id.iv_reminder_ad_logo);
        adName = (TextView) findViewById(R.id.reminder_ad_name);
        adInfo = (TextView) findViewById(R.id.reminder_tv_ad_info);
        adBrief = (TextView) findViewById(R.id.reminder_tv_ad_brief);
        gameButton = (DownloadProgressButton) findViewById(R.id.reminder_game_roundProgressBar);

        // 如果gameButton不为空 整个布局都 已inflate, 初始化控件
        if (gameButton != null) {
            adLayout.setOnClickListener(this);

            // Both adapters report picks to onItemSelected, so a history row and a product row
            // both end in contentListener.onContent with the chosen name.
            reminderAdapter = new AdapterReminder(context, historyKeywords);
            reminderAdapter.setmIselect(this);
            localListView.setAdapter(reminderAdapter);

            productAdapter = new AdapterReminder(context, productData);
            productAdapter.setmIselect(this);
            netListView.setAdapter(productAdapter);
        }
    }

}
