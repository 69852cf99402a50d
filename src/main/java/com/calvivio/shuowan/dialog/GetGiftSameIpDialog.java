/*
 * A reminder dialog with the base text layout and a fixed title; confirm only closes it, the same
 * as the base behaviour.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;

public class GetGiftSameIpDialog extends BaseDialog {

    public GetGiftSameIpDialog(Context context, String contentText) {
        super(context, contentText);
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
        setTitleText("友情提醒");
    }

    @Override
    protected void onClickConfirmBtn() {
        dismiss();
    }

}
