package com.calvivio.shuowan.network;

import com.calvivio.shuowan.manager.UserManager;

import java.io.Serializable;

/**
 * Protocol listener that hands on only the reply's data (the KeyValuePair's second) as T. A reply
 * with state 400 (login expired) fails with UserManager.FATAL_ERROR itself, so callers can tell it
 * apart by reference.
 */
public abstract class HttpResultCallBack<T extends Serializable> implements ProtocolBase.IProtocolListener {

    public abstract void onSuccess(T data);

    protected abstract void onFailure(String message);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object object) {
        onSuccess((T) ((KeyValuePair<Integer, Object>) object).second);
    }

    @Override
    public void onFailure(int state, String message) {
        onFailure(state == 400 ? UserManager.FATAL_ERROR : message);
    }
}
