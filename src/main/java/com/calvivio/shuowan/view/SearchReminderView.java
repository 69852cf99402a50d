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
import com.calvivio.shuowan.adapter.ProductAdapter;
import com.calvivio.shuowan.bean.Activitys;
import com.calvivio.shuowan.bean.DownloadResult;
import com.calvivio.shuowan.bean.SearchHead;
import com.calvivio.shuowan.bean.table.History;
import com.calvivio.shuowan.network.ProtocolMapCallback;
import com.calvivio.shuowan.network.ProtocolResult;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolAjaxSearch;
import com.calvivio.shuowan.utils.HistoryUtils;
import com.calvivio.shuowan.utils.ImageUtils;
import com.calvivio.shuowan.utils.ListZipUtils;
import com.calvivio.shuowan.utils.LoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索 自提示界面
 */
public class SearchReminderView extends LinearLayout implements View.OnClickListener, AdapterReminder.SelectListener, ProductAdapter.OnProductSelectedListener, ActivityObserver.ActivityDestroyListener {
    /* 本地搜索历史记录 */
    private ListView localListView;
    /* 网络搜索关联产品 */
    private ListView netListView;
    /*** 本地搜索适配器 */
    private AdapterReminder reminderAdapter;
    /* 网络返回关键数据list */
    List<SearchHead> searchHeads = new ArrayList<>();
    /* 搜索历史记录 */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /* 网络搜索关联产品适配器 */
    ProductAdapter productAdapter;
    /* 网络搜索关联产品数据list */
    ArrayList<String> productData = new ArrayList<>();
    /* 推荐游戏布局container */
    RelativeLayout adLayout;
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
    DownloadBtnRoundPB gameButton;
    /** 当前搜索关键词 */
    private String keyword;
    private SearchActionBar.ContentListener contentListener;
    ProtocolAjaxSearch ajaxSearch;

    /**
     * Registers with ActivityObserver so onActivityDestory runs when the hosting activity is
     * destroyed; the context is kept for requests, images and the download button.
     */
    public SearchReminderView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityObserver.getInstance().register(context, this);
        this.context = context;
    }

    /**
     * Empties both result lists in place and refreshes the product list; the recommended game card
     * keeps its current visibility.
     */
    public void clearResults() {
        searchHeads.clear();
        productData.clear();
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
    @Override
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
        // A null or empty keyword does nothing here, so history, suggestions and the card keep
        // their previous contents.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            reminderAdapter.setTargetString(this.keyword);
            // Refilled in place and never reassigned here, because this same list object was
            // handed to reminderAdapter in onFinishInflate.
            historyKeywords.clear();
            List<History> histories = HistoryUtils.findByKeyword(keyword);
            for (History history : histories) {
                historyKeywords.add(history.getKeyword());
            }
            reminderAdapter.notifyDataSetChanged();
            	// Asks for the first page (offset 0) of 10 suggestions; each call starts a new
            	// request while earlier ones may still be answered.
            	ajaxSearch = new ProtocolAjaxSearch(context, keyword, 0, 10, new ProtocolMapCallback<List<SearchHead>>() {
            		@Override
            		public void onSuccess(ProtocolResult result, Map<String, Object> data) {
            			// Drops a response whose keyword is no longer the latest one typed, so
            			// slow answers for older text never overwrite newer results.
            			if (!SearchReminderView.this.keyword.equals(keyword)) return;
            			if (data.containsKey("head") && data.get("head") != null && !((List<SearchHead>) data.get("head")).isEmpty()) {
            				searchHeads = (List<SearchHead>) data.get("head");
            				// Only the first head entry drives the card; a gameId of 0 hides it.
            				if (searchHeads.get(0).gameId != 0) {
            					adLayout.setVisibility(VISIBLE);
                                    ImageUtils.displayImage(searchHeads.get(0).gameLogo, adLogo, R.mipmap.wd);
            					adName.setText(searchHeads.get(0).gameName);
            					StringBuilder builder = new StringBuilder();
            					// Each category name gets a trailing space, e.g. two categories A
            					// and B give "A B ".
            					for (Activitys activitys : searchHeads.get(0).activitys) {
            						builder.append(activitys.categoryName).append(" ");
            					}
            					adInfo.setText(builder.toString());
            					adBrief.setText("  " + searchHeads.get(0).desc + "  ");

                                DownloadResult downloadResult = new DownloadResult(context, gameButton, searchHeads.get(0).gameId, searchHeads.get(0).gameName, searchHeads.get(0).gameLogo, searchHeads.get(0).gameDail, searchHeads.get(0).price, searchHeads.get(0).downUrl, searchHeads.get(0).downLength,
                                        searchHeads.get(0).toaAppId, searchHeads.get(0).downType, searchHeads.get(0).toaName, searchHeads.get(0).openid, searchHeads.get(0).openkey, searchHeads.get(0).state, searchHeads.get(0).activity, searchHeads.get(0).giftIds,
                                        searchHeads.get(0).votes, "1");
                                gameButton.setAdapter(ListZipUtils.addParam(downloadResult, searchHeads.get(0).realApkUrl));
                            } else {
                                adLayout.setVisibility(View.GONE);
            				}

            			} else {
            				adLayout.setVisibility(View.GONE);
            			}
            			// A missing or empty product list leaves the previous suggestions in
            			// place; the adapter is refreshed either way.
            			if (data.containsKey("product") && data.get("product") != null && !((List<String>) data.get("product")).isEmpty()) {
            				// Cleared and refilled in place, since productAdapter was built on
            				// this same list object.
            				productData.clear();
            				productData.addAll((List<String>) data.get("product"));
            			}
            			productAdapter.notifyDataSetChanged();
            		}
            	});
            	ajaxSearch.postRequest();
        }
    }

    @Override
    public void onActivityDestory() {
        // Releases listeners, adapters and lists; afterwards search and clearResults must not be
        // called, as the fields they use are null.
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
            productAdapter.setOnProductSelectedListener(null);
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
                // The card only becomes visible after a non-empty head list is stored, so its
                // first entry is the game shown.
                LoginHelper.openGameDetail(context, searchHeads.get(0).gameId);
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
        gameButton = (DownloadBtnRoundPB) findViewById(R.id.reminder_game_roundProgressBar);

        // 如果gameButton不为空 整个布局都 已inflate, 初始化控件
        if (gameButton != null) {
            adLayout.setOnClickListener(this);

            // Both adapters are built on the field lists, which is why search updates those lists
            // in place rather than replacing them.
            reminderAdapter = new AdapterReminder(context, historyKeywords);
            reminderAdapter.setmIselect(this);
            localListView.setAdapter(reminderAdapter);

            productAdapter = new ProductAdapter(context, productData);
            productAdapter.setOnProductSelectedListener(this);
            netListView.setAdapter(productAdapter);
        }
    }

}
