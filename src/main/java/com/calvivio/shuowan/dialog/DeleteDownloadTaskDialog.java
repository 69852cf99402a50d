/*
 * Shows a full-screen delete confirmation whose confirm button runs the caller's listener, plus a
 * checkbox that writes a preference. The window is stretched to match the parent and uses a bottom
 * animation style; tapping the content view or cancel dismisses it. The confirm listener is
 * attached as given, so closing the dialog after confirming is up to that listener. setUrlTag
 * stores a string that the listener can read back through getUrl.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.PreferenceWrapper;

public class DeleteDownloadTaskDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private TextView cancelButton;
    private TextView sureButton;
    private CheckBox saveCheckBox;
    private String url;
    private View.OnClickListener confirmListener;

    public DeleteDownloadTaskDialog(Context context, boolean cancel,
                                    View.OnClickListener confirmListener) {
        super(context, R.style.dialog);
        // The cancel flag decides whether back presses can close the dialog.
        this.setCancelable(cancel);
        this.confirmListener = confirmListener;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stores the inverse of the box: ticking it writes false under delete_download_notice and
        // unticking writes true, committed on each change.
        new PreferenceWrapper().setBooleanValueAndCommit("delete_download_notice", !isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_delete_download_task_dialog);

        Window window = this.getWindow();
        // fill the whole screen
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.AnimBottom);

        // Any tap on this view dismisses the dialog without running the confirm listener.
        this.findViewById(R.id.delete_download_content).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        saveCheckBox = (CheckBox) this.findViewById(R.id.download_delete_save_check);
        cancelButton = (TextView) this.findViewById(R.id.download_delete_cancel);
        sureButton = (TextView) this.findViewById(R.id.download_delete_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveCheckBox.setOnCheckedChangeListener(this);
        // If confirmListener is null, the confirm button gets no click action.
        sureButton.setOnClickListener(confirmListener);
    }

    public void setUrlTag(String url) {
        this.url = url;

    }

}
