/*
 * A notice dialog that, on confirm, closes and opens the URL set through setUrl in a viewing
 * activity.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 首页扫一扫 取码二维码，跳转M站，提示框
 */
public class SaoYiSaoNoticeDialog extends BaseDialog {

    private String url;

    public SaoYiSaoNoticeDialog(Context context, String contentText) {
        super(context, contentText);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void onClickConfirmBtn() {
        super.onClickConfirmBtn();
        // A URL that cannot be parsed or opened is caught here and reported with a short toast.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(getContext(), "打开网址失败");
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
