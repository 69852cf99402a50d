/*
 * Acts as a broadcast receiver whose onReceive returns at once, without reading the context or
 * intent it gets.
 */
package com.calvivio.shuowan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SetupBroadcastReceiver extends BroadcastReceiver {
	String imei = "000";
	private SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
