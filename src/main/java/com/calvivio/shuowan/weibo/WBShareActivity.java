/*
 * Receives the result of a Weibo share: the intent that starts this activity, or reaches it again,
 * goes to the Weibo API held by ThirdPartUtil, which calls back onResponse. onResponse maps the
 * result code to a toast and to the static listener, then finishes the activity. The listener is
 * static, so one value is shared by every instance and must be set before the share starts.
 */
package com.calvivio.shuowan.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.utils.ToastUtils;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {
    public static ThirdPartUtil.OnShareActionListener mOnShareActionListener;

    public static void setOnShareActionListener(ThirdPartUtil.OnShareActionListener onShareActionListener){
        mOnShareActionListener = onShareActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartUtil.getInstance().getWeiboShareAPI().handleWeiboResponse(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs when an existing instance gets a new intent, so that response is parsed
        // the same way as the launching one.
        ThirdPartUtil.getInstance().getWeiboShareAPI().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes other than 0 and 2 keep this empty string, so the toast has no text and no
        // listener method is called.
        String msg = "";
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    msg = "分享成功";
                    if (mOnShareActionListener != null) {
                        mOnShareActionListener.onComplete();
                    }
                    break;
                case 2:
                    msg = "分享失败";
                    if (mOnShareActionListener != null) {
                        mOnShareActionListener.onFail();
                    }
                    break;
            }

            ToastUtils.showShortToast(WBShareActivity.this, msg);
        }
        // Finishes on every path, a null response included.
        WBShareActivity.this.finish();
    }
}
