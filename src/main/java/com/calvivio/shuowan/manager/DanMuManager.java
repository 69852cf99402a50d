/*
 * Keeps one shared list of danmaku listeners and passes each non-empty text it is notified of to
 * them, in registration order. addDanMuView separately inflates the danmaku layout and adds it
 * over the activity's existing content, at full width and wrapped height. Listeners stay
 * referenced until they are unregistered, so callers pair each register with an unregister.
 */
package com.calvivio.shuowan.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.DanmakuLayout;

import java.util.ArrayList;

public class DanMuManager {

    private ArrayList<OnReceiveDanMuListener> listeners = new ArrayList<>();

    private static DanMuManager instance;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized DanMuManager getInstance() {
        if (instance == null) {
            instance = new DanMuManager();
        }
        return instance;
    }

    /**
     * 添加弹幕的view，包括弹幕发送提示和弹幕的显示
     * @param activity
     */
    public void addDanMuView(Activity activity){
        DanmakuLayout danmakuLayout = (DanmakuLayout) LayoutInflaterUtils.inflateView(activity, R.layout.danmaku_layout);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.getWindow().addContentView(danmakuLayout, lp);
    }

    /**
     * 通知弹幕的显示
     * @param content
     */
    public void notifyReceivedDanMu(String content){
        // Null or empty text is dropped before any listener sees it.
        if(TextUtils.isEmpty(content)) return;
        for (int i = 0; i < listeners.size(); i++) {
            OnReceiveDanMuListener listener = listeners.get(i);
            if (listener != null){
                listener.onReceiveDanMu(content);
            }
        }
    }

    /**
     * 接收到弹幕内容的回调
     */
    public interface OnReceiveDanMuListener{
        void onReceiveDanMu(String content);
    }

    /**
     * A duplicate registration is ignored, so each listener is called at most once per message.
     */
    public void registerDanMuListener(OnReceiveDanMuListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void unregisterDanMuListener(OnReceiveDanMuListener listener){
        if (listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

}
