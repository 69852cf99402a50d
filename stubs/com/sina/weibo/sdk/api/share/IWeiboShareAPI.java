// Stand-in for the Weibo SDK's IWeiboShareAPI: sends a share to Weibo and reads Weibo's answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean sendRequest(Activity activity, String text);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
