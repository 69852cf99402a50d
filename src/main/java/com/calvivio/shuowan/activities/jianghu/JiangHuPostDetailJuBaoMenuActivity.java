/*
 * Presents a report menu for one post, made of five reason options, a cancel button and a content
 * area. Tapping a reason sends a report containing the logged-in user's id, the post id from the
 * intent and that option's visible text. On success the server's message is shown and the menu
 * closes; on failure the error is shown and the menu stays open. Cancel and content taps just
 * close it. Custom transition animations are applied on open, on pause and on finish.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolReport;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 详情举报按钮
 */

public class JiangHuPostDetailJuBaoMenuActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent key for the post id. It differs from the detail screen's "tid" key, so callers must
     * use this constant.
     */
    public static final String EXTRA_TID = "jianghu_tid";

    /**
     * Post id from the intent, sent unchanged with every report and returned by getContentId.
     */
    private String tid;
    private View contentView;
    private Button cancelButton;
    private TextView reportOption1;
    private TextView reportOption2;
    private TextView reportOption3;
    private TextView reportOption4;
    private TextView reportOption5;

    @Override
    public String setPagerName() {
        return "江湖-Dialog";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jiang_hu_post_detail_jubao_menu;
    }

    @Override
    public String getContentId() {
        return tid;
    }

    @Override
    protected void initViews() {
        this.tid = getIntent().getStringExtra(EXTRA_TID);

        cancelButton = (Button) findViewById(R.id.activity_post_detail_jubaomenu_cancel);
        reportOption1 = (TextView) findViewById(R.id.activity_post_detail_jubaomenu_report1);
        reportOption2 = (TextView) findViewById(R.id.activity_post_detail_jubaomenu_report2);
        reportOption3 = (TextView) findViewById(R.id.activity_post_detail_jubaomenu_report3);
        reportOption4 = (TextView) findViewById(R.id.activity_post_detail_jubaomenu_report4);
        reportOption5 = (TextView) findViewById(R.id.activity_post_detail_jubaomenu_report5);
        contentView = findViewById(R.id.activity_post_detail_jubaomenu_content);

        // The content area closes the menu in the same way as the cancel button.
        contentView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        reportOption1.setOnClickListener(this);
        reportOption2.setOnClickListener(this);
        reportOption3.setOnClickListener(this);
        reportOption4.setOnClickListener(this);
        reportOption5.setOnClickListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();

        if (contentView != null) {
            contentView.setOnClickListener(null);
            contentView = null;
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        if (reportOption1 != null) {
            reportOption1.setOnClickListener(null);
            reportOption1 = null;
        }
        if (reportOption2 != null) {
            reportOption2.setOnClickListener(null);
            reportOption2 = null;
        }
        if (reportOption3 != null) {
            reportOption3.setOnClickListener(null);
            reportOption3 = null;
        }
        if (reportOption4 != null) {
            reportOption4.setOnClickListener(null);
            reportOption4 = null;
        }
        if (reportOption5 != null) {
            reportOption5.setOnClickListener(null);
            reportOption5 = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The reason sent to the server is the option's displayed text, so editing those strings
        // in the layout changes what the server receives.
        switch (v.getId()) {
            case R.id.activity_post_detail_jubaomenu_cancel :
            case R.id.activity_post_detail_jubaomenu_content :
                finish();
                break;
            case R.id.activity_post_detail_jubaomenu_report1 :
                reportPost(tid, reportOption1.getText().toString());
                break;

            case R.id.activity_post_detail_jubaomenu_report2 :
                reportPost(tid, reportOption2.getText().toString());
                break;

            case R.id.activity_post_detail_jubaomenu_report3 :
                reportPost(tid, reportOption3.getText().toString());
                break;

            case R.id.activity_post_detail_jubaomenu_report4 :
                reportPost(tid, reportOption4.getText().toString());
                break;

            case R.id.activity_post_detail_jubaomenu_report5 :
                reportPost(tid, reportOption5.getText().toString());
                break;
        }
    }

    private void reportPost(String tid, String content) {
        // A logged-out user is sent to login and nothing is reported; the option must be tapped
        // again after logging in.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
            return;
        }

        // The report carries the user id, the post id and the chosen reason text.
        ProtocolReport report = new ProtocolReport(this, UserManager.getInst().getUserId(), tid, content, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (JiangHuPostDetailJuBaoMenuActivity.this == null || JiangHuPostDetailJuBaoMenuActivity.this.isFinishing()) {
                    return;
                }
                // The menu stays open on failure so another option can be chosen.
                ToastUtils.showShortToast(JiangHuPostDetailJuBaoMenuActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                if (JiangHuPostDetailJuBaoMenuActivity.this == null || JiangHuPostDetailJuBaoMenuActivity.this.isFinishing()) {
                    return;
                }

                // The reply is expected to be a KeyValuePair whose second element is the message
                // text shown to the user.
                KeyValuePair value = (KeyValuePair) response;
                ToastUtils.showShortToast(JiangHuPostDetailJuBaoMenuActivity.this, (String) value.second);
                finish();
            }
        });
        report.postRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that the opening transition uses these animations.
        overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // Gives the leaving transition the close animation, with no animation for the screen being
        // revealed.
        overridePendingTransition(0, R.anim.details_activity_close);
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the override applies to the closing transition.
        overridePendingTransition(R.anim.details_activity_open, R.anim.details_activity_close);
    }
}
