package com.calvivio.shuowan.listener;

/**
 * One-method callback that hands a value back to its owner.
 */
public interface ICallBack<T> {
    void onCallBack(T args);
}
