/*
 * A BaseCaiDanDialog that differs from its parent only in the layout resource it returns.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CaiDanBean;

/**
 * Class Note:
 * 金币获取界面抽奖弹框
 */

public class JinBiCaiDanDialog extends BaseCaiDanDialog {
    public JinBiCaiDanDialog(Context context, CaiDanBean listData) {
        super(context, listData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coin_cai_dan_dialog;
    }

}
