/*
 * Shows a paged list of games with server-opening and test-opening times, with a download button
 * per game. GetDataTask runs getData in the background to fill parallel arrays for one page of
 * ten. Its onPostExecute then calls initView on the UI thread, which appends rows and installs a
 * scroll-to-bottom listener that loads the next page. onCreateView restarts the load when no page
 * data has been parsed yet.
 */
package com.calvivio.shuowan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.activity.GameContentActivity;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开服开测
 */
public class KaifuKaiceFragment extends Fragment {
	private View mMainView;
	private LayoutInflater inflater;

	/**
	 * Parallel arrays for the latest page only: index i in each describes the same game, and every
	 * load reallocates them to the page's length.
	 */
	private int[] gameIds;
	private String[] iconUrls;
	private String[] gameNames;
	private String[] gameBriefs;
	private int[] cateIds;
	private String[] gameSize;
	private String[] gameDownloadUrls;
	private String[] gameState;
	private String[] gameStartTime;

	/**
	 * Current page number. It starts at 1 and is increased by the scroll listener before each
	 * next-page load.
	 */
	private int paga = 1;
	/**
	 * Guards against overlapping next-page loads: it is set when a load finishes and cleared when
	 * the scroll listener starts one.
	 */
	private boolean ableRefresh = false;
	private GetDataTask dataTask;

	public void onCreate(Bundle savedInstanceState) {
		inflater = getActivity().getLayoutInflater();
		// The view is inflated once with no parent. onCreateView returns this same instance each
		// time.
		mMainView = inflater.inflate(R.layout.fragment_kaifukaice, null, false);
		dataTask = new GetDataTask(getActivity());
		dataTask.execute(paga);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) mMainView.getParent();
		if (vg != null) {
			vg.removeAllViewsInLayout();
		}
		// While gameNames is still null and no task is pending or running, it starts another load
		// for the current page. This retries when the first load failed before parsing began.
		if (gameNames == null
				&& (dataTask == null || dataTask.getStatus() == AsyncTask.Status.FINISHED)) {
			dataTask = new GetDataTask(getActivity());
			dataTask.execute(paga);
		}

