/*
 * Shows the list of games tied to the logged-in user. onCreate starts a getMyGameTask, whose
 * background step getData fetches the list for Global.userId. getData fills three parallel arrays
 * that share one index per game. The task's UI step then calls initView, which builds one row per
 * entry, or shows a hint when there are none. Tapping a row opens GameContentActivity with that
 * game's ID.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGameActivity extends Activity {
	private int[] myGameIds;
	private String[] iconUrls;
	private String[] gameNames;
	private LayoutInflater mInflater;
	AsynImageLoader asynImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mygame);
		this.mInflater=LayoutInflater.from(this);
		//图片异步加载
		asynImageLoader=new AsynImageLoader();
		initButton();
		// The arrays are only set by getData, so on a fresh instance this check always passes and
		// the list is fetched each time the screen is created.
		if(myGameIds==null||iconUrls==null||gameNames==null){
			getMyGameTask myGameTask=new getMyGameTask(this);
			myGameTask.execute();
		}
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * 获取数据
	 * @return
	 */
	private String getData(){
		HttpClient hc = new HttpClient();
		String response = "";
		// Without a logged-in user an empty string is returned. onPostExecute ignores it, so
		// neither rows nor the hint are built.
		if (Global.userId==null||Global.userId.equals("")) {
			return response;
		}
		try {
			response = hc.getHttpClient("http://api.gamehub.example/user/getUserGame/userId/"+Global.userId);
			JSONObject dataObj = new JSONObject(response);
			// Fills the arrays only when msg is neither the string "null" nor JSONObject.NULL,
			// which under org.json compares equal to null. A missing msg key throws and is caught
			// below.
			if (dataObj.get("msg")!=null&&!dataObj.get("msg").equals("null")&&!dataObj.get("msg").equals(null)) {
				JSONArray dataJson = dataObj.getJSONArray("msg");
				int ArraySize = dataJson.length();
				// All three arrays are sized from the same JSON array, so index i refers to one
				// game in each. For two entries, each array holds two slots.
				myGameIds=new int[ArraySize];
				iconUrls = new String[ArraySize];
				gameNames = new String[ArraySize];
				for (int i = 0; i < ArraySize; i++) {
					JSONObject obj = dataJson.getJSONObject(i);
					myGameIds[i]=obj.getInt("gameId");
					iconUrls[i] = obj.getString("logo");
					gameNames[i] = obj.getString("gameName");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The raw body is returned instead of a status. Any non-empty, non-timeout body therefore
		// leads to initView, which falls back to the hint if the arrays were never filled.
		return response;
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		LinearLayout myGameLayout=(LinearLayout) findViewById(R.id.my_game_list);
		TextView tv_hint=(TextView) findViewById(R.id.mygame_hint);
		// Clearing first keeps rows from doubling if initView runs again.
		myGameLayout.removeAllViews();
		View myGameItem;
		if(iconUrls==null||iconUrls.length==0){
			tv_hint.setText("您还未下载过游戏！");
			tv_hint.setVisibility(View.VISIBLE);
		}
		else if(iconUrls!=null){
			tv_hint.setVisibility(View.GONE);
			for(int i=0;i<iconUrls.length;i++){
				// The row is inflated with the list as parent but not attached, so it gets the
				// parent's layout params and is added once by addView below.
				myGameItem=mInflater.inflate(R.layout.mygame_item, myGameLayout, false);
				
				ImageView iv_icon=(ImageView) myGameItem.findViewById(R.id.game_icon);
				asynImageLoader.showImageAsyn(iv_icon, iconUrls[i], R.drawable.loading);
				
				TextView tv_gameName=(TextView) myGameItem.findViewById(R.id.game_name);
				tv_gameName.setText(gameNames[i]);
				
				TextView tv_pre_time=(TextView) myGameItem.findViewById(R.id.game_pre_time);
				tv_pre_time.setText("1天前玩过");
				
				// Copied into a final local so each row's listener keeps its own ID, rather than
				// the loop's last one.
				final int gameId=myGameIds[i];
				myGameItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(MyGameActivity.this, GameContentActivity.class);
						intent.putExtra("gameid", gameId);
						startActivity(intent);
					}
				});
				myGameLayout.addView(myGameItem);
		}
		}
	}
	
	/**
	 * 初始化按钮
	 */
	private void initButton() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (iconUrls != null) {
			iconUrls = null;
		}
		if (gameNames != null) {
			gameNames = null;
		}
		if(myGameIds != null){
			myGameIds=null;
		}
		super.onDestroy();
	}
	

	/**
	 * getData runs in the background and initView runs in onPostExecute on the UI thread, so the
	 * arrays are fully written before they are read.
	 */
	class getMyGameTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;
		private Context context;

		getMyGameTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("正在获取数据，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return getData();
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}

				if (msg != null && !msg.equals("")) {
					// A timeout marker shows a retry toast instead of building the list.
					if (msg.equals("超时")) {
						CommonUtil.showToast(context, "请求超时，请重试");
					} else {
						initView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
