/*
 * Presents a reward item from a CaiDanBean, either at once as a dialog or behind a full-screen
 * overlay that the user taps first. The bean's type picks the dialog: TYPE_DI_YONG_QUAN opens
 * DiYongQuanCaiDanDialog and any other type opens JinBiCaiDanDialog. Nothing happens for a null
 * bean or a context that is not an Activity, because the overlay is attached through the
 * activity's window.
 */
package com.calvivio.shuowan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CaiDanBean;
import com.calvivio.shuowan.dialog.DiYongQuanCaiDanDialog;
import com.calvivio.shuowan.dialog.JinBiCaiDanDialog;
import com.calvivio.shuowan.widget.CaiDanDiscoverLayout;

public class CaiDanUtils {

    /**
     * 添加彩蛋
     */
    public static void addCaiDan(final Context context, final CaiDanBean caiDanBean,
                                 final boolean isDiscover) {
        if (caiDanBean == null || !(context instanceof Activity)) {
            return;
        }
        if (isDiscover) {
            final CaiDanDiscoverLayout discoverLayout = (CaiDanDiscoverLayout) LayoutInflaterUtils.
                    inflateView(context, R.layout.layout_cai_dan_discover_layout);
            // MATCH_PARENT in both directions makes the overlay cover the whole content area, on
            // top of the existing layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((Activity) context).getWindow().addContentView(discoverLayout, layoutParams);
            discoverLayout.setOnCaiDanClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (caiDanBean != null) {
                        if (caiDanBean.type == CaiDanBean.TYPE_DI_YONG_QUAN) {//抵用券
                            new DiYongQuanCaiDanDialog(context, caiDanBean).showDialog();
                        } else {
                            new JinBiCaiDanDialog(context, caiDanBean).showDialog();
                        }
                        //移除彩蛋的view
                        ViewGroup parent = (ViewGroup) discoverLayout.getParent();
                        // Removing the overlay after the dialog is shown makes the tap a one-time
                        // action.
                        parent.removeView(discoverLayout);
                    }
                }
            });
        } else {//直接请求到彩蛋数据,直接显示
            if (caiDanBean != null) {
                //展示彩蛋对话框
                if (caiDanBean.type == CaiDanBean.TYPE_DI_YONG_QUAN) {//抵用券
                    new DiYongQuanCaiDanDialog(context, caiDanBean).showDialog();
                } else {
                    new JinBiCaiDanDialog(context, caiDanBean).showDialog();
                }
            }
        }
    }

}
