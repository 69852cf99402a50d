/*
 * Main search screen that combines an action bar (input, history, mode detection) with a body view
 * (hot searches, suggestions, results, empty and no-network views). loadData fetches categories
 * and hot searches into categoryList and mHotSearch, and when the screen was opened with a keyword
 * it pushes that keyword into the action bar. searchKeyword first tries to match the text to a
 * category name or tag and opens that category screen. Otherwise it strips the mode marker,
 * records history and shows results in the body. The activity registers with SearchActivityManager
 * in initViews and removes itself in clearContent.
 */
package com.calvivio.shuowan.activities.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.bean.HotSearchBean;
import com.calvivio.shuowan.config.Constants;
import com.calvivio.shuowan.manager.SearchActivityManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol_comp.ProtocolGetSearchMainData;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.widget.LayoutSearchActionBar;
import com.calvivio.shuowan.widget.LayoutSearchMainBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主界面
 */
public class SearchMainActivity extends BaseLoadingActivity implements LayoutSearchActionBar.OnActionbarListener, OnClickItemListener {

    /**
     * An empty list makes showHotSearch fetch from the network instead of displaying it.
     */
    public ArrayList<HotSearchBean> mHotSearch = new ArrayList<HotSearchBean>();
    /**
     * Filled by loadData with mListTop entries first, then mClassifyList. lableToActivity scans in
     * that order, so an earlier entry wins when names repeat.
     */
    private List<CategoryBean> categoryList = new ArrayList<>();

    /**
     * Only element 0 is read: a category whose name equals it is treated as kindNormal, and every
     * other name match as kindCategory.
     */
    private String[] defaultCategories = {"每日一荐", "手游大作", "男生游戏", "女生游戏", "网络游戏", "新游试玩",
            "明星代言", "应用推荐"};

    /** 标题栏的搜索结果类型 */
    public static final int KEYWORD_ACTIVIY = 0;
    public static final int KEYWORD_GIFT = 1;
    public static final int KEYWORD_ARTICLE = 2;
    public static final int KEYWORD_GAME = 3;
    /**
     * stripKeywordSuffix drops two leading characters for ACTION_DOWN and ACTION_OPENED, and two
     * trailing characters for KEYWORD_GIFT and KEYWORD_ARTICLE.
     */
    public static final int ACTION_DOWN = 4;
    public static final int ACTION_OPENED = 5;
    private LayoutSearchActionBar searchActionBar;

    private LayoutSearchMainBody mainBody;

    /**
     * 搜索主界面数据请求
     */
    private ProtocolGetSearchMainData searchProtocol;
    /**
     * 记录搜索关键字
     */
    private String keyword, currentLabel;
    private int searchMode;
    /**
     * True when the keyword came from the intent or an item click. While it is set, text changes
     * show hot searches instead of suggestions.
     */
    private boolean fromKeyword = false;

    private void showResult(String keyword, int mode) {
        mainBody.setRusultView(keyword, mode);
    }

    /**
     * 设置搜索结果类型
     *
     * @param keyword
     * @return 去掉类型标识后的关键字
     */
    private String stripKeywordSuffix(String keyword) {
        // The mode comes from the action bar. KEYWORD_GAME sets the global flag but keeps the text
        // unchanged, and KEYWORD_ACTIVIY or any unlisted value leaves both the flag and the text
        // as they were.
        int kind = searchActionBar.requestMode(keyword);
        switch (kind) {
            case KEYWORD_GIFT:
                //标记搜索关键字的类型
                Constants.SEARCH_FLAG = KEYWORD_GIFT;
                //去掉结尾的两个字符标识
                keyword = keyword.substring(0, keyword.length() - 2);
                break;
            case KEYWORD_ARTICLE:
                Constants.SEARCH_FLAG = KEYWORD_ARTICLE;
                keyword = keyword.substring(0, keyword.length() - 2);
                break;
            case KEYWORD_GAME:
                Constants.SEARCH_FLAG = KEYWORD_GAME;
                break;
            case ACTION_DOWN:
            case ACTION_OPENED:
                //去掉开头的两个字符标识
                keyword = keyword.substring(2, keyword.length());
                break;
        }
        return keyword;
    }

