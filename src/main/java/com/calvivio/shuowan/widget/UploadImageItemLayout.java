/*
 * One thumbnail in an image upload grid. setFilePath stores the upload url and the local path,
 * loads the preview through Util and queues an upload task with UploadImageManager. The manager
 * reports back through the OnImageUploadListener callbacks registered in onFinishInflate, and each
 * callback posts its work to mHandler so the view updates run on that handler's thread. The
 * callbacks forward to ImageUploadButton, show the overlay text only on error or failure, and keep
 * mResId empty until success stores the returned id. After success a tap on the button asks the
 * owner to replace the image, and after failure it retries the upload; the delete icon asks the
 * owner to remove the item.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.multi.Util;
import com.calvivio.shuowan.manager.UploadImageManager;
import com.calvivio.shuowan.network.upload.UploadImageRequest;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.view.ImageUploadButton;

import java.lang.ref.WeakReference;

/**
 * 封装的上传的布局
 */
public class UploadImageItemLayout extends RelativeLayout implements UploadImageRequest.OnImageUploadListener,
        ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Overlay text, shown only after onError or onFail and hidden by every other callback.
     */
    private TextView mLayerText;
    private ImageView mImageView;
    private ImageView mDeleteImage;
    private ImageUploadButton mUploadButton;

    private String mFilePath;

    /**
     * Upload target, kept so a retry after failure can send the same file to the same url again.
     */
    private String mUrl;

    /**
     * Empty until onSucess stores the returned id; the owning layout reads an empty value as "not
     * uploaded yet".
     */
    private String mResId;
    private UploadImageHandler mHandler;
    /**
     * Request returned by the latest addUploadTask call; it is replaced on each retry or new path,
     * and the delete icon stops it.
     */
    private UploadImageRequest mUploadImageRequest;

    private OnUploadImageItemListener mOnUploadImageItemListener;

    private Util mUtil;

    public UploadImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares against the stored path, so path must not be null.
     */
    public boolean contains(String path) {
        return path.equals(mFilePath);
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getResId() {
        return mResId;
    }

    private void handleMessage() {

    }

    @Override
    public void onActivityDestory() {
        UploadImageManager.getInstance().unregisterUploadImageListener(this);
    }

    /**
     * Clears mResId so a failed upload is never counted as uploaded.
     */
    @Override
    public void onError(final String filePath, final String msg) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLayerText.setVisibility(View.VISIBLE);
                mUploadButton.onError(filePath, msg);
                mResId = "";
            }
        });
        
    }

    @Override
    public void onFail(final String filePath) {
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                mLayerText.setVisibility(View.VISIBLE);
                mUploadButton.onFail(filePath);
                mResId = "";
            }
        });
        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayerText = (TextView) findViewById(R.id.layout_upload_image_layout_layer);
        mImageView = (ImageView) findViewById(R.id.layout_upload_image_layout_img);
        mDeleteImage = (ImageView) findViewById(R.id.layout_upload_image_layout_delete);
        mUploadButton = (ImageUploadButton) findViewById(R.id.layout_upload_image_layout_upload_btn);

        // The handler is bound to the thread that runs inflation, and every upload callback body
        // runs there.
        mHandler = new UploadImageHandler(this);

        // 注册监听
        UploadImageManager.getInstance().registerUploadImageListener(this);
        // Ties removal of the upload listener to the activity's destruction through
        // onActivityDestory.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);

        mUploadButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the success and fail states react; a tap in any other state does nothing.
                if (mUploadButton.getState() == UploadImageManager.STATE_SUCESS) {
                    if (mOnUploadImageItemListener != null) {
                        mOnUploadImageItemListener.onReplace(mFilePath);
                    }
                } else if (mUploadButton.getState() == UploadImageManager.STATE_FAIL) {
                    // The retry reuses mUrl and mFilePath from the last setFilePath call.
                    mUploadImageRequest = UploadImageManager.getInstance().addUploadTask(mUrl, mFilePath);
                }

            }
        });
        mDeleteImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The running request is stopped only when a listener is set.
                if (mOnUploadImageItemListener != null) {
                    mOnUploadImageItemListener.onDelete(mFilePath);
                    if (mUploadImageRequest != null) {
                        mUploadImageRequest.stopRequst();
                    }
                }
            }
        });

        mUtil = new Util(getContext());
    }

    @Override
    public void onPrepare(final String filePath) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLayerText.setVisibility(View.GONE);
                mUploadButton.onPrepare(filePath);
                mResId = "";
            }
        });
    }

    @Override
    public void onProgress(final String filePath, final int progress) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLayerText.setVisibility(View.GONE);
                mUploadButton.onProgress(filePath, progress);
                mResId = "";
            }
        });
    }

    @Override
    public void onStart(final String filePath) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLayerText.setVisibility(View.GONE);
                mUploadButton.onStart(filePath);
                mResId = "";
            }
        });
    }

    @Override
    public void onSucess(final String filePath, final String resId) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mLayerText.setVisibility(View.GONE);
                mUploadButton.onSucess(filePath, resId);
                mResId = resId;
            }
        });
    }

    /**
     * Used both for a new item and for a replacement. Either way the preview is reloaded and a new
     * upload is queued for the new path.
     */
    public void setFilePath(String url, String filePath) {
        mUrl = url;
        mFilePath = filePath;
        if (mUploadButton != null) {
            mUploadButton.setFilePath(mFilePath);
        }
        if (mImageView != null) {
            mUtil.imgExcute(mImageView, mFilePath);
        }
        // Every call queues a new task, and the returned request becomes the one that delete
        // stops.
        mUploadImageRequest = UploadImageManager.getInstance().addUploadTask(url, mFilePath);
    }

    public void setOnUploadImageItemListener(OnUploadImageItemListener onUploadImageItemListener) {
        mOnUploadImageItemListener = onUploadImageItemListener;
    }

    /**
     * Holds the layout weakly so that pending messages do not keep it alive, and forwards to it
     * only while it is still reachable.
     */
    private static class UploadImageHandler extends Handler {

        private WeakReference<UploadImageItemLayout> mWeakReference;

        public UploadImageHandler(UploadImageItemLayout itemLayout) {
            mWeakReference = new WeakReference<UploadImageItemLayout>(itemLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handleMessage();
            }
        }
    }

    public interface OnUploadImageItemListener {
        public void onDelete(String filePath);

        public void onReplace(String filePath);
    }

}
