/*
 * Lets a logged-in user compose a post with a title, a body and uploaded images for the forum id
 * passed in as EXTRA_FID, and sends it through ProtocolUploadJiangHuPost. initViews reads that id
 * and restores a saved title and body only when the stored "id" preference equals it, then stores
 * the current id; onDestroy writes title and body back when the activity is destroyed without
 * finishing. onTitleMenuAction validates the input and calls submitPost, which on success clears
 * the fields and finishes. Picked images return through onActivityResult into the upload layout,
 * and both the title back button and the Back key open a confirmation dialog.
 */
package com.calvivio.shuowan.activities.jianghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.activities.jianghu.multi.Util;
import com.calvivio.shuowan.config.RequestConstants;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolUploadJiangHuPost;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.AlertDialogExit;
import com.calvivio.shuowan.widget.UploadImageManagerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishThemeActivity extends BaseTitleActivity implements View.OnClickListener {

    public final static String EXTRA_FID = "publish_fid";
    /**
     * Key under which picker results carry their list of file paths; onActivityResult reads it for
     * both image request codes.
     */
    public final static String EXTRA_FILES = "publish_files";

    private UploadImageManagerLayout imageLayout;
    private EditText titleEdit;
    private EditText contentEdit;
    private Util util;

    /**
     * Forum id from the launching intent, which may be null when the extra is absent; it is also
     * the owner of the saved draft and is set to "" after a successful publish.
     */
    private String fid;

    private ProtocolUploadJiangHuPost publishProtocol;//发帖协议

    private InputMethodManager inputMethodManager;

    private PreferenceWrapper preferenceWrapper;
    /**
     * Key passed together with imagePaths to addImages in initViews; imagePaths starts empty, so
     * no images are shown at first.
     */
    private String imageKey = "uploadImg";
    private List<String> imagePaths = new ArrayList<>();

    private final int modeNew = 0;
    private final int modeEdit = 1;

    /**
     * Preference keys for the single saved draft: only one title and body are kept at a time, tied
     * to the id stored under keyId.
     */
    private final String keyId = "id";
    private final String keyTitle = "title";
    private final String keyContent = "content";

    /**
     * 开始发布
     *
     * @param playUid
     * @param fid
     * @param content
     */
    private void submitPost(String playUid, String fid, String title, String content, List<String> list) {
        // Not logged in: open the login screen and send nothing.
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", true);
            return;
        }
        JSONArray imgJson = new JSONArray();
        // Each resource id is wrapped as an object with one field "resId", e.g. ids ["a","b"]
        // become [{"resId":"a"},{"resId":"b"}]; an empty list gives an empty array, and an entry
        // whose put throws is skipped.
        for(int i = 0 ;i < list.size() ; i++){
            JSONObject object = new JSONObject();
            try {
                object.put("resId",list.get(i));
                imgJson.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        publishProtocol = new ProtocolUploadJiangHuPost(this, playUid, fid, title, content, imgJson, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // The callback can arrive after the screen has started closing, so the toast is
                // shown only while the activity is not finishing.
                if (!isFinishing()) {
                    ToastUtils.showShortToast(PublishThemeActivity.this, msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (!isFinishing()) {
                    ToastUtils.showShortToast(PublishThemeActivity.this, "发布成功!");
                    titleEdit.setText("");
                    contentEdit.setText("");
                    PublishThemeActivity.this.fid = "";
                    finish();
                }
            }
        });

        // The request is sent only after the listener exists; its outcome reaches this screen only
        // through onFailure or onSuccess.
        publishProtocol.postRequest();

    }

    /**
     * 恢复编辑前的状态
     */
    private void restoreDraft() {
        // The draft is applied only when the saved id equals the current fid; a null fid never
        // matches. Each value is removed once applied, so a draft is restored at most one time.
        if (preferenceWrapper.getStringValue(keyId, "").equals(fid)) {
            if (!TextUtils.isEmpty(preferenceWrapper.getStringValue(keyTitle, ""))) {
                titleEdit.setText(preferenceWrapper.getStringValue(keyTitle, ""));
                preferenceWrapper.remove(keyTitle);
            }
            if (!TextUtils.isEmpty(preferenceWrapper.getStringValue(keyContent, ""))) {
                contentEdit.setText(preferenceWrapper.getStringValue(keyContent, ""));
                preferenceWrapper.remove(keyContent);
            }
        }
    }

    /**
     * 退出编辑的提示
     */
    private void showExitDialog() {
        new AlertDialogExit(this, null, null, "亲~确定要退出发布吗？", "取消", "确定", null, new AlertDialogExit.OnDialogListener() {
            @Override
            public void onClick() {
                finish();
            }
        }).show();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Acts only while the input method is active on the title field; the window token is taken
        // from whichever view currently has focus.
        if (inputMethodManager.isActive(titleEdit)) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.restartInput(titleEdit);
        }
    }

    @Override
    protected void onTitleMenuAction(int menuId) {
        super.onTitleMenuAction(menuId);
        // Checks run in order: login, non-empty title, non-empty body, body of at least 15 chars
        // after trimming, then all images uploaded when any exist. For example, a body of "  hello
        // " trims to 5 chars and stops at the length message.
        String content = contentEdit.getText().toString().trim();
        String title = titleEdit.getText().toString().trim();
        if (!UserManager.getInst().isLogined()) {
            ActivityUtils.startLoginActivity(this, "", "", false);
        } else if (title.equals("")) {
            ToastUtils.showShortToast(this, "标题不能为空！");
        } else if (content.equals("")) {
            ToastUtils.showShortToast(this, "内容不能为空！");
        } else if (content.length() < 15) {
            ToastUtils.showShortToast(this, "输入内容不能少于15个！");
        } else if (imageLayout.hasImage() && !imageLayout.isAllUploaded()) {
            ToastUtils.showShortToast(this, "图片未全部上传成功");
        } else {
            // Only after every check passes is the post sent, with the resource ids of the
            // uploaded images, and then the keyboard is hidden.
            submitPost(UserManager.getInst().getUserId(), this.fid, title, content, imageLayout.getResIds());
            hideKeyboard();
        }
    }


    @Override
    protected void initViews() {


        addMenuItem(R.string.text_publish);
        preferenceWrapper = new PreferenceWrapper();
        fid = getIntent().getStringExtra(EXTRA_FID);

        imageLayout = (UploadImageManagerLayout) findViewById(R.id.layout_upload_image_manager_content);
        titleEdit = (EditText) findViewById(R.id.activity_jh_publish_ed_program);
        contentEdit = (EditText) findViewById(R.id.activity_jh_publish_ed_program_content);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        util = new Util(this);
        imageLayout.addImages(imageKey, imagePaths);
        // restoreDraft compares against the id saved by the earlier session; storing the current
        // id first would make every launch match and restore whatever draft exists.
        restoreDraft();
        preferenceWrapper.setStringValueAndCommit(keyId, fid);
    }

    @Override
    public String getContentId() {
        return fid;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_jh_publish;
    }


    @Override
    protected void checkPermissions() {

    }

    @Override
    protected void onBackClick() {
        showExitDialog();
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        // Drops list and view references when the base class clears content.
        if (imagePaths != null) {
            imagePaths.clear();
            imagePaths = null;
        }
        titleEdit = null;
        contentEdit = null;
        util = null;
        inputMethodManager = null;
        preferenceWrapper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 160817: multiple images picked, 160818: single image picked to replace one
        if (requestCode == RequestConstants.REQUEST_IMAGE_LIST && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getStringArrayList(EXTRA_FILES) != null) {
                imageLayout.addImages(imageKey, bundle.getStringArrayList(EXTRA_FILES));
            }
        } else if (requestCode == RequestConstants.REQUEST_REPLACE_ONE_IMAGE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> logo = null;
            if (bundle != null && bundle.getStringArrayList(EXTRA_FILES) != null) {
                logo = bundle.getStringArrayList(EXTRA_FILES);
                // An empty returned list leaves the current images unchanged.
                if (logo != null && logo.size() > 0) {
                    imageLayout.replaceImage(logo.get(0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onDestroy() {
        // Saves title and body only when destruction was not caused by finish(); a confirmed exit
        // or a successful publish calls finish(), so neither of them saves a draft.
        if (!isFinishing()) {
            preferenceWrapper.setStringValueAndCommit(keyTitle, titleEdit.getText().toString().trim());
            preferenceWrapper.setStringValueAndCommit(keyContent, contentEdit.getText().toString().trim());

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back key, so the activity closes only through the dialog's
        // confirm action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String setPagerName() {
        return "江湖-发布界面";
    }
}
