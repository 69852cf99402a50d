/*
 * Lets the user search forum posts by keyword and page through the results in a list. A search
 * button click runs search for the first page. Once a full page arrives, the activity becomes the
 * list's scroll listener, and onScroll calls loadMore for later pages using the kept keyword. The
 * searchProtocol field holds the request in flight: it blocks scroll-triggered paging while set,
 * callbacks do nothing unless they still match it, and it goes back to null when the current
 * request ends. Both paths fill the items list that the adapter renders.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.JiangHuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolJiangHuSearch;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ImageViewAnimation;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class JiangHuSearchActivity extends BaseLoadingActivity implements AbsListView.OnScrollListener {

    public static final String EXTRA_FID = "fid";
    public static final String EXTRA_TITLE = "title";
    private ImageView clearButton, searchButton;
    private AutoCompleteTextView searchEdit;
    private ArrayAdapter<String> suggestAdapter;
    /**
     * The adapter renders this list. search replaces its contents and loadMore appends to it, so
     * its size is the offset of the next page.
     */
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();
    private JiangHuAdapter adapter;
    private ListView listView;
    private String title, fid;
    private FootView footView;
    private ProtocolJiangHuSearch searchProtocol;
    /**
     * Keyword of the last search that returned a full page. loadMore pages with this, not with the
     * text now in the box, so edits after a search do not change which results get appended.
     */
    private String lastKeyword;

    @Override
    protected void initViews() {
        // Nothing loads until the user searches, so the base loading view is hidden at once.
        hideLoading();
        fid = getIntent().getStringExtra(EXTRA_FID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        clearButton = (ImageView) this.findViewById(R.id.activity_jh_search_clear);
        searchButton = (ImageView) this.findViewById(R.id.activity_jh_search_btn_jh_search);
        searchEdit = (AutoCompleteTextView) this.findViewById(R.id.activity_jh_search_ed_jh_search);
        listView = (ListView) this.findViewById(R.id.activity_jh_search_jh_search_listview);
        ArrayList<String> tips = new ArrayList<>();
        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tips);
        searchEdit.setAdapter(suggestAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box holds text. Clearing through the
                // button fires this again with length 0, which hides it.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }

        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewAnimation.imageViewAnimation(searchButton);
                // An empty box only shows a toast: no request is sent and the current results
                // stay.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    search(searchEdit.getText().toString());
                } else {
                    ToastUtils.showShortToast(JiangHuSearchActivity.this, "请输入关键词");
                }
            }
        });
        adapter = new JiangHuAdapter(this, title, items);
        footView = new FootView(this);
        // The footer is added before setAdapter and counts in totalItemCount, so onScroll's end
        // test is met when the footer row comes into view.
        listView.addFooterView(footView.getView());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 results plus the footer give totalItemCount 11; with the first visible item
        // at 3 and 8 visible, 3 + 8 = 11, so the next page is requested. The null check stops a
        // second request while one is pending.
        if (firstVisibleItem + visibleItemCount == totalItemCount && searchProtocol == null) {
            String keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(lastKeyword)) {
                loadMore(lastKeyword);
                footView.show();
            }
        }
    }

    private void search(final String keyword) {
        // A one-slot array lets the listener compare against its own request, which exists only
        // after the constructor returns; request[0] is filled before postRequest.
        final ProtocolJiangHuSearch[] request = new ProtocolJiangHuSearch[1];
        // First page: offset 0, 10 items. A new search overwrites any pending request in the
        // field, so that older request's callbacks see a mismatch and return.
        searchProtocol = new ProtocolJiangHuSearch(this, keyword, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (JiangHuSearchActivity.this.isFinishing() || searchProtocol != request[0]) {
                    return;
                }
                items.clear();
                items.addAll(searchProtocol.mJiangHuHots);
                adapter.notifyDataSetChanged();
                // Paging is switched off first and switched on again only for a full page; fewer
                // than 10 results means there is nothing more to fetch.
                listView.setOnScrollListener(null);
                if (items.size() == 0) {
                    showNoData("没有搜到相关内容");
                } else {
                    hideNoData();
                    if (items.size() >= 10) {
                        listView.setOnScrollListener(JiangHuSearchActivity.this);
                        lastKeyword = keyword;
                    }
                }
                // Setting the field to null marks the search done and lets onScroll start
                // loadMore.
                searchProtocol = null;
            }

            @Override
            public void onFailure(int error, String msg) {
                if (JiangHuSearchActivity.this.isFinishing() || searchProtocol != request[0]) {
                    return;
                }
                searchProtocol = null;
                ToastUtils.showShortToast(JiangHuSearchActivity.this, msg);
            }
        });
        request[0] = searchProtocol;
        searchProtocol.postRequest();
    }

    private void loadMore(final String keyword) {
        final ProtocolJiangHuSearch[] request = new ProtocolJiangHuSearch[1];
        // The offset is the number of items already shown. For example, after the first page it is
        // 10, so this asks for items 10 to 19.
        searchProtocol = new ProtocolJiangHuSearch(this, keyword, items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (JiangHuSearchActivity.this.isFinishing()) {
                    return;
                }
                // The footer is hidden before the staleness check, so it goes away even when a
                // newer request replaced this one.
                footView.hide();
                if (searchProtocol != request[0]) {
                    return;
                }
                items.addAll(searchProtocol.mJiangHuHots);
                adapter.notifyDataSetChanged();
                // Only an empty page ends paging by removing the scroll listener. A short,
                // non-empty page leaves it set, so the next scroll to the end asks again.
                if (searchProtocol.mJiangHuHots.size() == 0) {
                    ToastUtils.showShortToast(JiangHuSearchActivity.this, HtmlTextUtil.DATA_TEXT);
                    listView.setOnScrollListener(null);
                }
                searchProtocol = null;
            }

            @Override
            public void onFailure(int error, String msg) {
                if (JiangHuSearchActivity.this.isFinishing()) {
                    return;
                }
                footView.hide();
                if (searchProtocol != request[0]) {
                    return;
                }
                // On failure the scroll listener stays, so scrolling to the end again retries the
                // same offset.
                ToastUtils.showShortToast(JiangHuSearchActivity.this, msg);
                searchProtocol = null;
            }
        });
        request[0] = searchProtocol;
        searchProtocol.postRequest();
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        searchEdit = null;
        if (suggestAdapter != null) {
            suggestAdapter.clear();
            suggestAdapter = null;
        }
        if (clearButton != null) {
            clearButton.setImageBitmap(null);
            clearButton = null;
        }
        if (searchButton != null) {
            searchButton.setImageBitmap(null);
            searchButton = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView = null;
        }
        adapter = null;
        footView = null;
        searchProtocol = null;
    }

    @Override
    protected void checkPermissions() {
        // Here this only sets the screen title.
        setTitle("帖子搜索");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jiang_hu_search;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_jh_search_content;
    }

    @Override
    public String getContentId() {
        return "";
    }


    @Override
    public String setPagerName() {
        return "江湖-搜索界面";
    }
}
