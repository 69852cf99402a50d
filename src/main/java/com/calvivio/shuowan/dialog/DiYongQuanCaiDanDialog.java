/*
 * A BaseCaiDanDialog that only supplies its own layout resource; construction and handling of the
 * menu data come from the parent.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CaiDanBean;

/**
 * Class Note:
 * 抵用券选择菜单弹框
 */

public class DiYongQuanCaiDanDialog extends BaseCaiDanDialog {
    public DiYongQuanCaiDanDialog(Context context, CaiDanBean listData) {
        super(context, listData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_di_yong_quan_cai_dan_dialog;
    }

}
