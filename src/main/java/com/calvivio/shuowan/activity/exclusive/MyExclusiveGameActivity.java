/*
 * Lists the games stored as a JSON array under "appinfo" in the "GameInfo" preferences. onCreate
 * shows a loading dialog, parses each stored entry into a MyGame, hands the list to a
 * MyGameAdapter and dismisses the dialog on every path: an empty value, a full parse or a
 * JSONException. The Volley queue it creates is stopped in onDestroy, and onPause/onResume report
 * the page to Umeng analytics.
 */
package com.calvivio.shuowan.activity.exclusive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.dataBean.MyGame;
import com.calvivio.shuowan.fragment.adapter.MyGameAdapter;
import com.calvivio.shuowan.util.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：专属-我的游戏
 */
public class MyExclusiveGameActivity extends Activity {
	private LinearLayout backLayout;
	private ListView gameList;
	private MyGameAdapter gameAdapter;
	private ArrayList pendingGames = new ArrayList();
	private ArrayList games = new ArrayList();
	SharedPreferences prefs;
	com.android.volley.RequestQueue requestQueue;
	/**
	 * showLoading sets this field, and each branch of onCreate dismisses it, so showLoading must
	 * run before any of them.
	 */
	protected LoadingDialog loadingDialog = null;
	
	/**
	 * Creates and shows a new dialog each call and replaces the previous reference.
	 */
	private void showLoading(String msg) {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);
		prefs = getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
		backLayout = (LinearLayout)findViewById(R.id.back_btn);
		gameList = (ListView)findViewById(R.id.wo_my_game_list);
		showLoading("");
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
		
		// A missing key yields "", which skips parsing and only dismisses the dialog.
		String result = prefs.getString("appinfo", "");
		if(!result.equals("")) {
			try {
				JSONArray appinfoArray = new JSONArray(result);
				for(int i = 0; i < appinfoArray.length(); i++) {
					JSONObject infoJSONObject = appinfoArray.getJSONObject(i);
					MyGame myGame = new MyGame();
					// id is read without an isNull check, so an entry that lacks it throws
					// JSONException and sends the whole parse into the catch below.
					myGame.id = infoJSONObject.getString("id");
					// The other fields are copied only when present and not JSON null, otherwise
					// the MyGame default stays; getString returns numbers as text, so 1200 becomes
					// "1200".
					if(!infoJSONObject.isNull("brief"))
					myGame.brief = infoJSONObject.getString("brief");
					if(!infoJSONObject.isNull("category"))
					myGame.category = infoJSONObject.getString("category");
					if(!infoJSONObject.isNull("developer"))
					myGame.developer= infoJSONObject.getString("developer");
					if(!infoJSONObject.isNull("downNum"))
					myGame.downNum = infoJSONObject.getString("downNum");
					if(!infoJSONObject.isNull("game360Url"))
					myGame.game360Url = infoJSONObject.getString("game360Url");
					if(!infoJSONObject.isNull("game9Url")	)
					myGame.game9Url = infoJSONObject.getString("game9Url");
					if(!infoJSONObject.isNull("logo")	)
					myGame.logo = infoJSONObject.getString("logo");
					if(!infoJSONObject.isNull("name"))
					myGame.name = infoJSONObject.getString("name");
					if(!infoJSONObject.isNull("packageName"))
					myGame.packageName = infoJSONObject.getString("packageName");
					if(!infoJSONObject.isNull("score"))
					myGame.score = infoJSONObject.getString("score");
					if(!infoJSONObject.isNull("size")	)
					myGame.size = infoJSONObject.getString("size");
					if(!infoJSONObject.isNull("tag"))
					myGame.tag = infoJSONObject.getString("tag");
					if(!infoJSONObject.isNull("updateTime") )
					myGame.updateTime = infoJSONObject.getString("updateTime");
					if(!infoJSONObject.isNull("versionCode"))
					myGame.versionCode = infoJSONObject.getString("versionCode");
					if(!infoJSONObject.isNull("versionName"))
					myGame.versionName = infoJSONObject.getString("versionName");
					
					games.add(myGame);
				}
				// The adapter is attached only after every entry parses; if one fails, no adapter
				// is set and the list shows nothing, even though the earlier entries were already
				// added to games.
				gameAdapter = new MyGameAdapter(this, games);
				gameAdapter.notifyDataSetChanged();
				gameList.setAdapter(gameAdapter);
				loadingDialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
				loadingDialog.dismiss();
			}
		} else {
			loadingDialog.dismiss();
		}
		
		backLayout.setOnClickListener(new MyExclusiveGameBackClickListener(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("专属-我的游戏详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属-我的游戏详情");
	}

	@Override
	protected void onDestroy() {
		// The request queue is stopped before super.onDestroy runs.
		requestQueue.stop();
		super.onDestroy();
	}
}
