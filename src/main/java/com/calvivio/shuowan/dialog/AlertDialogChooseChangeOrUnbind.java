/*
 * Offers two choices, change or unbind, as tappable rows with the standard button bar hidden, so
 * onClickConfirmBtn is left empty. A tap on a row reports CHANGE ("4") or UNBIND ("3") to
 * OnClickChooseListener and then dismisses the dialog; release detaches the rows and drops the
 * listener.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.DisplayUtils;

public class AlertDialogChooseChangeOrUnbind extends BaseDialog implements View.OnClickListener {

    private LinearLayout changeLayout;
    private LinearLayout unbindLayout;
    /**
     * String codes handed to onClickChooseListener, one for each row.
     */
    public final static String CHANGE = "4";
    public final static String UNBIND = "3";

    public interface OnClickChooseListener {
        void onClickChooseListener(String type);
    }

    private OnClickChooseListener listener;

    public AlertDialogChooseChangeOrUnbind(Context context, OnClickChooseListener listener) {
        super(context, "");
        this.listener = listener;
    }

    @Override
    protected int centerViewId() {
        return R.layout.layout_dialog_choose_change_or_unbind;
    }

    @Override
    protected void initCenterView(View view) {

        setTitleText("解绑或更换");
        // With the button bar hidden, the rows are the way to choose, which is why
        // onClickConfirmBtn does nothing.
        mBtnLayout.setVisibility(View.GONE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
        getWindow().setAttributes(lp);

        changeLayout = (LinearLayout) view.findViewById(R.id.layout_dialog_choose_account_change);
        unbindLayout = (LinearLayout) view.findViewById(R.id.layout_dialog_choose_account_unbind);
        changeLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickConfirmBtn() {

    }

    @Override
    protected void release() {
        if (changeLayout != null) {
            changeLayout.setOnClickListener(null);
            // Besides clearing the click listeners, each row's child views are removed before the
            // reference is dropped.
            changeLayout.removeAllViews();
            changeLayout = null;
        }
        if (unbindLayout != null) {
            unbindLayout.setOnClickListener(null);
            unbindLayout.removeAllViews();
            unbindLayout = null;
        }
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Only the two row ids notify and dismiss; any other id returns early and leaves the
        // dialog open.
        switch (view.getId()) {
            case R.id.layout_dialog_choose_account_change:
                // After release the listener is null, so a late tap still dismisses the dialog
                // without calling back.
                if (listener != null) {
                    listener.onClickChooseListener(CHANGE);
                }
                break;
            case R.id.layout_dialog_choose_account_unbind:

                if (listener != null) {
                    listener.onClickChooseListener(UNBIND);
                }
                break;
            default:
                return;
        }
        dismiss();
    }
}
