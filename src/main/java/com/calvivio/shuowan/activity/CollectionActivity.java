/*
 * Shows the signed-in user's collected games as a vertical list. onCreate wires the back button
 * and starts getMyGameTask while the per-game arrays are unset. The task's background step calls
 * getData, which fetches the collection and fills six parallel arrays indexed by position. Back on
 * the UI thread, the task calls initView, which inflates one row per entry from those arrays. Each
 * row can queue a download through DownloadManager or open GameContentActivity with the game's id.
 * The arrays are shared between the worker thread, which writes them in getData, and the UI
 * thread, which reads them in initView after the task completes.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import com.calvivio.shuowan.utils.ToastUtils;

public class CollectionActivity extends Activity {

	/**
	 * Parallel arrays: index i in gameIds, iconUrls, gameNames, gameXxs, gameInfos and
	 * gameDownloadUrls describes the same collected game.
	 */
	private int[] gameIds;

	private String[] iconUrls;

	private String[] gameNames;

	/**
	 * Raw integer score per game, turned into a star image resource by CommonHelper.getXXID when
	 * rows are built.
	 */
	private int[] gameXxs;

	/**
	 * Preformatted row text combining the download count and size.
	 */
	private String[] gameInfos;
	
	private String[] gameDownloadUrls;

	AsynImageLoader asynImageLoader;

	private LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collection);
		mInflater = LayoutInflater.from(this);
		asynImageLoader = new AsynImageLoader();
		initButton();
		// On a new instance all these fields are null, so the fetch task is started here.
		if (gameIds == null || iconUrls == null || gameNames == null) {
			getMyGameTask loginTask = new getMyGameTask(this);
			loginTask.execute();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取收藏数据
	 */
	private String getData() {
		// Runs on the worker thread. It returns the raw response once every entry has parsed. It
		// returns "" when no user id is set or when the request or parsing throws, except that a
		// response of "超时" is passed through so onPostExecute can show the retry toast.
		HttpClient hc = new HttpClient();
		String response = "";
		if (Global.userId != null && !Global.userId.equals("")) {
			try {
				response = hc.getHttpClient("http://api.gamehub.example/user/getUserCollect/userId/"
						+ Global.userId);
				// The reply must be a JSON object whose "msg" member is an array; any other shape
				// throws and lands in the catch below.
				JSONArray dataJson = new JSONObject(response)
						.getJSONArray("msg");
				int ArraySize = dataJson.length();
				// gameNames is given a fresh array sized to this reply on every call; the other
				// arrays below are allocated only while they are still null.
				if (gameNames == null) {
					gameNames = new String[ArraySize];
				} else {
					gameNames = null;
					gameNames = new String[ArraySize];
				}

				if (gameXxs == null) {
					gameXxs = new int[ArraySize];
				}
				if (gameInfos == null) {
					gameInfos = new String[ArraySize];
				}
				if (iconUrls == null) {
					iconUrls = new String[ArraySize];
				}
				if (gameDownloadUrls == null) {
					gameDownloadUrls = new String[ArraySize];
				}
				if (gameIds == null) {
					gameIds = new int[ArraySize];
				}
				for (int i = 0; i < ArraySize; i++) {
					JSONObject obj = dataJson.getJSONObject(i);
					gameNames[i] = obj.getString("gameName");
					gameXxs[i] = obj.getInt("score");

					String downNum = obj.getString("downNum");
					String size = obj.getString("size");
					// org.json returns a JSON null as the text "null", so that and an empty value
					// are shown as "暂无"; for example, downNum "1200" and size "35M" give "1200下载
					// 35M".
					if (downNum == null || downNum.equals(null)
							|| downNum.equals("null") || downNum.equals("")) {
						downNum = "暂无";
					}
					if (size == null || size.equals(null)
							|| size.equals("null") || size.equals("")) {
						size = "暂无";
					}
					gameInfos[i] = downNum + "下载  " + size;
					// logo is a path relative to the API host, so the host prefix is prepended to
					// make a loadable URL.
					iconUrls[i] = "http://api.gamehub.example" + obj.getString("logo");
					gameDownloadUrls[i] = obj.getString("downUrl");
					gameIds[i] = obj.getInt("gameId");
				}
				return response;
			} catch (Exception e) {
				e.printStackTrace();
				if (!"超时".equals(response)) {
					response = "";
				}
			}
		}
		return response;
	}

	/**
	 * 初始化主界面数据
	 */
	private void initView() {
		// Runs on the UI thread only after a non-empty result that is not "超时". The list is
		// cleared first so a repeated call does not duplicate rows. One row is inflated per
		// iconUrls entry, and the other arrays are read at the same index.
		LinearLayout collectionLayout = (LinearLayout) findViewById(R.id.collection_list);
		collectionLayout.removeAllViews();
		for (int i = 0; i < iconUrls.length; i++) {
			View item = mInflater.inflate(R.layout.collection_item, collectionLayout, false);
			ImageView game_icon = (ImageView) item.findViewById(R.id.game_icon);
			asynImageLoader.showImageAsyn(game_icon, iconUrls[i],R.drawable.loading);
			TextView tv_gameName = (TextView) item.findViewById(R.id.game_title);
			tv_gameName.setText(gameNames[i]);
			ImageView game_xingxing = (ImageView) item.findViewById(R.id.game_xingxing);
			game_xingxing.setImageResource(CommonHelper.getXXID(gameXxs[i]));
			TextView tv_gameInfo = (TextView) item.findViewById(R.id.game_info);
			tv_gameInfo.setText(gameInfos[i]);
			
			// Copied into finals so each row's listeners capture that row's values.
			final int gameId = gameIds[i];
			final String gameName = gameNames[i];
			final String iconUrl = iconUrls[i];
			final String gameDownloadUrl = gameDownloadUrls[i];
			Button btn_download = (Button) item.findViewById(R.id.btn_download);
			btn_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//队列下载
					BaseGameInfoBean downloadBean = new BaseGameInfoBean();
					downloadBean.gameName = gameName;
					downloadBean.gameIconUrl = iconUrl;
					downloadBean.gameDownloadUrl = gameDownloadUrl;
					downloadBean.gameId = gameId + "";
					DownloadManager.getInst().addDownloadTask(CollectionActivity.this, null, -1, downloadBean);
				}
			});
			
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(CollectionActivity.this, GameContentActivity.class);
					// GameContentActivity reads this under the key "gameid", and an id of 0 there
					// makes it fetch nothing.
					intent.putExtra("gameid", gameId);
					startActivity(intent);
				}
			});
			collectionLayout.addView(item);
		}

	}

	/**
	 * 初始化按钮
	 */
	private void initButton() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		if (iconUrls != null)
			iconUrls = null;
		if (gameNames != null)
			gameNames = null;
		if (gameIds != null)
			gameIds = null;
		super.onDestroy();
	}

	/**
	 * Shows a non-cancelable progress dialog, runs getData off the UI thread, then dismisses the
	 * dialog and builds the list; the Activity is kept as context for the dialog and toast.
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
				// An empty result means no user id was set or the fetch failed; only the dialog is
				// dismissed and nothing is shown.
				if (msg == null || msg.equals("")) {
					return;
				} else {
					if (msg.equals("超时")) {
						ToastUtils.showShortToast(context, "请求超时，请重试");
						return;
					}
					// 初始化界面
					initView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
