// Stand-in for the Weibo SDK's SsoHandler: no Weibo sign-in can be started, so there is never a
// result to hand back.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
