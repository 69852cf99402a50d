/*
 * Loads the details of one daily task for the current user and fills in its picture, name, score,
 * reminder text and HTML content. The action button's target depends on the button label passed in
 * the NAME_BUTTON extra. Details are fetched again on every onRestart and after a load-failure
 * retry. Each load keeps its own request in a one-slot array, so the callback reads that request's
 * result and clears detailsProtocol only if no newer load has replaced it.
 */
package com.calvivio.shuowan.activities.earn;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolTodayDetails;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.MyWebView;

/**
 * 赚钱-今日任务的任务详情页面
 */
public class TaskDetailsActivity extends BaseLoadingActivity {

    public static final String NAME_BUTTON = "name_button";

    private String taskId;

    private ImageView taskImage;

    private TextView nameView;

    private TextView goldView;

    private TextView remindView;

    private DailyMustCompleteBean task;

    private ProtocolTodayDetails detailsProtocol;

    private String buttonName;

    private TextView actionButton;





    @Override
    protected void initViews() {
        // Both extras are read through getExtras(), so the starting intent must carry a bundle.
        // The task id also serves as the content id.
        taskId = getIntent().getExtras().getString("task_id");
        buttonName = getIntent().getExtras().getString(NAME_BUTTON);

        taskImage = (ImageView) findViewById(R.id.task_details_img);
        nameView = (TextView) findViewById(R.id.text_task_details_name);
        goldView = (TextView) findViewById(R.id.text_task_details_gold);
        actionButton = (TextView) findViewById(R.id.activity_daily_must_complete_search_tv_get);
        remindView = (TextView) findViewById(R.id.text_task_details_remind_content);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (actionButton != null) {
            actionButton.setOnClickListener(null);
            actionButton = null;
        }
        taskId = null;
        taskImage = null;
        nameView = null;
        goldView = null;
        remindView = null;

        task = null;

        detailsProtocol = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("今日任务详情");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_task_details;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_task_details_frm;
    }

    @Override
    public String getContentId() {
        return taskId;
    }

    @Override
    protected void loadData() {
        super.loadData();
        final ProtocolTodayDetails[] request = new ProtocolTodayDetails[1];
        detailsProtocol = new ProtocolTodayDetails(this, UserManager.getInst().getUserId(), taskId, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (TaskDetailsActivity.this != null && !TaskDetailsActivity.this.isFinishing()) {
                    showLoadFail();
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (TaskDetailsActivity.this != null && !TaskDetailsActivity.this.isFinishing()) {
                    // A response with no task keeps the previously loaded one. This way a reload
                    // after onRestart still shows the old details, and only a screen that never
                    // got a task shows the failure view.
                    if (request[0].task != null) {
                        task = request[0].task;
                    }
                    if (task == null) {
                        showLoadFail();
                        return;
                    }

                    GlideImageLoadUtils.displayImage(TaskDetailsActivity.this, task.pic, taskImage, GlideImageLoadUtils.getIconNormalOptions());
                    nameView.setText(task.name);
                    goldView.setText(task.taskScore);
                    actionButton.setText(buttonName);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label is matched exactly against four fixed strings. Any other
                            // label leaves the button doing nothing when tapped.
                            if (buttonName.equals("去试玩")) {
                                ActivityUtils.startToMyGameActivity(TaskDetailsActivity.this);
                            }else if(buttonName.equals("去邀请")){
                                ActivityUtils.startInviteFriendActivity(TaskDetailsActivity.this);
                            }else if(buttonName.equals("去安装")){
                                ActivityUtils.startDownloadManagerActivity(TaskDetailsActivity.this, 0,0, "", "", "");
                            }else if(buttonName.equals("去分享")){
                                ActivityUtils.startMainActivity(TaskDetailsActivity.this, MainActivity.TAB_HOME,0, "", "", "", "", "", "","",false);
                            }
                        }
                    });
                    remindView.setText(task.des);

                    // The HTML body of the task is handed to MyWebView together with the page's
                    // WebView.
                    WebView webView = (WebView) findViewById(R.id.wb_content_text);
                    new MyWebView(webView, task.content);

                    hideLoading();
                    // A newer load started by onRestart or a retry replaces detailsProtocol, so
                    // only the current request clears it.
                    if (detailsProtocol == request[0]) {
                        detailsProtocol = null;
                    }
                }
            }
        });
        request[0] = detailsProtocol;
        detailsProtocol.postRequest();

    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        showLoading();
        loadData();
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from the screen the action button opened,
        // refreshes the task details.
        super.onRestart();
        loadData();
    }

    @Override
    public String setPagerName() {
        return "每日必做-任务详情";
    }
}
