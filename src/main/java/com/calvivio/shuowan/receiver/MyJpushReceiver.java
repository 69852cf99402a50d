/*
 * Handles JPush custom-message broadcasts and fans them out to in-app listeners. A message arrives
 * as a JSON extra and is parsed into a JPushMessage. It is then either handed to DanMuManager, or
 * saved and, when addressed to this user or to all, announced by vibration, notification and
 * dispatch. The static listener list is shared by every receiver instance and by the static notify
 * methods. Pages subscribe through the register methods to learn of new, deleted or read-changed
 * messages.
 */
package com.calvivio.shuowan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.manager.JPushManager;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.NotificationIdUtil;
import com.calvivio.shuowan.utils.PreferenceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
    /** 当收到推送的自定义信息 */
    private final String messageReceivedAction = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** 推送的通知被打开 */
    private final String notificationOpenedAction = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** 推送的通知被接收 */
    private final String notificationReceivedAction = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    /**
     * Static so that listeners registered from pages are visible to every receiver instance and to
     * the static notify methods.
     */
    private static List<OnJPushMessageListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Only the custom-message action is handled. Notification-received and notification-opened
        // broadcasts pass through with no effect.
        if (action != null && messageReceivedAction.equals(action)) {
            String json = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // A shape check before parsing: the extra must be non-empty, start with { and end with
            // }, otherwise it is ignored.
            if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
                JPushMessage message = null;
                try {
                    message = new JPushMessage(new JSONObject(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure leaves message null. Messages with an empty user id are also
                // dropped, before anything is saved.
                if (message == null ||
                        TextUtils.isEmpty(message.getUserId())) return;
                // 弹幕消息直接交给弹幕管理，其他消息保存到本地
                if (message.type == JPushManager.MSG_TYPE_DAN_MU) {
                    DanMuManager.getInstance().notifyReceivedDanMu(message.getMationDes());
                } else {
                    message.save();
                    // The stored user_id defaults to empty, and an empty message user id was
                    // already rejected. So a device with no stored user reacts only to messages
                    // addressed to all. Messages for other users are still saved but raise no
                    // vibration, notification or dispatch.
                    if (message.getUserId().equals("all") ||
                            (new PreferenceWrapper().getStringValue("user_id", "")
                                    .equals(message.getUserId()))) {
                        // 这个信息是给我的
                        CommonHelper.startVibrator(context, 250); // 有消息震动一下

                        // The notification id is derived from the message id by
                        // NotificationIdUtil. The raw id and type are passed along as well.
                        NotificationIdUtil.noticeJPushMessage(context, message.mationTitle,
                                message.getMationDes(), NotificationIdUtil.getJPushNotifyId(message
                                        .getMationId()), message.mationId, message.type);
                        dispatchMessage(message);
                    }
                }
            }
        }
    }

    /**
     * 将收到的消息传发给订阅了消息事件的页面
     *
     * @param message JPush 消息对象
     */
    private static void dispatchMessage(JPushMessage message) {
        // Iterates by index and skips null entries. Each listener is called synchronously from
        // onReceive.
        for (int i = 0; i < listeners.size(); i++) {
            OnJPushMessageListener l = listeners.get(i);
            if (l != null) {
                l.onReceiveMessage(message);
            }
        }
    }

    /**
     * 通知订阅了消息删除事件的页面，消息被删除了
     */
    public static void notifyDeleteMessage(int id) {
        for (int i = 0; i < listeners.size(); i++) {
            OnJPushMessageListener l = listeners.get(i);
            if (l != null) {
                l.onMessageDelete(id);
            }
        }
    }

    /**
     * 通知订阅了消息状态改变事件的页面，阅读状态改变了
     */
    public static void notifyReadStateChange(int mationId, String userId, int readState) {
        for (int i = 0; i < listeners.size(); i++) {
            OnJPushMessageListener l = listeners.get(i);
            if (l != null) {
                l.onReadStateChange(mationId, userId, readState);
            }
        }
    }

    /**
     * 注册订阅信息事件的监听
     */
    public static void registerJPushMessageListener(OnJPushMessageListener listener) {
        // Null listeners and duplicates are ignored, so registering the same page twice still
        // yields one callback per event.
        if (listeners == null) return;
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 取消订阅信息事件的监听
     */
    public static void unregisterJPushMessageListener(OnJPushMessageListener listener) {
        if (listeners == null) return;
        if (listener != null) {
            // Unregistering a listener that was never added does nothing.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public interface OnJPushMessageListener {
        /**
         * 当收到新消息的时候
         */
        void onReceiveMessage(JPushMessage jPushMessage);

        /**
         * 当消息被删除的时候
         */
        void onMessageDelete(int id);

        /**
         * 当消息状态改变
         */
        void onReadStateChange(int mationId, String userId, int readState);
    }
}
