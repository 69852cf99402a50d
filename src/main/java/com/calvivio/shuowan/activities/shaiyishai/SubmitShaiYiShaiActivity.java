/*
 * Lets the user review a cropped photo, add a description and publish it to one photo wall.
 * initViews reads the file path and wall id from the intent, and a tap on publish queues a
 * UserLogoUpload on the shared UploadThreadPool. SubmitUploadCallback then drives the loading
 * dialog and either closes the screen or allows publishing again.
 */
package com.calvivio.shuowan.activities.shaiyishai;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.bean.PostUploadBean;
import com.calvivio.shuowan.network.upload.UserLogoUpload;
import com.calvivio.shuowan.network.upload.UploadThreadPool;
import com.calvivio.shuowan.dialog.DlgLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.calvivio.shuowan.utils.ToastUtils;

public class SubmitShaiYiShaiActivity extends BaseTitleActivity implements View.OnClickListener {
    private Context mContext = this;
    public static final String EXTRA_BITMAP = "bitmap";
    /**
     * Required extra: the path of the image to show and upload; initViews fails without it.
     */
    public static final String EXTRA_FILE = "filePath";
    /**
     * Id of the wall the photo is posted to, passed along with the upload.
     */
    public static final String EXTRA_ID = "wallId";
    private ImageView uploadImageView;
    private RelativeLayout publishLayout;
    private LinearLayout backLayout;
    private EditText descEdit;
    private Bitmap bitmap = null;
    String filePath;
    private String wallId;
    DlgLoading loadingDialog;

    @Override
    protected void checkPermissions() {
        // The only work done here is hiding the base class title bar, because this layout has its
        // own back and publish controls.
        setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        filePath = getIntent().getExtras().getString(EXTRA_FILE);
        wallId = getIntent().getStringExtra(EXTRA_ID);
        uploadImageView = (ImageView) findViewById(R.id.upload_img);
        backLayout = (LinearLayout) findViewById(R.id.publish_shaiyishai_upload_back);
        publishLayout = (RelativeLayout) findViewById(R.id.shaiyishai_pubulish);
        descEdit = (EditText) findViewById(R.id.et_describe);
        // The preview is loaded straight from the file path, and the same path is uploaded later.
        uploadImageView.setImageURI(Uri.fromFile(new File(filePath)));
        uploadImageView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // The dialog is created here but stays hidden until the upload task reports onUploadStart.
        loadingDialog = DlgLoading.createDlg(mContext, "正在上传图片");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_uploading_img;
    }

    /**
     * Clears listeners and children and closes the loading dialog, so late upload callbacks find
     * loadingDialog null at onUploadStart.
     */
    @Override
    protected void clearContent() {
        super.clearContent();
        if (uploadImageView != null) {
            uploadImageView.setImageBitmap(null);
            uploadImageView.setOnClickListener(null);
            uploadImageView = null;
        }

        if (publishLayout != null) {
            publishLayout.setOnClickListener(null);
            publishLayout.removeAllViews();
            publishLayout = null;
        }

        if (backLayout != null) {
            backLayout.setOnClickListener(null);
            backLayout.removeAllViews();
            backLayout = null;
        }
        if (loadingDialog != null) {
            loadingDialog.closeDlg();
            loadingDialog = null;
        }
        descEdit = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_shaiyishai_upload_back:
                finish();
                break;
            case R.id.shaiyishai_pubulish:
                // Disabled before submitting so repeated taps do not queue duplicate uploads.
                // SubmitUploadCallback re-enables it after a failed upload.
                publishLayout.setClickable(false);
                submit();
                break;
        }
    }

    @Override
    public String setPagerName() {
        return "晒一晒-上传图片";
    }

    /**
     * Queues one UserLogoUpload carrying the description text, wall id and file path. Progress is
     * reported through mHandler and the result through SubmitUploadCallback.
     */
    public void submit() {
        PostUploadBean bean = new PostUploadBean();
        List<String> list = new ArrayList<>();
        list.add(filePath);
        bean.filePaths = list;

        // The upload endpoint is the shuowan.base_url system property, or a default base when it
        // is unset, followed by the upload path; progress goes to mHandler.
        UserLogoUpload uploadTask = new UserLogoUpload(mContext, descEdit.getText().toString(), wallId, mHandler, filePath, System.getProperty("shuowan.base_url", "http://client.upload.example") + "/index.php?c=upload&a=uploadPhoto", new SubmitUploadCallback(this));
        UploadThreadPool.getInstance().addTask(uploadTask);
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * Shows the loading dialog while the photo uploads; on success the screen closes, on failure
     * publish can be tapped again.
     */
    static class SubmitUploadCallback implements UserLogoUpload.IUploadListener {
        private final SubmitShaiYiShaiActivity activity;

        SubmitUploadCallback(SubmitShaiYiShaiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUploadStart(String filePath) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.showDlg();
            }
        }

        @Override
        public void onUploadProgress(String filePath, long uploaded, long totalSize) {
        }

        @Override
        public void onUploadSucceed(String filePath, String aid) {
            // Callbacks may arrive after the user has left the screen, so a finishing activity is
            // left untouched.
            if (activity.isFinishing()) {
                return;
            }
            activity.loadingDialog.closeDlg();
            ToastUtils.showShortToast(activity, "上传成功");
            activity.finish();
        }

        @Override
        public void onUploadFailed(String filePath, Object obj) {
            if (activity.isFinishing()) {
                return;
            }
            activity.loadingDialog.closeDlg();
            ToastUtils.showShortToast(activity, "上传失败");
            // Restores the tap that onClick disabled, so the user can retry with the same
            // description.
            activity.publishLayout.setClickable(true);
        }
    }
}
