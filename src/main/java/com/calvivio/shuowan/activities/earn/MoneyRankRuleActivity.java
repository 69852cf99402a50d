/*
 * Shows the ranking rules as HTML in a WebView. loadData fetches the content; with data it
 * configures the WebView, loads the HTML and hides loading, and with no data it shows a no-data
 * state. A failed request shows the load-fail state, and its retry calls loadData again.
 */
package com.calvivio.shuowan.activities.earn;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMoneyRankRules;
import com.calvivio.shuowan.utils.HtmlTextUtil;

public class MoneyRankRuleActivity extends BaseLoadingActivity {


    private WebView ruleWebView;
    private ProtocolMoneyRankRules rulesProtocol;

    @Override
    protected void checkPermissions() {
        setTitle("上榜规则");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_money_rank_rule;
    }

    @Override
    protected void initViews() {
        ruleWebView = (WebView) findViewById(R.id.activity_money_rank_rule_webview);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        ruleWebView = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "上榜规则";
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_money_rank_rule_content;
    }

    @Override
    protected void loadData() {
        super.loadData();
        rulesProtocol = new ProtocolMoneyRankRules(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                // Requests can finish after the activity is closing, so every state change is
                // skipped while it is finishing.
                if (MoneyRankRuleActivity.this != null && !MoneyRankRuleActivity.this.isFinishing()) {
                    showLoadFail();
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (MoneyRankRuleActivity.this != null && !MoneyRankRuleActivity.this.isFinishing()) {
                    if (rulesProtocol.mData != null) {
                        // Settings are applied before the HTML is loaded; a null base URL means
                        // the HTML has no page address to resolve relative links against.
                        ruleWebView.getSettings().setDefaultTextEncodingName("utf-8");
                        ruleWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        ruleWebView.getSettings().setSupportZoom(true);
                        ruleWebView.getSettings().setLoadWithOverviewMode(true);
                        ruleWebView.setWebChromeClient(new WebChromeClient());
                        ruleWebView.loadDataWithBaseURL(null, rulesProtocol.mData.webContent, "text/html", "utf-8", null);
                        hideLoading();
                    } else {
                        showNoData(HtmlTextUtil.LOAD_NODATA);
                    }
                    // The reference is dropped only after a success handled while not finishing.
                    rulesProtocol = null;
                }

            }
        });
        rulesProtocol.postRequest();

    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

}
