package com.calvivio.shuowan.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 规则说明弹窗：显示给定的布局，点击外部关闭。
 */
public class RuleDialog extends Dialog {

    public RuleDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    public void showContent(int layoutResId) {
        setContentView(layoutResId);
        show();
    }
}
