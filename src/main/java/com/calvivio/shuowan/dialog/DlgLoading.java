/*
 * Wraps a plain Dialog that shows a loading layout and can only be built through the createDlg
 * factories, since the constructor is private. Every factory applies the same style and layout.
 * The two text variants also set the label, and only the three-argument one lets the caller make
 * the dialog cancelable. showDlg and closeDlg check for a missing dialog, and closing is skipped
 * when the dialog is not showing.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class DlgLoading {
    private Dialog dialog;
    private TextView loadingText;

    private DlgLoading() {
    }

    /**
     * No label is set here, so loadingText stays null and the layout's own text shows.
     */
    public static DlgLoading createDlg(Context context) {
        DlgLoading dlgLoading = new DlgLoading();
        dlgLoading.dialog = new Dialog(context, R.style.calvivio_dialog2);
        dlgLoading.dialog.setCancelable(false);
        dlgLoading.dialog.setContentView(R.layout.dlg_loading);
        return dlgLoading;
    }

    public static DlgLoading createDlg(Context context, String text) {
        DlgLoading dlgLoading = new DlgLoading();
        dlgLoading.dialog = new Dialog(context, R.style.calvivio_dialog2);
        dlgLoading.dialog.setCancelable(false);
        dlgLoading.dialog.setContentView(R.layout.dlg_loading);
        dlgLoading.loadingText = (TextView) dlgLoading.dialog.findViewById(R.id.txt_loading);
        dlgLoading.loadingText.setText(text);
        return dlgLoading;
    }

    /**
     * cancel decides whether a back press can close the dialog; the other two factories always
     * pass false.
     */
    public static DlgLoading createDlg(Context context, String text, boolean cancel) {
        DlgLoading dlgLoading = new DlgLoading();
        dlgLoading.dialog = new Dialog(context, R.style.calvivio_dialog2);
        dlgLoading.dialog.setCancelable(cancel);
        dlgLoading.dialog.setContentView(R.layout.dlg_loading);
        dlgLoading.loadingText = (TextView) dlgLoading.dialog.findViewById(R.id.txt_loading);
        dlgLoading.loadingText.setText(text);
        return dlgLoading;
    }

    public void closeDlg() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void showDlg() {
        if (dialog != null) {
            dialog.show();
        }

    }
}
