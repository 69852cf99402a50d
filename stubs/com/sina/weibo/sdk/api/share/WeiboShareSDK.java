// Stand-in for the Weibo SDK's WeiboShareSDK: there is no Weibo client, so every share is answered
// with a failure, sent back to the app the way Weibo answers: an intent with ACTION_RESPONSE to the
// calling package, read by handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static final String ACTION_RESPONSE = "com.sina.weibo.sdk.action.RESPONSE";
    public static final int ERR_FAIL = 2;
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean sendRequest(Activity activity, String text) {
                Intent intent = new Intent(ACTION_RESPONSE);
                intent.setPackage(activity.getPackageName());
                intent.putExtra(EXTRA_ERR_CODE, ERR_FAIL);
                intent.putExtra(EXTRA_ERR_MSG, "Weibo is not available");
                activity.startActivity(intent);
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_FAIL);
                response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
