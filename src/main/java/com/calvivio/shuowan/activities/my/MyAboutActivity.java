/*
 * Shows the app's version name and four links: feedback, function introduction, an about page and
 * a version check. Taps route through onClick, and the version check posts a request whose success
 * callback compares the returned version code with the installed one and shows either an update
 * dialog or an up-to-date toast; a failure shows the returned message.
 */
package com.calvivio.shuowan.activities.my;

import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.bean.CheckUpdateBean;
import com.calvivio.shuowan.dialog.AlertDialogUpdate;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCheckUpdate;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 会员中心 关于  版本号
 */
public class MyAboutActivity extends BaseTitleActivity implements View.OnClickListener {

    private TextView feedbackView;
    private TextView functionIntroView;
    private TextView aboutView;
    private TextView versionNameText;
    private TextView checkUpdateView;

    @Override
    protected void checkPermissions() {
        setTitle("关于我们");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_about;
    }

    @Override
    protected void initViews() {
        versionNameText = (TextView) findViewById(R.id.about_version_name);
        feedbackView = (TextView) findViewById(R.id.about_my_feedback);
        functionIntroView = (TextView) findViewById(R.id.about_my_function_introduce);
        aboutView = (TextView) findViewById(R.id.about_my_about_about);
        checkUpdateView = (TextView) findViewById(R.id.about_my_about_checkupdate);

        // Only the name is shown; the update check compares version codes.
        versionNameText.setText(CommonHelper.getVersionName(this));

        feedbackView.setOnClickListener(this);
        functionIntroView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Each view is checked for null before its listener is detached and the reference dropped.
        if (feedbackView!=null){
            feedbackView.setOnClickListener(null);
            feedbackView =null;
        }
        if (functionIntroView!=null){
            functionIntroView.setOnClickListener(null);
            functionIntroView =null;
        }
        if (aboutView!=null){
            aboutView.setOnClickListener(null);
            aboutView =null;
        }
        if (checkUpdateView!=null){
            checkUpdateView.setOnClickListener(null);
            checkUpdateView =null;
        }
        versionNameText = null;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "会员中心-关于";
    }

    @Override
    public void onClick(View v) {
        // The first three ids only open other screens; the last starts checkVersion, which runs
        // again on each tap.
        switch (v.getId()) {
            case R.id.about_my_feedback:
                ActivityUtils.startFeedbackActivity(this);
                break;
            case R.id.about_my_function_introduce:
                ActivityUtils.startFunctionIntroductionActivity(this);
                break;
            case R.id.about_my_about_about:
                ActivityUtils.startAboutActivityOfAboutActivity(this);
                break;
            case R.id.about_my_about_checkupdate:
                checkVersion();
                break;
        }
    }

    private ProtocolCheckUpdate checkUpdateProtocol;

    /**
     * 检查版本
     */
    public void checkVersion() {
        // Each tap builds a new request and replaces this field. The success callback reads its
        // own request, so it is assigned before postRequest.
        final ProtocolCheckUpdate[] request = new ProtocolCheckUpdate[1];
        checkUpdateProtocol = new ProtocolCheckUpdate(this, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (isFinishing())
                    return;
                ToastUtils.showLongToast(MyAboutActivity.this, msg);
            }

            @Override
            public void onSuccess(Object obj) {
                if (isFinishing())
                    return;
                showUpdateDialog(request[0].mCheckUpdateBean);
                // Clears the field only when no later tap has replaced it, so a newer pending
                // request stays referenced.
                if (checkUpdateProtocol == request[0])
                    checkUpdateProtocol = null;
            }
        });
        request[0] = checkUpdateProtocol;
        checkUpdateProtocol.postRequest();
    }

    /**
     * 显示更新对话框 确定下载，取消忽略
     *
     * @param updateBean 检查更新返回的数据
     */
    private void showUpdateDialog(final CheckUpdateBean updateBean) {
        // A null bean does nothing. The dialog needs an installed version code below the returned
        // one and a non-empty download URL; e.g. installed 12 and returned 13 shows it, while 13
        // and 13 shows the up-to-date toast.
        if (updateBean != null) {
            if (CommonHelper.getVersionCode(MyAboutActivity.this) < updateBean.getVersionCode()
                    && !"".equals(updateBean.gameDownloadUrl)) {
                final String gameVersionName = updateBean.gameVersionName;
                final String gameSize = updateBean.size;
                final String _updateLog = updateBean.publish;
                final AlertDialogUpdate updateDialog;
                updateDialog = new AlertDialogUpdate(this, gameVersionName, gameSize, _updateLog, updateBean.discribe, new AlertDialogUpdate.OnDialogListener() {
                    @Override
                    public void onClick() {
                        // Confirming queues the bean itself as a download task in the shared
                        // DownloadManager.
                        DownloadManager.getInst().addDownloadTask(MyAboutActivity.this, mHandler, -1, updateBean);
                    }
                });
                //游戏更新之必选更新
                if (updateBean.mustUpdate == updateBean.TYPE_UPDATE) {
                    // When mustUpdate equals TYPE_UPDATE the dialog cannot be cancelled.
                    updateDialog.setCancelable(false);
                }
                updateDialog.show();
            } else {
                ToastUtils.showLongToast(MyAboutActivity.this, "您使用的版本为当前最新版本");
            }
        }
    }
}
