/*
 * Shows a paged list of gift bags and hands out activation codes for them. GetDataTask runs
 * getData on a background thread, which fetches one page of ten gifts and fills the parallel
 * arrays; its onPostExecute then calls setGiftBag on the UI thread, which appends one row per gift
 * to item_layout. Pull-to-refresh goes through the handler, which resets page to 1, clears the
 * rows and reloads. Releasing a touch at the very bottom of the scroll view loads the next page.
 * Tapping a row's button either opens login or runs GetCodeTask, which shows the code returned by
 * getCode in a dialog that can copy it.
 */
package com.calvivio.shuowan.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.find.GiftContentActivity;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.util.HttpClient;
import com.calvivio.shuowan.view.MyAlertDialog1;
import com.calvivio.shuowan.view.RefreshableView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import com.calvivio.shuowan.utils.ToastUtils;

public class GiftBagZoneFragment extends Fragment {
	private View mMainView;
	private LayoutInflater inflater;

	/**
	 * Parallel arrays for the current page: index i in every array describes the same gift.
	 * getData replaces them on each load, so they only ever hold the latest page, never the whole
	 * list.
	 */
	private int[] gifibag_ids;
	private String[] giftbag_icons;
	private String[] giftbag_names;
	private int[] total_nums;
	private int[] remaining_nums;
	private String[] times;
	private String[] states;
	private String[] giftbag_contents;
	/**
	 * Written by getCode on the background thread and read afterwards by
	 * GetCodeTask.onPostExecute. It stays null when no code was granted.
	 */
	private String code;
	private int page = 1;
	/**
	 * True while no page load is pending. It is set after each load finishes and cleared when a
	 * scroll-to-bottom starts the next one, so repeated touches cannot launch overlapping page
	 * loads.
	 */
	private boolean ableRefresh = false;

	private RefreshableView refreshableView;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			page = 1;
			((LinearLayout) mMainView.findViewById(R.id.item_layout))
					.removeAllViews();
			GetDataTask getDataTask = new GetDataTask(getActivity());
			getDataTask.execute(page);
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the whole view once, before super, and starts the first page load immediately.
	 * viewFlipper1 is passed only for layout parameters; the view is not attached there.
	 */
	public void onCreate(Bundle savedInstanceState) {
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.fragment_giftbagzone,
				(ViewGroup) getActivity().findViewById(R.id.viewFlipper1),
				false);

		refreshableView = (RefreshableView) mMainView
				.findViewById(R.id.refreshable_view);
		// The callback posts to the handler instead of touching views directly, then waits one
		// second before ending the refresh animation.
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			public void onRefresh() {
				try {
					handler.sendEmptyMessage(0);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		}, 0);

