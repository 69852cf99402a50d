package com.calvivio.shuowan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用它的宿主：宿主被回收后消息不再处理，Handler 不会让宿主活着。
 */
public abstract class WeakActivityHandler<T> extends Handler {

    private WeakReference<T> ref;

    public WeakActivityHandler(T t) {
        super(Looper.getMainLooper());
        ref = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        if (ref.get() != null) {
            onHandleMessage(msg);
        }
    }

    public abstract void onHandleMessage(Message msg);
}
