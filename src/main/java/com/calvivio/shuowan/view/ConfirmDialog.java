package com.calvivio.shuowan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 确认对话框：可选图标、标题、内容，左右两个按钮。按钮点击交给对应的 listener（可为空），然后关闭。
 */
public class ConfirmDialog {

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, Drawable icon, String title, String message, String cancelText, String confirmText,
                         final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (cancelListener != null) {
                    cancelListener.onClick(dialog.getButton(which));
                }
            }
        });
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}
