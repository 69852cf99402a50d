/*
 * Posts the JSON array built by a subclass's generateParams to Config.BASE_URL and turns the JSON
 * array reply into one listener callback. Subclasses supply generateParams and parseResult.
 * parseResult must return a KeyValuePair<Integer, Object> whose first is the state, where 200
 * means success. A state of 400 in the first reply element triggers login-expiry handling (toast,
 * login screen, user marked out of date) before the listener is told. Calling setCancel(true)
 * before the reply arrives suppresses every callback.
 */
package com.calvivio.shuowan.network;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;

public abstract class ProtocolBase {

	/**
	 * Shared error result returned by parsers. Its first is -1 and its second is a String, so
	 * postRequest reports it as onFailure(-1, "Error").
	 */
	public static final KeyValuePair<Integer, Object> ERROR = new KeyValuePair<Integer, Object>(-1, "Error");
	public static final String NAME_STATE = "state";
	public static final String NAME_MSG = "msg";
	public static final String NAME_ACTION = "action";
	public static final String NAME_PARAMS = "params";
	public static final String NAME_DATA = "data";
	protected IProtocolListener listener;
	/**
	 * Read on the response callbacks. When it is true, neither the success nor the failure path
	 * calls the listener.
	 */
	public boolean mCancel;
	protected Context context;

	public ProtocolBase(Context context, IProtocolListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public interface IProtocolListener {
		public void onSuccess(Object object);

		public void onFailure(int state, String message);
	}

	public abstract JSONArray generateParams();

	public abstract Object parseResult(JSONArray results);

	public void postRequest() {
		// 生成params数组
		final String requestBody = generateParams().toString();
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(requestBody.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClientInst.post(context, Config.BASE_URL, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (mCancel) {
					return;
				}
				if (statusCode == HttpStatus.SC_OK) {
					try {
						// The body is decoded with the handler's response charset and must parse
						// as a JSON array; any exception here ends in onFailure(-1, parse-error
						// message).
						String result = new String(responseBody, getCharset());
						JSONArray jsonArray = new JSONArray(result);

						Object object = parseResult(jsonArray);
						// A null parse result counts as a parse failure.
						if (object == null) {
							if (listener != null) {
								listener.onFailure(-1, "数据解析出错");
							}
							return;
						}

						// token过期，重新登录
						if (jsonArray.length() > 0 && jsonArray.optJSONObject(0).optInt(NAME_STATE) == 400) {
							// Processing continues after this block, so the listener is still
							// notified afterwards, normally through onFailure.
							ToastUtils.showLongToast(context, "登录过期或账号在其他设备登录!");
							ActivityUtils.startLoginActivity(context, "", "", false);
							UserManager.getInst().setLoginOutOfDate();
							Log.e("TAG", "登录过期提示 : " + requestBody.toString());
						}

						// An object of any other type makes this cast throw, which the outer catch
						// turns into onFailure(-1, parse-error message).
						KeyValuePair<Integer, Object> returnValue = (KeyValuePair<Integer, Object>) object;
						if (returnValue != null && returnValue.first == 200) {
							if (listener != null) {
								// Exceptions from onSuccess are swallowed here, so they never
								// reach the outer catch and never cause a second, failure
								// callback.
								try {
									listener.onSuccess(object);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (listener != null) {
							// 请求不成功
							if (returnValue.second != null && returnValue.second instanceof String) {
								// For example, a result of (500, "x") becomes onFailure(500, "x");
								// a non-String second falls back to the parse-error message.
								listener.onFailure(returnValue.first, (String) returnValue.second);
							} else {
								listener.onFailure(returnValue.first, "数据解析出错");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onFailure(-1, "数据解析出错");
						}
					}
				} else {
					// Any other success status, such as 204, is reported as a network error
					// carrying that status code.
					if (listener != null) {
						listener.onFailure(statusCode, "网络请求错误！");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (mCancel) {
					return;
				}
				if (listener != null) {
					listener.onFailure(statusCode, "网络请求错误！");
				}
			}
		});
	}

	/**
	 * This only silences the callbacks; the HTTP request itself keeps running.
	 */
	public void setCancel(boolean cancel) {
		mCancel = cancel;
	}
}
