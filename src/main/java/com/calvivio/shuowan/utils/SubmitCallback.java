package com.calvivio.shuowan.utils;

import android.content.Context;

import com.calvivio.shuowan.bean.Response;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

/** Result of MethodForUpdatePhone.submit: the reply's own state tells whether the phone was bound. */
class SubmitCallback implements ProtocolBase.IProtocolListener {
	private MethodForUpdatePhone helper;
	private Context context;

	SubmitCallback(MethodForUpdatePhone helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onSuccess(Object object) {
		Response response = (Response) ((KeyValuePair) object).second;
		ToastUtils.showShortToast(context, response.msg);
		if (response.state == 200) {
			UserManager.getInst().updatePhoneBind(1);
		}
		if (helper.stateListener != null) {
			helper.stateListener.onResult(helper.BINDING, response.state == 200);
		}
	}

	@Override
	public void onFailure(int state, String message) {
		ToastUtils.showShortToast(context, message);
	}
}
