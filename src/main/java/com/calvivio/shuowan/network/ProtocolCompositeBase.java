/*
 * Batches several child protocols into one POST. The request array holds element 0 of each child's
 * generateParams, in list order, and reply element i is parsed by child i. The list of child
 * results goes to validateResults, and onSuccess receives the whole list. Children are used only
 * for generateParams and parseResult; their own listeners and postRequest are never called.
 * postRequest is redefined here: state 400 is looked for only on the failure path. mCancel is
 * redeclared, hiding ProtocolBase's field; setCancel and the callbacks here use this one.
 */
package com.calvivio.shuowan.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolCompositeBase extends ProtocolBase {

	/**
	 * List order defines the pairing between request elements and reply elements.
	 */
	protected List<ProtocolBase> protocols = new ArrayList<ProtocolBase>();

	public ProtocolCompositeBase(Context context, IProtocolListener listener) {
		super(context, listener);
	}

	/**
	 * Children are appended in the order given.
	 */
	public ProtocolCompositeBase(Context context, IProtocolListener listener, ProtocolBase... protocols) {
		super(context, listener);
		for (int i = 0; i < protocols.length; i++)
			this.protocols.add(protocols[i]);
	}

	protected abstract boolean validateResults(List<Object> results);

	public void addProtocols(ProtocolBase... protocols) {
		for (int i = 0; i < protocols.length; i++)
			this.protocols.add(protocols[i]);
	}

	@Override
	public JSONArray generateParams() {

		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < protocols.size(); i++) {
			// A child whose array has no object at index 0 is logged and skipped, so the request
			// then holds fewer elements than protocols.
			JSONArray array = protocols.get(i).generateParams();
			try {
				jsonArray.put(array.getJSONObject(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray results) {
		if (results == null) {
			return null;
		}
		// A reply whose length differs from the child count returns null, which postRequest
		// reports as onFailure(-1, ...).
		if (results.length() != protocols.size()) {
			return null;
		}
		// 每个子协议解析对应位置的结果
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < protocols.size(); i++) {
			ProtocolBase protocol = protocols.get(i);
			JSONArray jsonArray = new JSONArray();
			try {
				// Each child sees a one-element array, matching the exactly-one check in
				// ProtocolBaseSimple.
				jsonArray.put(results.getJSONObject(i));
			} catch (JSONException e) {
				return null;
			}
			// A child's failed parse, such as ERROR or null, is stored as is; validateResults
			// decides whether the batch succeeds.
			Object object = protocol.parseResult(jsonArray);
			values.add(object);
		}
		return values;
	}

	@Override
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
						String result = new String(responseBody, getCharset());
						JSONArray jsonArray = new JSONArray(result);

						Object object = parseResult(jsonArray);
						// A null result or a rejection by validateResults takes the failure path
						// below.
						if (object != null && validateResults((List<Object>) object)) {
							if (listener != null) {
								listener.onSuccess(object);
							}
						} else {
							if (listener != null) {
								listener.onFailure(-1, "网络请求错误");
							}

							// Runs after the listener has already been told of the failure, and
							// stops at the first element whose state is 400.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject oj = jsonArray.optJSONObject(i);
								// token过期，重新登录
								if (oj != null && oj.optInt(NAME_STATE) == 400) {
									ActivityUtils.startLoginActivity(context, "", "", false);
									ToastUtils.showLongToast(context, "登录过期或账号在其他设备登录!");
									UserManager.getInst().setLoginOutOfDate();
									return;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (listener != null) {
							listener.onFailure(-1, "网络请求错误");
						}
					} catch (Exception e) {
						// Any other exception, such as one thrown by the listener, is only logged
						// and triggers no callback.
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.onFailure(statusCode, "网络请求错误");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				if (mCancel) {
					return;
				}
				if (listener != null) {
					listener.onFailure(statusCode, "网络请求错误");
				}
			}
		});
	}

	/**
	 * This field hides ProtocolBase.mCancel. Without the setCancel override below, cancelling
	 * would not reach the callbacks in this class.
	 */
	public boolean mCancel;

	@Override
	public void setCancel(boolean cancel) {
		mCancel = cancel;
	}
}
