/*
 * A dialog with a circular progress view and a message, used while photos upload. The constructor
 * builds and styles the dialog and registers for activity destruction, and showDia, setProgress,
 * closDia and cancelDia then drive it. setProgress posts to a handler, which in turn sends a
 * message carrying the progress in arg1 and the maximum in arg2; the handler's handleMessage
 * applies both to the progress view. On activity destruction, pending handler work is dropped, the
 * dialog is cancelled and the view references are cleared.
 */
package com.calvivio.shuowan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.view.CircleCustomProgress;

import java.lang.ref.WeakReference;

public class UploadingPhotoPrograss implements ExitActivityObserver.ExitActivityObserverAction {
    private Dialog mDlgLoading;

    private TextView mTextViewLoading;
    private CircleCustomProgress mCircleCustomProgress;

    /**
     * Created with this object, so it is bound to the thread that constructs it, and it holds this
     * object only weakly.
     */
    private UploadingHandler mHandler = new UploadingHandler(this);

    public UploadingPhotoPrograss(Context context, String loadingMsg) {
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        mDlgLoading = new Dialog(context, R.style.calvivio_dialog2);
        // Cancelable, so the back key can close the dialog.
        mDlgLoading.setCancelable(true);
        mDlgLoading.setContentView(R.layout.layout_uploading_circle_progress);
        mCircleCustomProgress = (CircleCustomProgress) mDlgLoading
                .findViewById(R.id.layout_uploading_circle_progress_progress);
        mTextViewLoading = (TextView) mDlgLoading.findViewById(R.id.layout_uploading_circle_progress_text);
        mTextViewLoading.setText(loadingMsg);
        mCircleCustomProgress.setRoundWidth(8);
        mCircleCustomProgress.setTextSize(25);
        mCircleCustomProgress.setCricleColor(context.getResources().getColor(R.color.huise));
    }

    private void onHandleMessage(Message msg) {
        // The maximum is set before the progress, so the progress is measured against the new
        // maximum; for example, arg1=3 and arg2=10 shows 3 of 10.
        mCircleCustomProgress.setMax(msg.arg2);
        mCircleCustomProgress.setProgress(msg.arg1);
    }

    /**
     * cancel closes the dialog whether or not it is showing, while closDia dismisses it only when
     * it is showing.
     */
    public void cancelDia() {
        if (mDlgLoading != null) {
            mDlgLoading.cancel();
        }
    }

    public void closDia() {
        if (mDlgLoading != null && mDlgLoading.isShowing()) {
            mDlgLoading.dismiss();
        }
    }

    public boolean dialogisShowing() {
        return mDlgLoading.isShowing();
    }

    @Override
    public void onActivityDestory() {
        if (mHandler != null) {
            // A null token removes every pending callback and message.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDlgLoading != null) {
            mDlgLoading.cancel();
            mDlgLoading = null;
        }
        mTextViewLoading = null;
        mCircleCustomProgress = null;
    }

    /**
     * Both values travel in the message, progress in arg1 and max in arg2.
     */
    public void setProgress(final int progress, final int max) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.arg1 = progress;
                msg.arg2 = max;
                mHandler.sendMessage(msg);
            }
        });
    }

    public void showDia() {
        if (mDlgLoading != null) {
            mDlgLoading.show();
        }
    }

    /**
     * Holds the dialog wrapper weakly and forwards messages only while it is still reachable.
     */
    private static class UploadingHandler extends Handler {
        private WeakReference<UploadingPhotoPrograss> weakReference;

        public UploadingHandler(UploadingPhotoPrograss prograss) {
            weakReference = new WeakReference<UploadingPhotoPrograss>(prograss);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onHandleMessage(msg);
            }
        }
    }
}
