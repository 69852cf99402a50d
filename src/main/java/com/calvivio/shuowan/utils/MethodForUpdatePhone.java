/*
 * Sends phone binding and unbinding requests. submit posts a ProtocolUpdatePhone and removePhoto
 * posts a ProtocolRelieve, each carrying the token, phone, verification key and code. Both hand
 * the protocol a callback built with this instance and the context.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;

import com.calvivio.shuowan.activities.my.UpdatePhoneActivity;
import com.calvivio.shuowan.protocol.ProtocolRelieve;
import com.calvivio.shuowan.protocol.ProtocolUpdatePhone;

/**
 * 手机号绑定与解绑
 */

public class MethodForUpdatePhone {

    public final int BINDING = 0;
    public final int UNBINDING = 1;
    /**
     * Each call replaces the stored protocol, so only the latest request of each kind stays
     * referenced here.
     */
    ProtocolUpdatePhone submitProtocol;
    ProtocolRelieve removeProtocol;
    UpdatePhoneActivity.ResultCallback stateListener;

    /**
     * 解绑
     */
    public void removePhoto(Context context, String token,String phone,String validKey,String validCode) {
        removeProtocol = new ProtocolRelieve(context,token,phone,validKey,validCode,new RemoveCallback(this, context)) ;
        removeProtocol.postRequest();
    }

    public void setIstate(UpdatePhoneActivity.ResultCallback stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 提交
     */
    public void submit(Context context, String token, String phone, String validKey, String validCode) {
        submitProtocol = new ProtocolUpdatePhone(context, token, phone, validKey, validCode, new SubmitCallback(this, context));
        submitProtocol.postRequest();
    }

}
