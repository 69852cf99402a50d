/*
 * A delete confirmation that shows the base text with a fixed title and confirm label, and passes
 * confirm clicks on to the caller.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;

public class DownloadedDeleteDialog extends BaseDialog {

    private View.OnClickListener confirmListener;

    public DownloadedDeleteDialog(Context context, String contentText, View.OnClickListener confirmListener) {
        super(context, contentText);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void release() {

    }

    /**
     * 初始化中间view
     */
    @Override
    protected void initCenterView(View centerView) {
        super.initCenterView(centerView);
        setTitleText("删除提示");
        setConfirmText("删除");
    }

    @Override
    protected void onClickConfirmBtn() {
        // Dismisses first, then hands the confirm TextView to the listener; with a null listener
        // the click only closes the dialog.
        super.onClickConfirmBtn();
        if (confirmListener != null) {
            confirmListener.onClick(mTvConfirm);
        }
    }
}
