/*
 * Shows a splash screen with the app's version name, then after TIME milliseconds opens
 * MainActivity with the "checkVersion" action and closes itself. Meanwhile it reports the install
 * to the server from a background thread: type 1 on the first launch, or type 3 when the version
 * code has grown since the last report. The flags in the default SharedPreferences are written
 * only when the server answers "success", so a failed report is retried on the next launch.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.update.UpdateVersion;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;

public class WelcomeActivity extends Activity {

	private int TIME = 3000;
	private SharedPreferences preferences;
	private Handler handler = new Handler();

	String imei="000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Must run before the version label is set, because it fills Global.localVersionName.
		initGlobal();
		
		TextView local_version_name = (TextView) findViewById(R.id.local_version_name);
		local_version_name.setText(Global.localVersionName);
		
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				intent.putExtra("action", "checkVersion");
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, TIME);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to the Android id when no IMEI is available.
		imei = CommonUtil.getIMEI();
		if (imei == null||imei.equals("")) {
			imei = CommonUtil.getAndroidId();
		}
		
		boolean already_setup = preferences.getBoolean("already_setup", false);
		//已完成安装后第一次启动流程
		if (!already_setup) {
			new Thread() {
				@Override
				public void run() {
					HttpClient hc = new HttpClient();
					String result = hc.getHttpClient("http://api.gamehub.example/installLog/saveInstallLog/"
							+ "IMEI/" + imei + "/type/1");
					if(result.equals("success")){
						preferences.edit().putBoolean("already_setup", true).commit();
						preferences.edit().putInt("localversion", Global.localVersionCode).commit();
					}
					super.run();
				}
			}.start();
		}else{
			int localversion=preferences.getInt("localversion", 0);
			// For example, a stored version of 5 with a current code of 6 sends a type 3 report;
			// equal codes send nothing.
			if(Global.localVersionCode>localversion){
				new Thread() {
					@Override
					public void run() {
						HttpClient hc = new HttpClient();
						String result = hc.getHttpClient("http://api.gamehub.example/installLog/saveInstallLog/"
								+ "IMEI/" + imei + "/type/3");
						if(result.equals("success")){	
							preferences.edit().putInt("localversion", Global.localVersionCode).commit();
						}
						super.run();
					}
				}.start();
				
			}
		}

		
		
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed launch, so leaving the splash early does not open MainActivity
		// afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initGlobal(){
		try {
			Global.localVersionName = CommonUtil.getVersionName(this);
			Global.localVersionCode = CommonUtil.getVersionCode(this);
			String xmlUrl = "http://api.gamehub.example/update.xml";
			final UpdateVersion updateVersion = new UpdateVersion(this, xmlUrl);
			updateVersion.update();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
