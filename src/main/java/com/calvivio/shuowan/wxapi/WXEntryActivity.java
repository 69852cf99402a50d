package com.calvivio.shuowan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 微信分享的回调页。本应用不带微信SDK，微信完成不了分享，所以每次打开都把失败报告给监听，然后关闭。
 * 监听是静态的，发起分享的页面在它打开之前设置。
 */
public class WXEntryActivity extends Activity {
    public static ThirdPartUtil.OnShareActionListener mOnShareActionListener;

    public static void setOnShareActionListener(ThirdPartUtil.OnShareActionListener onShareActionListener) {
        mOnShareActionListener = onShareActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.showShortToast(this, "分享失败");
        if (mOnShareActionListener != null) {
            mOnShareActionListener.onFail();
        }
        finish();
    }
}
