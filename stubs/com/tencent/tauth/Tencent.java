// Stand-in for the QQ SDK's Tencent: no QQ client or server is reachable, so every share is
// answered with an error and no sign-in is ever made.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static final int QQ_NOT_AVAILABLE = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(QQ_NOT_AVAILABLE, "QQ is not available"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(QQ_NOT_AVAILABLE, "QQ is not available"));
    }

    /**
     * No QQ screen is ever started, so no activity result belongs to QQ: nothing is handed on.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
