/*
 * BaseDialog with its default layout, buttons and behaviour showing the given text; release has
 * nothing to free.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;

public class RegisterAlertDialog extends BaseDialog {

    public RegisterAlertDialog(Context context, String contentText) {
        super(context, contentText);
    }

    @Override
    protected void release() {

    }

}
