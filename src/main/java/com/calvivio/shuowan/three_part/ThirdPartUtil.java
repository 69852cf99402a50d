package com.calvivio.shuowan.three_part;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.wxapi.WXEntryActivity;

/**
 * 第三方分享：QQ、QQ空间、微信、微博。QQ的结果直接回到 OnShareActionListener；微信和微博的结果由
 * 回调页 WXEntryActivity、WBShareActivity 交给各自用静态方法设置的监听。
 */
public class ThirdPartUtil {
    public static final String QQ_APP_ID = "YOUR_QQ_APPID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APPKEY";

    private static ThirdPartUtil instance;
    private Tencent tencent;
    private IWeiboShareAPI weiboShareAPI;
    /**
     * Set only by a Weibo sign-in, which this version never starts, so it stays null.
     */
    private SsoHandler ssoHandler;

    private ThirdPartUtil() {
        tencent = Tencent.createInstance(QQ_APP_ID, ShuoWanApplication.getAppContext());
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(ShuoWanApplication.getAppContext(), WEIBO_APP_KEY);
    }

    public static synchronized ThirdPartUtil getInstance() {
        if (instance == null) {
            instance = new ThirdPartUtil();
        }
        return instance;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    public IWeiboShareAPI getWeiboShareAPI() {
        return weiboShareAPI;
    }

    public void share2QQ(Activity activity, ShareQQBean bean, OnShareActionListener listener) {
        tencent.shareToQQ(activity, bean.toBundle(), new ShareUiListener(listener));
    }

    public void share2QZone(Activity activity, ShareQQZoneBean bean, OnShareActionListener listener) {
        tencent.shareToQzone(activity, bean.toBundle(), new ShareUiListener(listener));
    }

    /**
     * 分享链接到微信(toFriend 为 true 时发给好友，否则发到朋友圈)。本应用不带微信SDK，无法把内容交给微信，
     * 所以只打开微信的回调页 WXEntryActivity，由它报告分享失败。
     */
    public void shareUrlToWX(Activity activity, String url, String title, String description, int iconRes, boolean toFriend) {
        activity.startActivity(new Intent(activity, WXEntryActivity.class));
    }

    /**
     * 分享到微博；结果由微博返回给 WBShareActivity。
     */
    public void shareWeibo(Activity activity, String title, String description, String url) {
        weiboShareAPI.sendRequest(activity, title + " " + description + " " + url);
    }

    /**
     * 把QQ接口的回调转给 OnShareActionListener
     */
    private static class ShareUiListener implements IUiListener {
        private OnShareActionListener listener;

        ShareUiListener(OnShareActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            listener.onComplete();
        }

        @Override
        public void onError(UiError error) {
            listener.onFail();
        }

        @Override
        public void onCancel() {
            listener.onCancel();
        }
    }

    public interface OnShareActionListener {
        void onComplete();

        void onFail();

        void onCancel();
    }
}
