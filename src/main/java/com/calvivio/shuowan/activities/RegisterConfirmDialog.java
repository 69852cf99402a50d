/*
 * Confirmation dialog for registration: confirming shows a loading message, then posts the
 * registration request held by the listener's activity. Release frees nothing.
 */
package com.calvivio.shuowan.activities;

import android.content.Context;

import com.calvivio.shuowan.dialog.BaseDialog;

class RegisterConfirmDialog extends BaseDialog {

    final RegisterActivity.RegisterListener registerListener;

    RegisterConfirmDialog(RegisterActivity.RegisterListener registerListener, Context context, String tip) {
        super(context, tip);
        this.registerListener = registerListener;
    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        // Loading is shown before the request is posted, so it is visible while the request is in
        // flight.
        registerListener.activity.showDloLoading("注册中...");
        registerListener.activity.registerProtocol.postRequest();
    }

    @Override
    protected void release() {

    }
}
