/*
 * Searches the remote game catalogue for the text passed in the "searchtext" intent extra and
 * lists the matches page by page. An AsyncTask runs getData off the main thread, and getData fills
 * parallel per-game arrays from the JSON reply. On success, initView inflates one row per array
 * slot and appends it to the game list. Scrolling to the very bottom and lifting the finger
 * requests the next page. The ableRefresh flag blocks a new request until the previous one has
 * finished.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.Service.DownloadService;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchListActivity extends Activity {

	/**
	 * Parallel arrays indexed by result position: slot i of each one describes the same game, so
	 * getData fills them together and initView reads them together.
	 */
	private String[] gameNames;
	private String[] gameInfos;
	private int[] gameXxs;
	private String[] imageUrls;
	private String[] gameContents;
	private String[] gameDownloadUrls;
	private int[] gameIds;

	private int cateId = 1;
	/**
	 * Page number sent to the server. It starts at 1 and is pre-incremented each time the scroll
	 * listener asks for another page.
	 */
	private int page = 1;
	/**
	 * Set once a fetch finishes and cleared as soon as another page is requested, so repeated
	 * touches at the bottom start only one request.
	 */
	private boolean ableRefresh = false;
	private String searchText;

	
	GetSearchResultDataTask getSearchResultDataTask;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchlist);

		if (getIntent() != null) {
			searchText = getIntent().getStringExtra("searchtext");
		}
		// Only a non-empty search term starts a fetch; otherwise no rows are ever built.
		if (searchText != null && !searchText.equals("")) {
			getSearchResultDataTask = new GetSearchResultDataTask(this);
			getSearchResultDataTask.execute(page);
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs on the task's worker thread. It posts keywords, page and a fixed size of 10, then
	 * parses the reply as a JSON array into the arrays. Any exception, whether from the network,
	 * from parsing or from a missing key, returns the marker string that onPostExecute treats as a
	 * timeout.
	 */
	private String getData(int page) {
		HttpClient hc = new HttpClient();
		String response = "";
		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("keywords", searchText));
			params.add(new BasicNameValuePair("page", String.valueOf(page)));
			params.add(new BasicNameValuePair("size", "10"));
			response = hc.postHttpClient("http://api.gamehub.example/search/index", params);
			JSONArray dataJson = new JSONArray(response);
			int ArraySize = dataJson.length();

			gameNames = null;
			if (gameNames == null)
				gameNames = new String[ArraySize];
			if (gameContents == null)
				gameContents = new String[ArraySize];
			if (gameXxs == null)
				gameXxs = new int[ArraySize];
			if (gameInfos == null)
				gameInfos = new String[ArraySize];
			if (imageUrls == null)
				imageUrls = new String[ArraySize];
			if (gameDownloadUrls == null)
				gameDownloadUrls = new String[ArraySize];
			if (gameIds == null)
				gameIds = new int[ArraySize];
			for (int i = 0; i < ArraySize; i++) {
				JSONObject obj = dataJson.getJSONObject(i);
				gameNames[i] = obj.getString("name");
				gameXxs[i] = obj.getInt("score");

				String downNum = obj.getString("downNum");
				String size = obj.getString("size");
				// An empty download count or size, or one sent as the text "null", is replaced by
				// a placeholder before display.
				if (downNum == null || downNum.equals(null)
						|| downNum.equals("null") || downNum.equals("")) {
					downNum = "暂无";
				}
				if (size == null || size.equals(null) || size.equals("null")
						|| size.equals("")) {
					size = "暂无";
				}
				// For example, a count of 1200 and a size of 35M give "1200下载  35M".
				gameInfos[i] = downNum + "下载" + "  " + size;
				// The logo field is a path, so the API host is prefixed to form the full image
				// URL.
				imageUrls[i] = "http://api.gamehub.example" + obj.getString("logo");
				gameDownloadUrls[i] = obj.getString("downUrl");
				gameIds[i] = obj.getInt("id");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "超时";
		}
		return response;
	}

	/**
	 * Called on the main thread after a successful fetch. Rows are appended to game_list without
	 * removing earlier ones, so each page extends the list.
	 */
	private void initView() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		ImageButton btn_download = (ImageButton) findViewById(R.id.btn_download);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("搜索结果");
		final ScrollView sv = (ScrollView) findViewById(R.id.scroll);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		AsynImageLoader asynImageLoader = new AsynImageLoader();

		final LinearLayout layout_gameList = (LinearLayout) findViewById(R.id.game_list);
		
		LayoutInflater inflater=getLayoutInflater();
		for (int i = 0; i < gameNames.length; i++) {
			View item = inflater.inflate(R.layout.recommend_gamedownload_item, layout_gameList, false);
			
			ImageView game_icon = (ImageView) item.findViewById(R.id.game_icon);
			asynImageLoader.showImageAsyn(game_icon, imageUrls[i],
					R.drawable.loading);
			TextView tv_gameName = (TextView) item.findViewById(R.id.game_title);
			tv_gameName.setText(gameNames[i]);
			ImageView game_xingxing = (ImageView) item.findViewById(R.id.game_xingxing);
			game_xingxing.setImageResource(CommonUtil.getXXID(gameXxs[i]));
			TextView tv_gameInfo = (TextView) item.findViewById(R.id.game_info);
			tv_gameInfo.setText(gameInfos[i]);
			Button btn_download2 = (Button) item.findViewById(R.id.btn_download);
			// Per-row copies captured by the click listeners, so each row acts on its own game.
			final String gameName = gameNames[i];
			final String iconUrl = imageUrls[i];
			final String gameDownloadUrl = gameDownloadUrls[i];
			final int gameId = gameIds[i];
			btn_download2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent downloadIntent = new Intent(SearchListActivity.this, DownloadService.class);
					downloadIntent.putExtra("filename", gameName);
					downloadIntent.putExtra("iconurl", iconUrl);
					downloadIntent.putExtra("downloadurl", gameDownloadUrl);
					downloadIntent.putExtra("gameid", gameId);
					startService(downloadIntent);
				}
				
			});
			
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(SearchListActivity.this,
							GameContentActivity.class);
					intent.putExtra("gameid", gameId);
					startActivity(intent);
				}
			});
			
			layout_gameList.addView(item);
		}

		// 滑到底部并松手时加载下一页
		sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The ScrollView's last child is its content. When content height minus scroll
				// offset minus viewport height is zero, the view is at the bottom: for example,
				// 2000 - 1200 - 800 = 0.
				View view = (View) sv.getChildAt(sv.getChildCount() - 1);

				int subHeight = view.getHeight();
				int scrollHeight = sv.getHeight();
				int scrollY = sv.getScrollY();
				if (subHeight - scrollY - scrollHeight == 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (ableRefresh) {
							ableRefresh = false;
							if (searchText != null && !searchText.equals("")) {
								getSearchResultDataTask = new GetSearchResultDataTask(
										SearchListActivity.this);
								getSearchResultDataTask.execute(++page);
							}
						}
						break;
					}
				}
				// Returning false leaves the touch to the ScrollView, so scrolling still works.
				return false;
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows a non-cancelable progress dialog and calls getData in the background with the page
	 * number. It then either shows a retry toast or builds the rows.
	 */
	class GetSearchResultDataTask extends AsyncTask<Integer, Void, String> {

		private ProgressDialog pd;
		private Context context;

		GetSearchResultDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			if (pd == null)
				pd = new ProgressDialog(context);
			pd.setCancelable(false);
			pd.setMessage("正在接收数据，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			return getData(params[0]);
		}

		@Override
		protected void onPostExecute(String msg) {
			// This flag is re-enabled before the result is checked, so a bottom-of-list touch can
			// follow a failed page as well.
			ableRefresh = true;
			try {
				if (pd != null && pd.isShowing())
					pd.dismiss();
				if (msg.equals("超时")) {

					CommonUtil.showToast(context, "请求超时，请重试");
				} else {
					initView();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
