/*
 * Shows an agreement text loaded from a string resource, with agree and refuse buttons, and
 * reports the choice through OnServerAgreeListener. The dialog is made non-cancelable, so back
 * presses do not close it and the user must pick one of the two buttons. Each button dismisses
 * before it calls back.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;

public class OpenServerProtocol extends Dialog {

    private OnServerAgreeListener agreeListener;

    public OpenServerProtocol(Context context, OnServerAgreeListener listener) {
        super(context);
        agreeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_layout_yong_hu_xie_yi);

        TextView content = (TextView) findViewById(R.id.dialog_layout_yong_hu_content);
        content.setText(getContext().getResources().getString(R.string.xieyi));

        findViewById(R.id.dialog_layout_xieyi_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null listener, either button still closes the dialog.
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
            }
        });

        findViewById(R.id.dialog_layout_xieyi_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onRefuse();
                }
            }
        });

    }

    /**
     * Callbacks for the two buttons, each fired after the dialog has been dismissed.
     */
    public interface OnServerAgreeListener {
        void onAgree();

        void onRefuse();
    }
}
