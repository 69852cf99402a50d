/*
 * Collects the proof for one task and submits it. The intent extras for tid, prize, info and type
 * set up the adapter that draws the form, and the form reports back through onClickSubmitListener.
 * That method checks that the account, role name and role level are all filled in before
 * submitTask posts ProtocolTaskSubmit behind a loading dialog. On success it shows the server
 * message and finishes the screen. Picked images come back through onActivityResult and are added
 * to or replaced in the adapter.
 */
package com.calvivio.shuowan.activities.earn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.adapter.AdapterTaskSubmit;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolTaskSubmit;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.ItemTaskSubmitLayout;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 任务提交 页面
 */

public class TaskSubmitActivity extends BaseTitleActivity implements ItemTaskSubmitLayout.OnClickSubmitListener {
    public static final String EXTRAS_TID = "tid";
    public static final String EXTRAS_PRIZE = "prize";
    public static final String EXTRAS_INFO = "info";
    public static final String EXTRA_PRAISE_TYPE = "type";
    private RecyclerView recyclerView;
    private AdapterTaskSubmit adapter;
    private String tid;
    private int prize;
    private String info;
    private String type;
    private ProtocolTaskSubmit submitProtocol;

    /**
     * The JSON array from the form is passed through to the request unchanged.
     */
    private void submitTask(String userGameId, String roleName, String roleLevel, JSONArray jsonArray) {
        // The dialog is shown before posting and closed in both callbacks, as long as the screen
        // is still open.
        showDloLoading("任务提交中，请稍等...");
        submitProtocol = new ProtocolTaskSubmit(this, tid, userGameId, roleName, roleLevel, jsonArray, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isFinishing()) {
                    closeDlgLoading();
                    ToastUtils.showLongToast(TaskSubmitActivity.this, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (!isFinishing()) {
                    closeDlgLoading();
                    // The success result is cast to KeyValuePair, and its second element is shown
                    // as a String. Any other result type would throw ClassCastException.
                    ToastUtils.showLongToast(TaskSubmitActivity.this, (String) ((KeyValuePair) object).second);
                    submitProtocol = null;
                    finish();
                }
            }
        });
        submitProtocol.postRequest();
    }

    @Override
    protected void initViews() {
        tid = getIntent().getExtras().getString(EXTRAS_TID);
        // If no prize extra is present, the prize defaults to 0.
        prize = getIntent().getExtras().getInt(EXTRAS_PRIZE, 0);
        info = getIntent().getExtras().getString(EXTRAS_INFO);
        type = getIntent().getExtras().getString(EXTRA_PRAISE_TYPE);
        recyclerView = (RecyclerView) findViewById(R.id.activity_task_submit_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity itself is passed to the adapter, and it implements OnClickSubmitListener,
        // whose callback is the only path to submitTask.
        adapter = new AdapterTaskSubmit(this, this);
        adapter.init(prize, info, tid, type);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;

        submitProtocol = null;

    }

    @Override
    protected void checkPermissions() {
        setTitle("任务提交");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_task_submit;
    }

    @Override
    public String getContentId() {
        return tid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        ArrayList<String> listUrl;
        // Only two request codes with RESULT_OK are handled: a list of picked images is added in
        // full, while a replacement uses just one path. Every other result returns early without
        // notifying the adapter.
        if (requestCode == RequestConstants.REQUEST_IMAGE_LIST && resultCode == RESULT_OK) {
            if ((bundle = data.getExtras()) == null || bundle.getStringArrayList("publish_files") == null) {
                return;
            }
            adapter.addImages(bundle.getStringArrayList("publish_files"));
        } else if (requestCode == RequestConstants.REQUEST_REPLACE_ONE_IMAGE && resultCode == RESULT_OK) {
            if ((bundle = data.getExtras()) == null || bundle.getStringArrayList("publish_files") == null) {
                return;
            }
            listUrl = bundle.getStringArrayList("publish_files");
            // An empty list is ignored. Otherwise only the first entry is used, so ["a", "b"]
            // replaces the image with "a".
            if (listUrl == null || listUrl.size() <= 0) {
                return;
            }
            adapter.replaceImage(listUrl.get(0));
        } else {
            return;
        }
        // Both handled branches reach this single notify, which redraws the whole form.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickSubmitListener(String userGameId, String roleName, String roleLevel, JSONArray jsonArray) {
        // The fields are checked in order, and only the first empty one is reported.
        // TextUtils.isEmpty treats both null and "" as empty, and the JSON array is not checked.
        if (TextUtils.isEmpty(userGameId)) {
            ToastUtils.showLongToast(this, "请填写游戏账号");
        } else if (TextUtils.isEmpty(roleName)) {
            ToastUtils.showLongToast(this, "请填写角色名称");
        } else if (TextUtils.isEmpty(roleLevel)) {
            ToastUtils.showLongToast(this, "请填写角色等级");
        } else {
            submitTask(userGameId, roleName, roleLevel, jsonArray);
        }

    }

    @Override
    public String setPagerName() {
        return "任务提交";
    }
}
