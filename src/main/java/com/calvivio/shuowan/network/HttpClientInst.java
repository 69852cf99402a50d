/*
 * Sends HTTP requests through a new AsyncHttpClient created for each call, so no client state is
 * shared between requests. GET requests go out bare, while POST requests first get device,
 * app-version, network and session headers from setUserImeiAndMac and are sent with a
 * form-urlencoded content type.
 */
package com.calvivio.shuowan.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.MachineInfoUtil;

import org.apache.http.HttpEntity;

public class HttpClientInst {

	/**
	 * Unlike post, this attaches none of the device or token headers.
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, responseHandler);
	}

	public static void post(Context context, String url, HttpEntity entity, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		setUserImeiAndMac(client, context);
		client.post(context, url, entity, "application/x-www-form-urlencoded", responseHandler);
	}

	/**
	 * Each header is removed and then added again, so the values read during this call are the
	 * ones sent. The IMEI, IP and token are read fresh every time. VERSIONCODE and IP use the
	 * application context, while CHANNELNAME uses the caller's context.
	 */
	public static void setUserImeiAndMac(AsyncHttpClient client, Context context) {
		client.removeHeader("IMEI");
		client.removeHeader("MAC");
		client.removeHeader("SDKVERSION");
		client.removeHeader("VERSIONCODE");
		client.removeHeader("MODEL");
		client.removeHeader("IP");
		client.removeHeader("TOKEN");
		client.removeHeader("DEVICE");
		client.removeHeader("CHANNELNAME");
		// Values come from the MachineInfoUtil singleton. The TOKEN header carries whatever
		// UserManager holds at this moment.
		client.addHeader("IMEI", MachineInfoUtil.getInstance().IMEI);
		client.addHeader("MAC", MachineInfoUtil.getInstance().macAddress);
		client.addHeader("SDKVERSION", MachineInfoUtil.getInstance().SDK_);
		client.addHeader("VERSIONCODE", String.valueOf(CommonHelper.getVersionCode(ShuoWanApplication.getAppContext())));
		client.addHeader("MODEL", MachineInfoUtil.getInstance().MODEL);
		client.addHeader("IP", MachineInfoUtil.getInstance().getIpAddress(ShuoWanApplication.getAppContext()));
		client.addHeader("TOKEN", UserManager.getInst().getToken());
		client.addHeader("DEVICE", "android");
		client.addHeader("CHANNELNAME", CommonHelper.getChannel(context));
	}
}