    private void showHotSearch() {
        // When the list is empty, the loadData callbacks call setMainLayoutView once the request
        // finishes.
        if (mHotSearch.size() > 0) {
            mainBody.setMainLayoutView(mHotSearch);
        } else {
            loadData();
        }
    }

    private void showEmptyOrNoNetwork() {
        // No network gets the no-network view. Otherwise that view is hidden first, then the
        // empty-result view is shown.
        if (!CommonHelper.isNetworkAvailable(this)) {
            //显示无网一体页
            mainBody.setNotNetwordView();
        } else {
            //显示搜索为空
            mainBody.hideNotNetwordView();
            mainBody.showResultEmptyView();
        }
    }
    @Override
    public void clearAll() {
        fromKeyword = false;
        showHotSearch();
    }

    @Override
    protected void initViews() {
        // Opening extras supply the keyword and a flag saying whether to put that keyword into the
        // search bar after loading.
        if (getIntent().getExtras() != null) {
            keyword = getIntent().getExtras().getString("keyword");
            fromKeyword = getIntent().getExtras().getBoolean("flag");
        }
        searchActionBar = (LayoutSearchActionBar) findViewById(R.id.activity_search_main_layout);
        mainBody = (LayoutSearchMainBody) findViewById(R.id.activity_search_main_layout_body);
        mainBody.setOnClickItemListener(this);
        searchActionBar.setOnActionbarListener(this);
        SearchActivityManager.getInstance().addSearchMainActivity(this);
    }

    @Override
    protected void clearContent() {
        SearchActivityManager.getInstance().removSearchMainActivity(this);
        searchActionBar = null;
        mainBody = null;
        if (mHotSearch != null) {
            mHotSearch.clear();
            mHotSearch = null;
        }
        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }

