/*
 * A rules dialog on BaseDialog with a themed window, its own center layout, an image title
 * background, a white close icon and no bottom buttons.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;

import com.calvivio.shuowan.R;

/**
 * 抽奖，抽红包规则
 */

public class DialogRules extends BaseDialog {
    public DialogRules(Context context, String contentText) {
        super(context, R.style.dialogs, contentText);
    }

    @Override
    protected void release() {

    }

    @Override
    protected int centerViewId() {
        return R.layout.dialog_lottery;
    }

    @Override
    protected void initCenterView(View centerView) {
        // Empty strings hide both bottom buttons, leaving the top close area as the only button
        // that closes it. The base initCenterView is not called, so the content text is not
        // applied here.
        setCancelText("");
        setConfirmText("");
        setTitleText("规则说明");
        setTitleTextColor(getContext().getResources().getColor(R.color.white));
        showLeftAndRightBg(true);
    }

    @Override
    protected int setTitleLayoutBg() {
        return R.mipmap.dialog_prize_top_bg;
    }

    @Override
    protected int setTopCancelBg() {
        return R.mipmap.white_delete_icon;
    }
}