		GetDataTask getDataTask = new GetDataTask(getActivity());
		getDataTask.execute(page);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Returns the same view every time the fragment's view is recreated. The view is first
		// detached from any previous parent, since a view can only have one.
		ViewGroup vg = (ViewGroup) mMainView.getParent();
		if (vg != null) {
			vg.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * 下载礼包数据
	 */
	private String getData(int page) {
		String response = "";
		HttpClient hc = new HttpClient();
		try {
			response = hc.getHttpClient("http://api.gamecenter.example" + "/gift/getGiftList/page/"
					+ page + "/size/10");
			JSONArray dataJson = new JSONArray(response);
			int arraySize = dataJson.length();
			// Every page gets arrays of its own size.
			gifibag_ids = null;
			giftbag_icons = null;
			giftbag_names = null;
			total_nums = null;
			remaining_nums = null;
			times = null;
			states = null;
			giftbag_contents = null;
			if (gifibag_ids == null) {
				gifibag_ids = new int[arraySize];
			}
			if (giftbag_icons == null) {
				giftbag_icons = new String[arraySize];
			}
			if (giftbag_names == null) {
				giftbag_names = new String[arraySize];
			}
			if (total_nums == null) {
				total_nums = new int[arraySize];
			}
			if (remaining_nums == null) {
				remaining_nums = new int[arraySize];
			}
			if (times == null) {
				times = new String[arraySize];
			}
			if (states == null) {
				states = new String[arraySize];
			}
			if (giftbag_contents == null) {
				giftbag_contents = new String[arraySize];
			}

			for (int i = 0; i < arraySize; i++) {
				JSONObject obj = dataJson.getJSONObject(i);
				gifibag_ids[i] = obj.getInt("giftId");
				// The API returns relative logo paths, so the host is prefixed to each.
				giftbag_icons[i] = "http://api.gamecenter.example" + obj.getString("logo");
				giftbag_names[i] = obj.getString("giftName");
				total_nums[i] = obj.getInt("total");
				remaining_nums[i] = obj.getInt("remain");
				giftbag_contents[i] = obj.getString("content");
				Date beginTime = new Date(CommonHelper.stringToLong(obj
						.getString("beginTime"), "yyyy-MM-dd HH:mm:ss"));
				Date endTime = new Date(CommonHelper.stringToLong(obj
						.getString("endTime"), "yyyy-MM-dd HH:mm:ss"));
				Date currentTime = new Date();
				// Sets the time text and status from the current time. After endTime it shows the
				// raw end time with 结束. Between begin and end it shows the time left to the end
				// with 进行中. Before beginTime it shows the time until start with 即将开始.
				if (currentTime.getTime() > endTime.getTime()) {
					times[i] = obj.getString("endTime");
					states[i] = "结束";
				} else if (currentTime.getTime() > beginTime.getTime()
						&& currentTime.getTime() < endTime.getTime()) {
					times[i] = CommonHelper.DateDiff(currentTime, endTime);
					states[i] = "进行中";
				} else if (currentTime.getTime() < beginTime.getTime()) {
					times[i] = CommonHelper.DateDiff(currentTime, beginTime);
					states[i] = "即将开始";
				}
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			giftbag_names = new String[0];
		}
		return response;
	}

	/**
	 * 添加视图
	 */
	public void setGiftBag() {
		// Called on the UI thread after each load. It appends rows for the current page below
		// earlier ones and reinstalls the scroll listener.
		final ScrollView sv = (ScrollView) mMainView.findViewById(R.id.scroll);
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		LinearLayout itemLayout = (LinearLayout) mMainView
				.findViewById(R.id.item_layout);
		for (int i = 0; i < giftbag_names.length; i++) {
			View item_view = inflater
					.inflate(R.layout.giftbagzone_item, itemLayout, false);
			ImageView iv_game_icon = (ImageView) item_view
					.findViewById(R.id.giftbag_icon);
			asynImageLoader.showImageAsyn(iv_game_icon, giftbag_icons[i],
					R.drawable.loading);
			TextView tv_giftbagName = (TextView) item_view
					.findViewById(R.id.giftbag_name);
			tv_giftbagName.setText(giftbag_names[i]);
			// This is integer percentage of stock left: remain 37 of total 120 gives 3700/120 =
			// 30. A total of 0 shows 0% instead of dividing by zero.
			int remainPercent = total_nums[i] == 0 ? 0 : remaining_nums[i]
					* 100 / total_nums[i];
			TextView tv_remaining = (TextView) item_view
					.findViewById(R.id.remaining_text);
			tv_remaining.setText(String.valueOf(String.valueOf(remainPercent))
					+ "%");
			ProgressBar bar = (ProgressBar) item_view
					.findViewById(R.id.remaining_progressBar);
			bar.setProgress(remainPercent);
			TextView tv_giftbagContent = (TextView) item_view
					.findViewById(R.id.giftbag_content);
			tv_giftbagContent.setText(giftbag_contents[i]);

			// Copied into a final local so both click listeners keep this row's id.
			final int giftbagID = gifibag_ids[i];
			item_view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GiftContentActivity.class);
					intent.putExtra("giftid", giftbagID + "");
					intent.putExtra("flag", GiftContentActivity.GIFI_ZONE);
					startActivity(intent);
				}

			});
			Button btn_get = (Button) item_view.findViewById(R.id.btn_get);
			// An ended gift gets a grey, non-clickable 结束 button. Every other state gets the
			// orange 领取 button.
			if (states[i].equals("结束")) {
				btn_get.setBackgroundColor(getResources().getColor(
						R.color.huise));
				btn_get.setClickable(false);
				btn_get.setText("结束");
			} else {
				btn_get.setBackgroundResource(R.drawable.bg_btn_chengse);
				btn_get.setClickable(true);
				btn_get.setText("领取");
			}
			btn_get.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A missing or empty user id opens login instead of requesting a code.
					if (Global.userId == null || Global.userId.equals("")) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivityForResult(intent, 0);
					} else {
						GetCodeTask getCodeTask = new GetCodeTask(getActivity());
						getCodeTask.execute(giftbagID);
					}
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

				if ((subViewHeight - scrollY - scrollHeight) == 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (ableRefresh) {
							ableRefresh = false;
							GetDataTask getDataTask = new GetDataTask(
									getActivity());
							// Pre-increments, so the field already holds the new page number when
							// getData requests it.
							getDataTask.execute(++page);
						}
					}
				}
				return false;
			}
		});

	}

	/**
	 * 下载激活码数据
	 */
	private String getCode(int giftId) {
		String response = "";
		HttpClient hc = new HttpClient();
		// Cleared first so a failed or skipped request cannot leave the previous gift's code
		// behind.
		code = null;
		if (Global.userId != null && !Global.userId.equals("")) {
			try {
				response = hc.getHttpClient("http://api.gamecenter.example"
						+ "/gift/getGiftCode/giftId/" + giftId + "/userId/"
						+ Global.userId);
				JSONObject obj = new JSONObject(response);
				// Only a response whose no field is "1" counts as success; its msg field holds the
				// code.
				if (obj.getString("no").equals("1")) {
					code = obj.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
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
			// Set before any other step, so a failed or timed-out load still allows the next
			// scroll-to-bottom attempt.
			ableRefresh = true;
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
					return;
				} else {
					setGiftBag();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class GetCodeTask extends AsyncTask<Integer, Void, String> {

		private ProgressDialog pd;
		private Context context;

		GetCodeTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("正在领取礼包，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String response = getCode(params[0]);
			return response;
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
					return;
				} else if (code == null) {
					ToastUtils.showShortToast(context, "领取失败");
				} else {
					MyAlertDialog1 alertDialog = new MyAlertDialog1(context,
							null, "恭喜你获得激活码", code, null,
							new MyAlertDialog1.OnDialogListener() {

								public void onClick() {
									// Copies the shown code to the clipboard when the dialog
									// button is pressed.
									ClipboardManager cbm = (ClipboardManager) context
											.getSystemService(Context.CLIPBOARD_SERVICE);
									cbm.setText(code);
									ToastUtils.showShortToast(context, "复制成功");
								}

							});
					alertDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
