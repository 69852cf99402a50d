/*
 * Shows one game's detail page: its info, screenshots, comments and a page of games from the same
 * category. onCreate reads the "gameid" extra and starts GetGameContentTask. That task's
 * background step calls getData, which makes up to four sequential requests (game, category list,
 * comment count, comments) and stores the results in fields. On the UI thread the task then calls
 * initView, setComment and initRecommendGame, which read those fields. The collect button runs
 * SaveCollectionTask when a user id is set and otherwise opens LoginActivity. Tapping a
 * recommendation opens a new detail page and finishes this one.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.LoginActivity;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 游戏内容页面
 */
public class GameContentActivity extends Activity {
	private LayoutInflater mInflater;

	private String iconUrl;

	private String gameName;

	private int score;

	private String desc;

	private String version;

	private String language;

	private String downNum;

	private String size;

	/**
	 * Screenshot URLs; getData makes them absolute by prefixing the API host.
	 */
	private String[] mImgUrls;

	/**
	 * Taken from the "9gameUrl" key, with "360Url" used when that is empty or "null".
	 */
	private String gameDownloadUrl;

	/**
	 * Parallel recommendation arrays; index i across recommendGameIconUrls, recommendGameNames and
	 * recommendGameIds refers to the same game.
	 */
	private String[] recommendGameIconUrls;

	private String[] recommendGameNames;

	private int[] recommendGameIds;

	/**
	 * Total comment count reported by the server. It can exceed the length of the comment arrays,
	 * which hold only the first page requested with size 5.
	 */
	private int commentCount;

	/**
	 * Left unassigned when commentCount is 0; setComment reads these arrays only when commentCount
	 * > 0.
	 */
	private String[] commentUserNames;

	private String[] commentContents;

	private String[] commentTimes;

	private AsynImageLoader asynImageLoader;

	/**
	 * Defaults to 0 when the "gameid" extra is absent; getData then makes no request and returns
	 * "".
	 */
	private int gameId;

	/**
	 * Category of this game, read from the first reply and used to request the recommendation
	 * list.
	 */
	private int cateId;