		return mMainView;
	}

	/**
	 * 下载开测数据
	 */
	private String getData(int paga) {
		// Runs on a background thread. It fetches ten games for the page and fills the arrays. It
		// returns null on any failure, which onPostExecute treats the same as a timeout.
		String response = "";
		HttpClient hc = new HttpClient();
		try {
			response = hc.getHttpClient("http://api.gamecenter.example"
					+ "/game/kfkcGame/page/" + paga + "/size/10");
			JSONArray dataJson = new JSONArray(response);
			int arraySize = dataJson.length();
			gameIds = new int[arraySize];
			iconUrls = new String[arraySize];
			gameNames = new String[arraySize];
			gameBriefs = new String[arraySize];
			cateIds = new int[arraySize];
			gameSize = new String[arraySize];
			gameDownloadUrls = new String[arraySize];
			gameState = new String[arraySize];
			gameStartTime = new String[arraySize];
			for (int i = 0; i < arraySize; i++) {
				JSONObject obj = dataJson.getJSONObject(i);
				gameIds[i] = obj.getInt("id");
				iconUrls[i] = "http://api.gamecenter.example" + obj.getString("logo");
				gameNames[i] = obj.getString("name");
				gameBriefs[i] = obj.getString("brief");
				// The API may send the literal text "null" or an empty string; either is shown as
				// 暂无.
				if (gameBriefs[i] == null || gameBriefs[i].equals("null")
						|| gameBriefs[i].equals("")) {
					gameBriefs[i] = "暂无";
				}
				cateIds[i] = obj.getInt("cateId");
				gameSize[i] = obj.getString("size");
				if (gameSize[i] == null || gameSize[i].equals("null")
						|| gameSize[i].equals("")) {
					gameSize[i] = "暂无";
				}
				gameDownloadUrls[i] = obj.getString("downUrl");
				gameState[i] = obj.getString("status");
				gameStartTime[i] = obj.getString("startTime");
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * 添加视图
	 */
	public void initView() {
		final ScrollView sv = (ScrollView) mMainView.findViewById(R.id.scroll);
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		LinearLayout itemLayout = (LinearLayout) mMainView
				.findViewById(R.id.item_layout);
		// Appends this page's rows under earlier ones; nothing is cleared here.
		for (int i = 0; i < gameNames.length; i++) {
			View item_view = inflater
					.inflate(R.layout.kaifukaice_item, itemLayout, false);
			ImageView iv_game_icon = (ImageView) item_view
					.findViewById(R.id.game_icon);
			asynImageLoader.showImageAsyn(iv_game_icon, iconUrls[i],
					R.drawable.loading);
			TextView tv_gameName = (TextView) item_view
					.findViewById(R.id.game_name);
			tv_gameName.setText(gameNames[i]);
			TextView tv_info = (TextView) item_view.findViewById(R.id.game_info);
			tv_info.setText(cateIdTocateName(cateIds[i]) + " " + gameSize[i]);
			TextView tv_gameBrief = (TextView) item_view
					.findViewById(R.id.game_content);
			tv_gameBrief.setText(gameBriefs[i]);
			TextView tv_state = (TextView) item_view
					.findViewById(R.id.state);
			tv_state.setText( gameState[i]);
			TextView tv_gameStartTime = (TextView) item_view
					.findViewById(R.id.start_time);
			tv_gameStartTime.setText( gameStartTime[i]);

			// Final copies so the row's listeners keep this row's values after the loop moves on.
			final int gameId = gameIds[i];
			final String gameName = gameNames[i];
			final String iconUrl = iconUrls[i];
			final String gameDownloadUrl = gameDownloadUrls[i];
			Button btn_download = (Button) item_view
					.findViewById(R.id.btn_download);
			btn_download.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Builds the minimal game description the download manager needs from this
					// row's values.
					BaseGameInfoBean downloadBean = new BaseGameInfoBean();
					downloadBean.gameName = gameName;
					downloadBean.gameIconUrl = iconUrl;
					downloadBean.gameDownloadUrl = gameDownloadUrl;
					downloadBean.gameId = gameId + "";
					DownloadManager.getInst().addDownloadTask(getActivity(), null, -1, downloadBean);
				}

			});
			item_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GameContentActivity.class);
					// The game id is passed as an int extra.
					intent.putExtra("gameid", gameId);
					startActivity(intent);
				}

			});
			itemLayout.addView(item_view);
		}

		// 滑动到底部松手时加载下一页
		sv.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				View view = sv.getChildAt(sv.getChildCount() - 1);
				// ScrollView内部视图的高度
				int subViewHeight = view.getHeight();
				int scrollHeight = sv.getHeight();
				// getScrollY:代表的是当前ScrollView的上边界所在内部视图高度的位置
				int scrollY = sv.getScrollY();

				// This is true only when the viewport's bottom edge meets the content's bottom.
				// For example, content 1500 high, viewport 900 and scrollY 600 give 1500 - 600 -
				// 900 = 0.
				if ((subViewHeight - scrollY - scrollHeight) == 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (ableRefresh) {
							ableRefresh = false;
							GetDataTask getDataTask = new GetDataTask(
									getActivity());
							getDataTask.execute(++paga);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * Maps a category id to a display name. Ids 1 to 14 and 18 have their own names; 19, 15 to 17
	 * and any other value fall through to 其它.
	 */
	private String cateIdTocateName(int cateId) {
		String cateName = "";
		switch (cateId) {
		case 1:
			cateName = "休闲";
			break;
		case 2:
			cateName = "竞速";
			break;
		case 3:
			cateName = "角色";
			break;
		case 4:
			cateName = "策略";
			break;
		case 5:
			cateName = "冒险";
			break;
		case 6:
			cateName = "动作";
			break;
		case 7:
			cateName = "模拟";
			break;
		case 8:
			cateName = "体育";
			break;
		case 9:
			cateName = "射击";
			break;
		case 10:
			cateName = "棋牌";
			break;
		case 11:
			cateName = "格斗";
			break;
		case 12:
			cateName = "益智";
			break;
		case 13:
			cateName = "回合";
			break;
		case 14:
			cateName = "即时";
			break;
		case 18:
			cateName = "赛车";
			break;

		case 19:

		default:
			cateName = "其它";
			break;
		}

		return cateName;
	}

	class GetDataTask extends AsyncTask<Integer, Void, String> {

		private ProgressDialog pd;
		private Context context;

		GetDataTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("正在接收数据，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String response = getData(params[0]);
			return response;
		}

		@Override
		protected void onPostExecute(String msg) {
			// Set before the result check, so even a failed load lets the next scroll-to-bottom
			// try again.
			ableRefresh = true;
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// A null result means getData failed, and 超时 is the timeout text; both show a
				// retry toast and add no rows.
				if (msg == null || msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
					return;
				}
				initView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
