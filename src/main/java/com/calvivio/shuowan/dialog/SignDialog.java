package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.utils.DisplayUtils;

/**
 * The dialog of {@link SignNotifyDialog}: a close button, the sign icon and a line of text. Tapping
 * the icon or the text signs in through SignNotifyDialog.requestSign, which closes the dialog on
 * success.
 */
class SignDialog extends Dialog {

    private final SignNotifyDialog mNotifyDialog;

    SignDialog(SignNotifyDialog notifyDialog, Context context, int theme) {
        super(context, theme);
        mNotifyDialog = notifyDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DisplayUtils.dip2px(context, 15);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(padding, padding, padding, padding);

        mNotifyDialog.closeView = new ImageView(context);
        mNotifyDialog.closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(context, 30), DisplayUtils.dip2px(context, 30));
        closeParams.gravity = Gravity.RIGHT;
        root.addView(mNotifyDialog.closeView, closeParams);

        mNotifyDialog.iconView = new ImageView(context);
        mNotifyDialog.iconView.setImageResource(android.R.drawable.btn_star_big_on);
        int iconSize = DisplayUtils.dip2px(context, 80);
        root.addView(mNotifyDialog.iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        mNotifyDialog.titleView = new TextView(context);
        mNotifyDialog.titleView.setText("今日还未签到，点击签到领金币");
        mNotifyDialog.titleView.setTextColor(0xff333333);
        mNotifyDialog.titleView.setTextSize(16);
        mNotifyDialog.titleView.setPadding(0, padding, 0, 0);
        root.addView(mNotifyDialog.titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        mNotifyDialog.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View.OnClickListener signListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotifyDialog.requestSign();
            }
        };
        mNotifyDialog.iconView.setOnClickListener(signListener);
        mNotifyDialog.titleView.setOnClickListener(signListener);
    }
}
