/*
 * Asks about permissions with a single confirm button. That button either runs a listener from the
 * caller or opens this app's system details screen.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.ToastUtils;

public class PermissionDialog extends Dialog {
    public PermissionDialog(Context context) {
        super(context);
    }
    /**
     * This stays null when the one-argument constructor is used, which leads the confirm button to
     * the settings fallback.
     */
    View.OnClickListener clickListener;
    public PermissionDialog(Context context, View.OnClickListener listener) {
        super(context);
        clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background lets the layout draw its own frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_permission_dialog);
        findViewById(R.id.layout_permission_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Builds the app details intent with a package: URI for this app. If starting it
                // throws, for example when no activity handles it, the stack trace is printed and
                // a long toast asks the user to open permission management by hand.
                if(clickListener == null) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast(getContext(), "打开设置界面失败，请自行打开权限管理");
                    }
                }else{
                    // A supplied listener replaces the settings jump entirely and receives the
                    // clicked button.
                    clickListener.onClick(v);
                }


            }
        });
    }
}