        if (defaultCategories != null) {
            defaultCategories = null;
        }
    }

    @Override
    protected void checkPermissions() {
        setTitleBarVisibility(View.GONE);
    }

    @Override
    public String getContentId()
    {
        return "";
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_main_layout;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_search_main_layout_loading;
    }
    /**
     * categoryMode is written by lableToActivity and read right after it by searchKeyword. The
     * initial -1 falls into the default branch there, the same as kindTag.
     */
    private final int kindNormal = 0;
    private final int kindCategory = 1;
    private final int kindTag = 2;
    private int categoryMode = -1;

    public CategoryBean lableToActivity(String label) {
        // A label containing 游戏 loses every occurrence of it unless it is one of the four listed
        // names; for example "休闲游戏" becomes "休闲" while "男生游戏" stays whole.
        if (label.contains("游戏") && !(label.equals("男生游戏") || label.equals("女生游戏") || label.equals("网络游戏") ||
                label.equals("破解游戏")))
            label = label.replace("游戏", "");
        // The normalized label is stored even when nothing matches; the tag branch of
        // searchKeyword launches with it.
        currentLabel = label;
        for (int i = 0; i < categoryList.size(); i++) {
            // A category's own name is checked before its tags, and categories are scanned in list
            // order, so the first match of either kind is returned.
            if (label.equals(categoryList.get(i).categoryName)) {
                // With no default categories, a name match is skipped together with that
                // category's tag check.
                if (defaultCategories.length <= 0)
                    continue;
                if (label.equals(defaultCategories[0])) {
                    categoryMode = kindNormal;
                } else
                    categoryMode = kindCategory;
                return categoryList.get(i);
            }
            // Categories without a tag list can only match by name.
            if (categoryList.get(i).tagList == null)
                continue;
            for (int j = 0; j < categoryList.get(i).tagList.size(); j++) {
                if (label.equals(categoryList.get(i).tagList.get(j))) {
                    categoryMode = kindTag;
                    return categoryList.get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void loadData() {
        searchProtocol = new ProtocolGetSearchMainData(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object extraData) {
                if (SearchMainActivity.this == null || isFinishing())
                    return;
                // Clearing before adding keeps repeated loads from duplicating entries.
                categoryList.clear();
                categoryList.addAll(searchProtocol.mListTop);
                categoryList.addAll(searchProtocol.mClassifyList);

                mHotSearch.clear();
                mHotSearch.addAll(searchProtocol.mHotList);
                mainBody.setMainLayoutView(mHotSearch);

                if (fromKeyword) {
                    searchActionBar.setSearchContent(keyword);
                }
                searchProtocol = null;
                hideLoading();
            }

            @Override
            public void onFailure(int error, String msg) {
                if (SearchMainActivity.this == null || isFinishing())
                    return;
                // On failure whatever hot list is already held is shown, which can be an empty
                // list.
                mainBody.setMainLayoutView(mHotSearch);
                searchProtocol = null;
                hideLoading();
            }
        });
        searchProtocol.postRequest();
    }

    @Override
    public void onClickClearListener() {
        fromKeyword = false;
        mainBody.setMainLayoutView(mHotSearch);
    }

    @Override
    public void onClickItemListener(String keyword) {
        fromKeyword = true;
        searchActionBar.setSearchContent(keyword);
    }

    @Override
    public void onEmpty() {
        showEmptyOrNoNetwork();
    }

    @Override
    public void onHideLoadingView() {
        mainBody.hieLoadingView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The flag chooses between searching the new keyword right away and going back to the
            // hot search view.
            fromKeyword = intent.getExtras().getBoolean("flag");
            if (fromKeyword) {
                keyword = intent.getExtras().getString("keyword");
                searchActionBar.setEditTextContent(keyword);
                searchKeyword(keyword);
            } else {
                showHotSearch();
            }
        }
    }

    @Override
    public void search(String keyword) {
        searchKeyword(keyword);
    }

    // 搜索过滤，通过标识符判断开启对应界面还是去请求数据
    public void searchKeyword(String keyword) {
        CategoryBean clazz = lableToActivity(keyword);
        if (clazz == null) {
            // The stripped text becomes this.keyword and the shown result. History and requestMode
            // get the original text, marker included.
            String realString = stripKeywordSuffix(keyword);
            this.keyword = realString;
            searchActionBar.addHistory(keyword);
            mainBody.setLoadingView();
            searchMode = searchActionBar.requestMode(keyword);
            showResult(realString, searchMode);
        } else {
            // The kindCategory and kindNormal branches launch the same way with the matched
            // category's name and id. The tag branch passes the label as both title and tag, with
            // id -1.
            switch (categoryMode) {
                case kindCategory:
                    ActivityUtils.startClassInsideActivity(this, clazz.categoryName, clazz.categoryId, "", false, 28);
                    searchActionBar.addHistory(clazz.categoryName);
                    break;
                case kindNormal:
                    ActivityUtils.startClassInsideActivity(this, clazz.categoryName, clazz.categoryId, "", false, 28);
                    searchActionBar.addHistory(clazz.categoryName);
                    break;
                case kindTag:
                default:
                    ActivityUtils.startClassInsideActivity(this, currentLabel, -1, currentLabel, false, 28);
                    searchActionBar.addHistory(currentLabel);
                    break;
            }
            // After a category screen is launched, the body returns to hot searches.
            showHotSearch();
        }
    }

    @Override
    public void textLengthChangeListener(String keywords) {
        // Suggestions appear only for non-empty text that was typed, not for text set from a
        // keyword.
        if (!TextUtils.isEmpty(keywords) && !fromKeyword) {
            mainBody.setRemindLayoutView(keywords);
        } else {
            showHotSearch();
        }
    }

    @Override
    public String setPagerName() {
        return "搜索界面";
    }
}