	private LinearLayout mGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gamecontent);
		mInflater = LayoutInflater.from(this);
		asynImageLoader = new AsynImageLoader();

		// With no extra this is 0, so the task returns "" and the page stays unfilled.
		gameId = getIntent().getIntExtra("gameid", 0);

		initButton();

		GetGameContentTask getGameContentTask = new GetGameContentTask(this);
		getGameContentTask.execute(gameId);

		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取界面所需数据
	 */
	private String getData(int gameId) {
		// Runs on the worker thread. The requests are made in order: the category request needs
		// cateId from the game reply, and comments are fetched only when the count is positive. On
		// success the method returns the last response read, such as "0" from the count request
		// when there are no comments. The caller only checks that this value is non-empty and not
		// "超时".
		HttpClient hc = new HttpClient();
		String response = "";
		try {
			if (gameId != 0) {
				response = hc.getHttpClient("http://api.gamehub.example/game/getGameById/id/" + gameId);
				JSONObject obj = new JSONObject(response);

				gameName = obj.getString("name");
				// A JSON null arrives as the text "null"; that and an empty value are shown as
				// "暂无".
				if (gameName == null || gameName.equals(null)
						|| gameName.equals("null") || gameName.equals("")) {
					gameName = "暂无";
				}
				iconUrl = "http://api.gamehub.example" + obj.getString("logo");
				score = obj.getInt("score");

				desc = obj.getString("desc");
				if (desc == null || desc.equals(null) || desc.equals("null")
						|| desc.equals("")) {
					desc = "暂无";
				}
				version = obj.getString("version");
				if (version == null || version.equals(null)
						|| version.equals("null") || version.equals("")) {
					version = "暂无";
				}
				language = obj.getString("language");
				if (language == null || language.equals(null)
						|| language.equals("null") || language.equals("")) {
					language = "暂无";
				}
				downNum = obj.getString("downNum");
				if (downNum == null || downNum.equals(null)
						|| downNum.equals("null") || downNum.equals("")) {
					downNum = "暂无";
				}
				// The fallback value from "360Url" is used as is, with no "暂无" default.
				gameDownloadUrl = obj.getString("9gameUrl");
				if (gameDownloadUrl == null || gameDownloadUrl.equals(null)
						|| gameDownloadUrl.equals("null") || gameDownloadUrl.equals(""))
					gameDownloadUrl = obj.getString("360Url");
				
				size = obj.getString("size");
				if (size == null || size.equals(null) || size.equals("null")
						|| size.equals("")) {
					size = "暂无";
				}
				// screenshotsUrl is a comma-separated list of host-relative paths; for example,
				// "/a.jpg,/b.jpg" yields two absolute URLs.
				mImgUrls = obj.getString("screenshotsUrl").split(",");
				for (int i = 0; i < mImgUrls.length; i++) {
					mImgUrls[i] = "http://api.gamehub.example" + mImgUrls[i];
				}
				
				cateId = obj.getInt("cateId");
				// 获取该类别游戏列表
				response = hc.getHttpClient("http://api.gamehub.example/game/getGameList/cateId/" + cateId
						+ "/page/1/size/4");
				// The category list endpoint returns a bare JSON array rather than an object.
				JSONArray jsonData = new JSONArray(response);
				int arraySize = jsonData.length();
				recommendGameIconUrls = new String[arraySize];
				recommendGameIds = new int[arraySize];
				recommendGameNames = new String[arraySize];
				for (int i = 0; i < arraySize; i++) {
					JSONObject objRecommend = jsonData.getJSONObject(i);
					recommendGameIconUrls[i] = "http://api.gamehub.example"
							+ objRecommend.getString("logo");
					recommendGameIds[i] = objRecommend.getInt("id");
					recommendGameNames[i] = objRecommend.getString("name");
				}
				// 获取评论内容
				response = hc.getHttpClient("http://api.gamehub.example/game/getAmountComment/id/" + gameId);
				// The count endpoint returns plain integer text. Non-numeric text such as "超时"
				// throws NumberFormatException, and the catch then returns that "超时" unchanged.
				commentCount = Integer.parseInt(response);
				if (commentCount > 0) {
					response = hc.getHttpClient("http://api.gamehub.example/game/getGameComment/id/" + gameId
							+ "/page/1/size/5");
					JSONArray jsonComment = new JSONArray(response);
					int CommentArraySize = jsonComment.length();
					commentUserNames = new String[CommentArraySize];
					commentContents = new String[CommentArraySize];
					commentTimes = new String[CommentArraySize];
					for (int i = 0; i < CommentArraySize; i++) {
						JSONObject objComment = jsonComment.getJSONObject(i);
						commentUserNames[i] = objComment.getString("name");
						commentContents[i] = objComment.getString("content");
						commentTimes[i] = objComment.getString("add_time");
					}
				}

				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields "" unless the latest response was "超时". Fields already assigned
			// before the failure keep their values but are not displayed, because onPostExecute
			// returns early.
			return "超时".equals(response) ? response : "";
		}
		// Reached only when gameId is 0, returning the initial "".
		return response;
	}

	/**
	 * 初始化主界面数据
	 */
	private void initView() {
		// 标题
		TextView tv_title = (TextView) findViewById(R.id.title);
		// Reads the fields written by getData directly, so it must run only after getData has
		// succeeded.
		tv_title.setText(gameName);
		// 名称
		TextView tv_gameName = (TextView) findViewById(R.id.game_name);
		tv_gameName.setText(gameName);
		// 游戏图标
		ImageView iv_gameIcon = (ImageView) findViewById(R.id.game_icon);
		asynImageLoader.showImageAsyn(iv_gameIcon, iconUrl, R.drawable.loading);
		//  截图
		initGallery();
		// 星星
		ImageView iv_gameLevel = (ImageView) findViewById(R.id.game_xingxing);
		iv_gameLevel.setImageResource(CommonHelper.getXXID(score));
		// 信息1
		TextView tv_info1 = (TextView) findViewById(R.id.game_info1);
		tv_info1.setText(downNum + "下载");
		// 信息2
		TextView tv_info2 = (TextView) findViewById(R.id.game_info2);
		tv_info2.setText(version);
		// 信息3
		TextView tv_info3 = (TextView) findViewById(R.id.game_info3);
		tv_info3.setText(language);
		// 信息4
		TextView tv_info4 = (TextView) findViewById(R.id.game_info4);
		tv_info4.setText(size);
		// 信息5
		TextView tv_info5 = (TextView) findViewById(R.id.game_jieshao);
		tv_info5.setText(desc);

		// 下载按钮
		Button btn_download = (Button) findViewById(R.id.btn_download);
		// Appends the size to the label defined in the layout; for example, a label followed by "
		// 35M".
		btn_download.setText(btn_download.getText() + " " + size);
		btn_download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//队列下载
				BaseGameInfoBean downloadBean = new BaseGameInfoBean();
				downloadBean.gameName = gameName;
				downloadBean.gameIconUrl = iconUrl;
				downloadBean.gameDownloadUrl = gameDownloadUrl;
				downloadBean.gameId = gameId + "";
				DownloadManager.getInst().addDownloadTask(GameContentActivity.this, null, -1, downloadBean);
				
			}
		});
		// 收藏按钮
		LinearLayout btn_collect = (LinearLayout) findViewById(R.id.collection);
		btn_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 保存收藏
				if (Global.userId != null && !Global.userId.equals("")) {
					SaveCollectionTask saveCollectionTask = new SaveCollectionTask(
							GameContentActivity.this);
					saveCollectionTask.execute();
				} else { // 没有登陆
					Intent intent = new Intent(GameContentActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
				}

			}
		});
		// 分享按钮
		LinearLayout btn_share = (LinearLayout) findViewById(R.id.share);
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "我发现了好应用-说玩手游宝");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "选择分享类型"));
			}
		});
	}

	/**
	 * 初始化相册
	 */
	private void initGallery() {

		// Appends one image item per screenshot URL into the gallery layout; onDestroy removes
		// these views.
		mGallery = (LinearLayout) findViewById(R.id.game_image_gallery);
		for (int i = 0; i < mImgUrls.length; i++) {
			View view = mInflater.inflate(R.layout.game_image_gallery_item, mGallery, false);
			ImageView img = (ImageView) view.findViewById(R.id.gallery_item_image);
			asynImageLoader.showImageAsyn(img, mImgUrls[i], R.drawable.loading);
			mGallery.addView(view);
		}

	}

	/**
	 * 初始化推荐游戏
	 */
	private void initRecommendGame() {
		LinearLayout layout_recommendGame = (LinearLayout) findViewById(R.id.recommend_game);
		for (int i = 0; i < recommendGameIconUrls.length; i++) {
			View item = mInflater.inflate(R.layout.recommend_item, layout_recommendGame, false);
			// Copies the inflated item's params and sets weight 1 so the recommendation items
			// share the row's remaining width equally.
			LayoutParams lp = new LayoutParams(item.getLayoutParams());
			lp.weight = 1;
			item.setLayoutParams(lp);
			ImageView game_icon = (ImageView) item.findViewById(R.id.image_game);
			asynImageLoader.showImageAsyn(game_icon, recommendGameIconUrls[i],R.drawable.loading);
			TextView game_name = (TextView) item.findViewById(R.id.game_name);
			game_name.setText(recommendGameNames[i]);
			final int gameId = recommendGameIds[i];
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens a detail page for the tapped game and finishes this one, so detail
					// pages replace each other instead of stacking.
					Intent intent = new Intent(GameContentActivity.this, GameContentActivity.class);
					intent.putExtra("gameid", gameId);
					startActivity(intent);
					// 结束当前Activity
					finish();
				}
			});
			layout_recommendGame.addView(item);
		}
	}

	/**
	 * 初始化评论
	 */
	private void setComment() {
		LinearLayout layout_commentList = (LinearLayout) findViewById(R.id.comment_list);

		TextView tv_commentNone = (TextView) findViewById(R.id.comment_none);
		// The comment arrays are only populated when the count is positive, so this check guards
		// the loop below as well as toggling the empty-state text.
		if (commentCount > 0) {
			tv_commentNone.setVisibility(View.GONE);
			layout_commentList.setVisibility(View.VISIBLE);
			// 设置评论条数
			TextView tv_commentCount = (TextView) findViewById(R.id.comment_count);
			// Shows the server's total, which can be larger than the number of comment rows added
			// below.
			tv_commentCount.setText(commentCount + "");
			for (int i = 0; i < commentUserNames.length; i++) {
				View item = mInflater.inflate(R.layout.comment_item, layout_commentList, false);
				TextView commentUserName = (TextView) item.findViewById(R.id.user_name);
				commentUserName.setText(commentUserNames[i]);
				TextView commentContent = (TextView) item.findViewById(R.id.comment_content);
				commentContent.setText(commentContents[i]);
				TextView commentTime = (TextView) item.findViewById(R.id.time);
				commentTime.setText(commentTimes[i]);
				layout_commentList.addView(item);
			}
		} else {
			tv_commentNone.setVisibility(View.VISIBLE);
			layout_commentList.setVisibility(View.GONE);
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
		// 下载管理
		ImageButton btn_down_manager = (ImageButton) findViewById(R.id.btn_download_manager);
		btn_down_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
		// 释放截图地址
		if (mImgUrls != null)
			mImgUrls = null;
		// 移除画廊所有View
		if (mGallery != null) {
			// Removes the gallery views that initGallery added.
			mGallery.removeAllViews();
		}
		super.onDestroy();
	}

	/**
	 * 获取详细游戏数据
	 */
	class GetGameContentTask extends AsyncTask<Integer, Void, String> {
		/**
		 * Created once in onPreExecute and made non-cancelable, so the user cannot dismiss it
		 * while the requests run.
		 */
		private ProgressDialog pd;
		private Context context;

		GetGameContentTask(Context context) {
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
		protected String doInBackground(Integer... params) {
			// params[0] is the gameId passed to execute in onCreate.
			return getData(params[0]);
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg == null || msg.equals("")) {
					return;
				} else {
					if (msg.equals("超时")) {
						ToastUtils.showShortToast(context, "请求超时，请重试");
						return;
					}
					// All three read fields written by getData on the worker thread. An exception
					// in any of them is printed by the catch and skips the calls after it.
					initView();
					setComment();
					initRecommendGame();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 收藏游戏
	 */
	class SaveCollectionTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;
		private Context context;

		SaveCollectionTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.setMessage("正在上传数据，请稍候...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Uses the Activity's gameId field and Global.userId. The reply's "msg" member
			// replaces the response. If the reply is not JSON, for example "超时", the raw text is
			// kept so onPostExecute can show the timeout toast.
			HttpClient hc = new HttpClient();
			String response = hc.getHttpClient("http://api.gamehub.example/user/saveCollectGame/userId/"
					+ Global.userId + "/gameId/" + gameId);
			try {
				response = new JSONObject(response).getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg == null || msg.equals("")) {
					return;
				} else {
					if (msg.equals("超时")) {
						ToastUtils.showShortToast(context, "请求超时，请重试");
						return;
					}
					// 判断收藏是否成功
					if ("success".equals(msg)) {
						ToastUtils.showShortToast(GameContentActivity.this,"收藏成功");
					} else {
						ToastUtils.showShortToast(GameContentActivity.this,"收藏失败");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
