/*
 * Lists games cached as a JSON array under "appinfo" in the private "AppInfo" preferences.
 * onCreate sets up the title bar and registers a DownloadReceiver, built on the root content view,
 * for the DOWNLOADING_RECEIVER action. It then shows a loading dialog, parses each array element
 * into a MyGame and hands the list to GameListAdapter. The dialog is dismissed on every path: a
 * full parse, a parse failure, or no cached data. onDestroy clears the cache through CacheCleaner
 * and unregisters the receiver, and onPause and onResume report the session and page to analytics.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GameListAdapter;
import com.calvivio.shuowan.dataBean.MyGame;
import com.calvivio.shuowan.net.NetworkUtil;
import com.calvivio.shuowan.receiver.DownloadReceiver;
import com.calvivio.shuowan.util.CacheCleaner;
import com.calvivio.shuowan.util.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUpdateActivity extends Activity {
	private GameListAdapter gameAdapter;
	private ListView gameListView;
	private String submitBagUrl = NetworkUtil.SUBMITBAG;
	private ArrayList gameList = new ArrayList();
	Bundle savedState = null;

	private ArrayList tempGames = new ArrayList();
	private ArrayList games = new ArrayList();
	private ArrayList installedGames = new ArrayList();

	private SharedPreferences appInfoPrefs;

	RequestQueue requestQueue;
	private DownloadReceiver downloadReceiver;

	protected LoadingDialog loadingDialog = null;

	/**
	 * Creates a new dialog on each call and stores it in loadingDialog, which the parsing branches
	 * in onCreate later dismiss.
	 */
	private void showLoading(String loadingText) {
		loadingDialog = LoadingDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_update_list);
		// titleBar
		((TextView) findViewById(R.id.title_text)).setText("\u53ef\u5347\u7ea7\u6e38\u620f");
		ImageButton backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(new GameUpdateBackListener(this));
		// The receiver is built with the first child of the content frame, which is the root view
		// of the inflated game_update_list layout.
		ViewGroup localView = (ViewGroup) this.findViewById(android.R.id.content);
		View view = localView.getChildAt(0);
		downloadReceiver = new DownloadReceiver(view);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOADING_RECEIVER");
		// The receiver registered here is unregistered in onDestroy, so the two calls stay paired
		// on this activity.
		registerReceiver(downloadReceiver, filter);
	
		appInfoPrefs = this.getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
		
		requestQueue = Volley.newRequestQueue(GameUpdateActivity.this);
		
		gameListView = (ListView) findViewById(R.id.game_list);
		gameListView.setEmptyView(findViewById(R.id.game_list_empty_view));
		// The dialog has to exist before parsing, because every branch below calls dismiss on it.
		showLoading("");
		// the games are cached as a JSON array under "appinfo"
		String appInfoStr = appInfoPrefs.getString("appinfo", "");
		// The empty string is the default passed to getString, so it means nothing is cached. No
		// adapter is set in that case, and the list's empty view shows.
		boolean flag = appInfoStr.equals("");
		if (!flag) {
			try {
				JSONArray response = new JSONArray(appInfoStr);
				for (int i = 0; i < response.length(); i++) {
					JSONObject appinfo = response.getJSONObject(i);
					MyGame game = new MyGame();
					// id is read with getString and no null check, so an element without "id"
					// throws JSONException and stops the whole parse at that element.
					game.id = appinfo.getString("id");
					// isNull is true both for a missing key and for JSON null, so a field absent
					// from an element leaves that MyGame field at its default.
					if (!appinfo.isNull("brief")) {
						game.brief = appinfo.getString("brief");
					}
					if (!appinfo.isNull("category")) {
						game.category = appinfo.getString("category");
					}
					if (!appinfo.isNull("developer")) {
						game.developer = appinfo.getString("developer");
					}
					if (!appinfo.isNull("downNum")) {
						game.downNum = appinfo.getString("downNum");
					}
					if (!appinfo.isNull("game360Url")) {
						game.game360Url = appinfo.getString("game360Url");
					}
					if (!appinfo.isNull("game9Url")) {
						game.game9Url = appinfo.getString("game9Url");
					}
					if (!appinfo.isNull("logo")) {
						game.logo = appinfo.getString("logo");
					}
					if (!appinfo.isNull("name")) {
						game.name = appinfo.getString("name");
					}
					if (appinfo.has("packageName") && !appinfo.isNull("packageName")) {
						game.packageName = appinfo.getString("packageName");
					}
					if (!appinfo.isNull("score")) {
						game.score = appinfo.getString("score");
					}
					if (!appinfo.isNull("size")) {
						game.size = appinfo.getString("size");
					}
					if (!appinfo.isNull("tag")) {
						game.tag = appinfo.getString("tag");
					}
					if (!appinfo.isNull("updateTime")) {
						game.updateTime = appinfo.getString("updateTime");
					}
					if (appinfo.has("versionCode") && !appinfo.isNull("versionCode")) {
						game.versionCode = appinfo.getString("versionCode");
					}
					if (appinfo.has("versionName") && !appinfo.isNull("versionName")) {
						game.versionName = appinfo.getString("versionName");
					}
					games.add(game);
				}
				// The adapter is created only when every element parsed without an exception.
				gameAdapter = new GameListAdapter(this, games);
				gameAdapter.notifyDataSetChanged();
				gameListView.setAdapter(gameAdapter);
				loadingDialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				loadingDialog.dismiss();
			}
		} else {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CacheCleaner.clearCache();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause and onResume in MobclickAgent track the activity session. onPageEnd and
		// onPageStart, called with the same page name string, track this page; each start in
		// onResume is closed by the end in onPause.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("\u53ef\u5347\u7ea7\u6e38\u620f");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("\u53ef\u5347\u7ea7\u6e38\u620f");
    }
}
