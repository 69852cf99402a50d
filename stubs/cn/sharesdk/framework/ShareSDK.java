// Stand-in for the ShareSDK share framework (cn.sharesdk, not served: an outside share service).
// Nothing needs starting, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
