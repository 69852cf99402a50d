/*
 * Lists the gift codes claimed by the logged-in user. onCreate inflates the view once, wires
 * pull-to-refresh and starts a GetDataTask; onCreateView, onActivityResult and the handler start
 * further tasks. Each task shows a progress dialog and runs getData off the main thread to fill
 * the parallel arrays giftNames, codes and giftIcons from the server's JSON. It then calls
 * initView on the main thread to draw a login prompt, an empty hint or one row per gift. The
 * arrays are swapped under the fragment's lock, and initView is synchronized on the same lock, so
 * a draw never sees a half-replaced set.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.util.HttpClient;
import com.calvivio.shuowan.view.RefreshableView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的礼包-Fragment类
 */
public class MyGiftBagFragment extends Fragment {

	LayoutInflater inflater;
	private View mMainView;

	/**
	 * Parallel to codes and giftIcons, with index i describing one gift; null means no list has
	 * been parsed yet, and length zero means the server reported none.
	 */
	private String[] giftNames;
	private String[] giftIcons;
	private String[] codes;
	RefreshableView refreshableView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.fragment_mygiftbag, (ViewGroup) getActivity().findViewById(R.id.viewFlipper1), false);
		refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// The handler starts a new GetDataTask; the one-second sleep then delays
					// finishRefreshing and does not wait for that task to finish.
					handler.sendEmptyMessage(0);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				refreshableView.finishRefreshing();
			}
		}, 0);
		// 獲取數據
		GetDataTask getDataTask = new GetDataTask(getActivity());
		// Runs even when logged out: getData then skips the request, and initView shows the login
		// panel.
		getDataTask.execute();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mMainView != null) {
			ViewGroup vg = (ViewGroup) mMainView.getParent();
			if (vg != null) {
				vg.removeAllViewsInLayout();
			}
		}
		// Fetches again only while logged in and before any list is stored, because giftNames
		// stays null until getData assigns it.
		if (Global.userId != null && !Global.userId.equals("") && giftNames == null) {
			// 獲取數據
			GetDataTask getDataTask = new GetDataTask(getActivity());
			getDataTask.execute();
		}
		
		return mMainView;
	}
	
	@Override
	public void onStart() {
		update(getActivity());
		super.onStart();
	}
	
	public void update(Context context) {
	}

	private String getData() {
		// Stays empty when logged out or when the request throws, and that empty string is what
		// the task then receives.
		String response = "";
		HttpClient hc = new HttpClient();
		if (Global.userId != null && !Global.userId.equals("")) {
			try {
				response = hc.getHttpClient("http://api.giftserver.example/user/myGift/userId/" + Global.userId);
				JSONObject obj = new JSONObject(response);
				// A missing msg key throws and lands in the catch. A JSON null (JSONObject.NULL
				// equals null) or the text "null" records an empty list and leaves codes and
				// giftIcons as they were.
				if (obj.get("msg") == null || obj.get("msg").equals("null") || obj.get("msg").equals(null)) {
					synchronized (this) { giftNames = new String[0]; }
				}else {
					// Any other "no" value leaves the previous arrays untouched.
					if (obj.getString("no").equals("1")) {
						// 解析json
						JSONArray jsonData = obj.getJSONArray("msg");
						int arraySize = jsonData.length();
						
						// Filled in locals first and published together; for example, two objects
						// in msg give three arrays of length two, assigned in one synchronized
						// block.
						String[] newNames = new String[arraySize];
						String[] newCodes = new String[arraySize];
						String[] newIcons = new String[arraySize];
						for (int i = 0; i < arraySize; i++) {
							newNames[i] = jsonData.getJSONObject(i).getString("gameName");
							newCodes[i] = jsonData.getJSONObject(i).getString("code");
							// The logo field is a path that gets appended to the server's base
							// address.
							newIcons[i] = "http://api.giftserver.example" + jsonData.getJSONObject(i).getString("logo");						
						}
						synchronized (this) {
							giftNames = newNames;
							codes = newCodes;
							giftIcons = newIcons;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public synchronized void initView() {
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		LinearLayout layout_myGiftbag = (LinearLayout) mMainView.findViewById(R.id.item_layout);
		TextView tv_hint = (TextView) mMainView.findViewById(R.id.hint);
		LinearLayout layout_noLogin = (LinearLayout) mMainView.findViewById(R.id.no_login);
		// Logged-out state: the login button asks for request code 1, and onActivityResult
		// refetches whatever code comes back.
		if (Global.userId == null || Global.userId.equals("")) {
			tv_hint.setVisibility(View.GONE);
			layout_noLogin.setVisibility(View.VISIBLE);
			Button btn_login = (Button) mMainView.findViewById(R.id.btn_login);
			btn_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivityForResult(intent, 1);
				}
			});
		}else if (giftNames == null || giftNames.length == 0) {
			layout_noLogin.setVisibility(View.GONE);
			tv_hint.setText("您还未领取过礼包！");
			tv_hint.setVisibility(View.VISIBLE);
		}else if (giftNames != null) {
			layout_myGiftbag.setVisibility(View.VISIBLE);
			layout_noLogin.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);

			// Clears rows from an earlier draw so each refresh replaces the list instead of
			// appending to it.
			layout_myGiftbag.removeAllViews();
			
			for (int i = 0; i < giftNames.length; i++) {
				// The parent supplies the row's layout params; the row is attached later by
				// addView.
				View item_view = inflater.inflate(R.layout.mygiftbag_item, layout_myGiftbag, false);
				//加载图片
				ImageView iv_icon = (ImageView) item_view.findViewById(R.id.giftbag_icon);				
				asynImageLoader.showImageAsyn(iv_icon, giftIcons[i], R.drawable.loading);
				TextView tv_giftName = (TextView) item_view.findViewById(R.id.giftbag_name);
				tv_giftName.setText(giftNames[i]);
				
				TextView tv_code = (TextView) item_view.findViewById(R.id.giftbag_code);
				tv_code.setText(codes[i]);
				
				// Captured per row so that each copy button copies its own code.
				final String code = codes[i];
				Button btn_copy = (Button) item_view.findViewById(R.id.btn_copy);
				btn_copy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						cbm.setText(code);
						ToastUtils.showShortToast(getActivity(), "复制成功");
					};
				});
				
				layout_myGiftbag.addView(item_view);
			}
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 獲取數據
		GetDataTask getDataTask = new GetDataTask(getActivity());
		// Refetches after any result, since a completed login changes Global.userId, which both
		// getData and initView read.
		getDataTask.execute();
		Log.i("==", Global.userId +"========");
		super.onActivityResult(requestCode, resultCode, data);
	}

	class GetDataTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;// 进度框
		private Context context;

		/* 构造方法，接收Context对象 */
		GetDataTask(Context context) {
			this.context = context;
		}

		/* 此方法在主线程中执行，可以用于进行初始化 */
		@Override
		protected void onPreExecute() {
			// With a null context no dialog is created and the task runs without one; the dialog
			// is not cancelable, so the user cannot dismiss it mid-fetch.
			if (pd == null && context != null) {
				pd = new ProgressDialog(context);
			}
			if (pd != null) {
				pd.setCancelable(false);
				pd.setMessage("正在获取礼包数据，请稍候...");
				pd.show();
			}
		}

		/* 此方法可以执行一些比较耗时的操作，此处不要进行UI操作，易产生bug */
		@Override
		protected String doInBackground(Void... params) {
			return getData();
		}

		/* 该方法可以进行主线程操作来返回结果信息 */
		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// A response equal to this marker text shows a retry toast instead of drawing. Any
				// other text, including an empty string, redraws from the current arrays.
				if (msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
				}else {
					initView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Every message, whatever its content, starts a fresh GetDataTask; pull-to-refresh is its only
	 * sender here.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 獲取數據
			GetDataTask getDataTask = new GetDataTask(getActivity());
			getDataTask.execute();
			
			super.handleMessage(msg);
		};
	};
}
