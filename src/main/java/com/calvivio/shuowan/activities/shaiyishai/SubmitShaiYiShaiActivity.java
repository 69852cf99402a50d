package com.calvivio.shuowan.activities.shaiyishai;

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
import com.calvivio.shuowan.network.upload.UploadTask;
import com.calvivio.shuowan.network.upload.UploadThreadPool;
import com.calvivio.shuowan.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Previews the chosen image and takes a description. It queues the upload on UploadThreadPool when
 * publish is tapped.
 */
public class SubmitShaiYiShaiActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String EXTRA_BITMAP = "bitmap";
    public static final String EXTRA_FILE = "filePath";
    public static final String EXTRA_ID = "wallId";
    private ImageView uploadImageView;
    private RelativeLayout publishLayout;
    private LinearLayout backLayout;
    private EditText descEdit;
    private Bitmap bitmap = null;
    String filePath;
    private String wallId;
    LoadingDialog loadingDialog;

    @Override
    protected void initTitle() {
        // 8 is View.GONE, so this screen draws its own header instead of the base title bar.
        setTitleVisibility(8);
    }

    @Override
    protected void initView() {
        // EXTRA_FILE is required. A null path makes new File throw NullPointerException below.
        filePath = getIntent().getExtras().getString(EXTRA_FILE);
        wallId = getIntent().getStringExtra(EXTRA_ID);
        uploadImageView = (ImageView) findViewById(R.id.upload_img);
        backLayout = (LinearLayout) findViewById(R.id.publish_shaiyishai_upload_back);
        publishLayout = (RelativeLayout) findViewById(R.id.shaiyishai_pubulish);
        descEdit = (EditText) findViewById(R.id.et_describe);
        uploadImageView.setImageURI(Uri.fromFile(new File(filePath)));
        uploadImageView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        loadingDialog = new LoadingDialog(mContext, "正在上传图片");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploading_img;
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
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
            loadingDialog.release();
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
                // Nothing in this class re-enables it.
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
     * Queues one UploadTask carrying the description text, wall id and file path. Progress is
     * reported through mHandler and the result through SubmitUploadCallback.
     */
    public void submit() {
        PostUploadBean bean = new PostUploadBean();
        List<String> list = new ArrayList<>();
        list.add(filePath);
        bean.filePaths = list;

        UploadTask uploadTask = new UploadTask(mContext, descEdit.getText().toString(), wallId, mHandler, filePath, System.getProperty("shuowan.base_url", "http://client.upload.example") + "/index.php?c=upload&a=uploadPhoto", new SubmitUploadCallback(this));
        UploadThreadPool.getInstance().addTask(uploadTask);
    }
}
