/*
 * Shows a received code as the content text and copies it to the clipboard when confirm is
 * pressed.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.calvivio.shuowan.utils.ToastUtils;

public class GetGiftDialog extends BaseDialog {

    private String giftCode;

    public GetGiftDialog(Context context, String contentText) {
        super(context, contentText);
        giftCode = contentText;
    }

    /**
     * 初始化中间view
     */
    @Override
    protected void initCenterView(View centerView) {
        super.initCenterView(centerView);
        setTitleText("恭喜你获得激活码!");
    }

    @Override
    protected void onClickConfirmBtn() {

        // With an empty code nothing happens and the dialog stays open. Otherwise the code is
        // copied through android.text.ClipboardManager, a short toast is shown and the dialog
        // closes.
        if (!TextUtils.isEmpty(giftCode)) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            cmb.setText(giftCode);

            ToastUtils.showShortToast(getContext(), "复制成功");
            dismiss();
        }
    }

    @Override
    protected void release() {

    }

}
