/*
 * A notice dialog that shows either plain content text or text with a checkbox, chosen by the
 * showCheckBox flag. The flag picks both the center layout and how initCenterView fills it, and
 * checkbox changes go straight to the caller's listener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvivio.shuowan.R;

/**
 * 下载时，手机网络提示
 */
public class DownloadNetworkNoticeDialog extends BaseDialog {


    private TextView mContentTextView;
    private CheckBox mSaveCheckBox;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    private boolean mShowCheckBox;

    public DownloadNetworkNoticeDialog(Context context, boolean showCheckBox, String contentText, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super(context, contentText);
        mOnCheckedChangeListener = onCheckedChangeListener;
        mShowCheckBox = showCheckBox;
    }


    @Override
    protected void release() {

    }

    /**
     * Read during onCreate, after the constructor has stored mShowCheckBox, so the flag picks the
     * layout in time.
     */
    @Override
    protected int centerViewId() {
        if (mShowCheckBox) {
            return R.layout.layout_notice_checkbox;
        } else {
            return super.centerViewId();
        }
    }

    @Override
    protected void initCenterView(View centerView) {
        setTitleText("温馨提示");
        if (mShowCheckBox) {
            // The caller's listener gets every checkbox change; this dialog keeps no state of its
            // own for it.
            mSaveCheckBox = (CheckBox) centerView.findViewById(R.id.layout_notice_checkbox_save_checkbox);
            mContentTextView = (TextView) centerView.findViewById(R.id.layout_notice_checkbox_content);
            mContentTextView.setText(mContentText);
            mSaveCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        } else {
            super.initCenterView(centerView);
        }

    }
}
