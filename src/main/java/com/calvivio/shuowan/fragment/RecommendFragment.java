/*
 * Builds the recommendation page: two banner images, a strip of up to four of the signed-in user's
 * game icons, and a paged list of recommended games with download buttons. The root view is
 * inflated once in onCreate and returned by every onCreateView, so fetched arrays outlive view
 * recreation. GetReceiverDataTask fetches banners, one page of games and the user's games in the
 * background, then calls init on success to bind them to views. Pull-to-refresh resets page to 1
 * through the handler, while reaching the bottom of the scroll view requests the next page once
 * ableRefresh allows it.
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
import com.calvivio.shuowan.activities.my.MyGameActivity;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.util.HttpClient;
import com.calvivio.shuowan.view.RefreshableView;
import com.calvivio.shuowan.view.RoundAngleImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import com.calvivio.shuowan.utils.ToastUtils;

public class RecommendFragment extends Fragment implements View.OnClickListener{
	
	private RoundAngleImageView iv;
	private RoundAngleImageView iv2;
	
	
	/**
	 * Parallel arrays filled by getMyGameData; null means not fetched yet, which onCreateView uses
	 * to decide whether to fetch, while an empty array means fetched with no games.
	 */
	String[] myGameIconUrls;
	String[] myGameIds;
	
	private View mMainView;
	
	/**
	 * Index i across bannerUrls, bannerLinks and bannerGameIds describes one banner; getBannerData
	 * replaces all three on each fetch.
	 */
	String[] bannerUrls;
	String[] bannerLinks;
	
	/**
	 * These game arrays share one length and index, and each getReceiverData call replaces them
	 * with only the latest page, which is why setRecommendDownload appends rows rather than
	 * rebuilding them.
	 */
	String[] imageUrls;//图片连接地址
	String[] gameNames;//游戏名字
	String[] gameInfos;//游戏信息
	String[] gameContents;//游戏内容描述
	int[] gameXxs;;//游戏星星
	String[] gameDownloadUrls;//游戏下载地址
	int[] gameIds; // 游戏ID
	int[] bannerGameIds;
	/**
	 * One-based page sent to the game list request; pull-to-refresh resets it to 1 and the scroll
	 * listener pre-increments it.
	 */
	int page=1;
	
	
	//获取布局填充器
	LayoutInflater inflater;
	AsynImageLoader asynImageLoader;
	RefreshableView refreshableView;
	
	/**
	 * False until a GetReceiverDataTask finishes; the scroll-to-bottom path starts a next-page
	 * load only when true and clears it first, so such loads never overlap.
	 */
	private boolean ableRefresh = false;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
	       @Override
	       public void handleMessage(Message msg) {
	     	   
	     	   GetReceiverDataTask getReceiverDataTask = new GetReceiverDataTask(getActivity());
	 		   getReceiverDataTask.execute(page);
	     	   
	         super.handleMessage(msg);
	       }
	     };

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取布局填充器
		inflater = getActivity().getLayoutInflater();
				
		// Passing the flipper as parent with attachToRoot false gives layout params without
		// attaching; the view is kept in mMainView and reused by onCreateView.
		mMainView = inflater.inflate(R.layout.fragment_recommend,
			(ViewGroup) getActivity().findViewById(R.id.viewFlipper1), false);
		
		refreshableView = (RefreshableView) mMainView.findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					// Resetting before posting makes the handler reload page 1, and
					// setRecommendDownload then clears the list because page is 1.
					page = 1;
					handler.sendEmptyMessage(0);
                    Thread.sleep(1000);
                } catch (Exception e) {
                	e.printStackTrace();
                }
				// Runs after the fixed one-second sleep whether or not the posted fetch has
				// finished.
				refreshableView.finishRefreshing();
			}
		}, 0);
	}	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		//判断父视图是否为空，若不为空，则删除子视图
		ViewGroup vg = (ViewGroup) mMainView.getParent();
		// The cached view may still sit in the container of an earlier view creation; detaching
		// lets it be returned again. This removes every child of that parent, not only mMainView.
		if (null != vg) {
			vg.removeAllViewsInLayout();
		}				
				
		// Fetch the user's games only when signed in and not fetched yet.
		if (Global.userId != null && !Global.userId.equals("") && (myGameIconUrls == null )) {

			GetMyGameData getMyGameData = new GetMyGameData(getActivity());
			getMyGameData.execute();

		}

		// 尚无数据时先获取数据
		if (bannerUrls == null || gameNames==null ||gameNames.length <=0 ) {
			GetReceiverDataTask getReceiverDataTask = new GetReceiverDataTask(getActivity());
			getReceiverDataTask.execute(page);
		}

		return mMainView;
	}
	
	/**
	 * Fills the three banner arrays from a JSON array. Any exception is only printed, so a failure
	 * after allocation leaves later entries null; the return value is always empty and callers
	 * ignore it.
	 */
	private String getBannerData(){
		
		//接收数据
		HttpClient client = new HttpClient();
						
		String url = "http://api.gameportal.example/game/getBanner";
		
		try {
			String strResult = client.getHttpClient(url);//向服务器发送请求			
			JSONArray dataJson = new JSONArray(strResult);

			int arraySize = dataJson.length();

			bannerUrls = new String[arraySize];
			bannerLinks = new String[arraySize];
			bannerGameIds = new int[arraySize];
			
			for (int i = 0; i < arraySize; i++) {
				JSONObject obj = dataJson.getJSONObject(i);
				bannerUrls[i] = obj.getString("imgUrl");
				bannerLinks[i] = obj.getString("link");
				bannerGameIds[i] = obj.getInt("gameId");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	/**
	 * Returns the timeout marker on any exception (network, parse or missing key) and an empty
	 * string otherwise; a failure mid-loop leaves the arrays partly filled.
	 */
	private String getReceiverData(int page){
		
		//接收数据
		HttpClient hc = new HttpClient();
		//首页推荐游戏接口 
		String url = "http://api.gameportal.example/game/getNewGame/page/"+page;
		try {

			String strResult = hc.getHttpClient(url);
			JSONArray dataJson = new JSONArray(strResult);

			int ArraySize = dataJson.length();

			gameNames = new String[ArraySize];
			gameXxs = new int[ArraySize];
			gameInfos = new String[ArraySize];
			imageUrls = new String[ArraySize];
			gameDownloadUrls = new String[ArraySize];
			gameIds = new int[ArraySize];

			for (int i = 0; i < ArraySize; i++) {
				JSONObject obj = dataJson.getJSONObject(i);
				gameNames[i] = obj.getString("name");
				gameXxs[i] = obj.getInt("score");
				// Row info text is the download count, a fixed label, then the size.
				gameInfos[i] = obj.getString("downNum") + "下载  " + obj.getString("size");
			
				// The logo field is a server-relative path, so the host is prefixed here.
				imageUrls[i] = "http://api.gameportal.example"+obj.getString("logo");
				
				gameDownloadUrls[i] = obj.getString("9gameUrl");
				// Falls back to the second download key when the first holds the text "null" or is
				// empty.
				if(gameDownloadUrls[i] == null || gameDownloadUrls[i].equals(null) || gameDownloadUrls[i].equals("null") || gameDownloadUrls[i].equals("")){
					gameDownloadUrls[i] = obj.getString("360Url");
				}
				gameIds[i] = obj.getInt("id");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "超时";
		}
		
		return "";
	}	

	/**
	 * Returns the raw response when signed in, a not-signed-in marker otherwise, or an empty
	 * string if the request throws before assignment.
	 */
	private String getMyGameData() {

		//接收数据
		HttpClient hc = new HttpClient();
		String response = "";
		try {
			
			String userId = Global.userId;
			if (userId != null && !userId.equals("")) {
				response = hc.getHttpClient("http://api.gameportal.example/user/getUserGame/userId/"
						+ userId);				
				JSONObject dataObj = new JSONObject(response);
				
				// A null-like msg means no games: empty arrays make setImageView_gamenote hide the
				// section.
				if (dataObj.get("msg") == null || dataObj.get("msg").equals("null") || dataObj.get("msg").equals(null)) {
					myGameIconUrls = new String[0];
					myGameIds = new String[0];
					
				} else {
					
					JSONArray dataJson = new JSONObject(response).getJSONArray("msg");
					int ArraySize = dataJson.length();
					// 最多显示4个游戏图标
					int count = Math.min(ArraySize, 4);

					myGameIconUrls = new String[count];
					myGameIds = new String[count];
					for (int i = 0; i < count; i++) {
						JSONObject obj = dataJson.getJSONObject(i);
						myGameIconUrls[i] = "http://api.gameportal.example"+obj.getString("logo");
						myGameIds[i] = obj.getString("gameId");
					}	
					
				}
			} else {
				response = "未登录";

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}
	
	
	/**
     * 初始化设置信息
     * **/
	private void init() {

		//加载顶部轮播广告
		iv = (RoundAngleImageView) mMainView.findViewById(R.id.image1);
		// A new loader per init; setImageView_gamenote and setRecommendDownload read this field,
		// so they must run after it is set, as below.
		asynImageLoader = new AsynImageLoader();	
		
		// The first banner needs at least one entry and the second (line below) at least two; a
		// click opens the game page with that banner's game id.
		if (bannerUrls != null && bannerUrls.length>0) {
			asynImageLoader.showImageAsyn(iv, bannerUrls[0], R.drawable.loading);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					Intent intent = new Intent(getActivity(), GameContentActivity.class);
					intent.putExtra("gameid", bannerGameIds[0]);
					startActivity(intent);
				}
			});
		}
		
		iv2 = (RoundAngleImageView) mMainView.findViewById(R.id.image2);
		if (bannerUrls != null && bannerUrls.length>1) {
			asynImageLoader.showImageAsyn(iv2, bannerUrls[1], R.drawable.loading);
			iv2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					Intent intent = new Intent(getActivity(), GameContentActivity.class);
					intent.putExtra("gameid", bannerGameIds[1]);
					startActivity(intent);
				}
			});
		}

		//动态加载我的游戏图片 
		setImageView_gamenote();
				
		//动态加载推荐游戏下载
		setRecommendDownload();
		
	}
	
	/**
	 * Shows the strip only when signed in and myGameIds is non-empty, hiding the hint; icons are
	 * rebuilt from scratch each call. The button listener is set in every case.
	 */
	public void setImageView_gamenote() {

		LinearLayout layoutMyGame = (LinearLayout) mMainView.findViewById(R.id.layout_mygame);
		TextView tv_hint = (TextView) mMainView.findViewById(R.id.hint);
		
		//动态加载我的游戏icon
		if (Global.userId != null && !Global.userId.equals("")) {
			
			if (myGameIds != null && myGameIds.length != 0) {
				layoutMyGame.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.GONE);
				LinearLayout myGameLayout = (LinearLayout) mMainView.findViewById(R.id.my_game_icon);	
				if (myGameLayout != null) {
					myGameLayout.removeAllViews();
					if (myGameIconUrls != null) {
						for (int i = 0; i < myGameIconUrls.length; i++) {
							View item = inflater.inflate(R.layout.mygame_item_small, myGameLayout, false);
						
							RoundAngleImageView iv_mygame = (RoundAngleImageView) item.findViewById(R.id.image_mygame);
							asynImageLoader.showImageAsyn(iv_mygame, myGameIconUrls[i], R.drawable.loading);
							myGameLayout.addView(item);
						}
					}
					
				}
			} else {
				layoutMyGame.setVisibility(View.GONE);		
			}

		}else {
			
			layoutMyGame.setVisibility(View.GONE);	
			
		}	
		
		Button btn_mygame_chakan = (Button) mMainView.findViewById(R.id.btn_mygame_chakan);
		btn_mygame_chakan.setOnClickListener(this);//设置监听			
	}
	
	/**
	 * Any result re-fetches the user's games when signed in; request and result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Global.userId != null && !Global.userId.equals("")) {
			GetMyGameData getMyGameData = new GetMyGameData(getActivity());
			getMyGameData.execute();
		}

	}
	
	//动态加载“推荐游戏下载”
	public void setRecommendDownload() {
		
		LinearLayout layout_gamedownload = (LinearLayout) mMainView.findViewById(R.id.recommend_gamedownload);//linearlayout布局	
		
		final ScrollView sv = (ScrollView) mMainView.findViewById(R.id.scroll); 
		
		// Page 1 clears the list; later pages append to rows already shown.
		if (page == 1) {
			layout_gamedownload.removeAllViews();
		}
		// One row per game; every game array must be at least as long as gameNames.
		for(int i =0; i<gameNames.length; i++){
			LinearLayout item = (LinearLayout) inflater.inflate(R.layout.recommend_gamedownload_item, layout_gamedownload, false);
			
			ImageView game_icon = (ImageView) item.findViewById(R.id.game_icon);
			asynImageLoader.showImageAsyn(game_icon, imageUrls[i], R.drawable.loading);
			
			TextView tv_gameName = (TextView) item.findViewById(R.id.game_title);
			tv_gameName.setText(gameNames[i]);

			ImageView game_xingxing = (ImageView) item.findViewById(R.id.game_xingxing);
			game_xingxing.setImageResource(CommonHelper.getXXID(gameXxs[i]));

			TextView tv_gameInfo = (TextView) item.findViewById(R.id.game_info);
			tv_gameInfo.setText(gameInfos[i]);
			
			final Button btn_download = (Button) item.findViewById(R.id.btn_download);
			// Copied into finals each pass so each row's listeners capture that row's values.
			final String gameName = gameNames[i];
			final String iconUrl = imageUrls[i];
			
			
			final String gameDownloadUrl = gameDownloadUrls[i];
			final int gameId = gameIds[i];
			
			btn_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BaseGameInfoBean downloadBean = new BaseGameInfoBean();
					downloadBean.gameName = gameName;
					downloadBean.gameIconUrl = iconUrl;
					downloadBean.gameDownloadUrl = gameDownloadUrl;
					downloadBean.gameId = gameId + "";
					DownloadManager.getInst().addDownloadTask(getActivity(), null, -1, downloadBean);
				}
			});
			
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GameContentActivity.class);
					intent.putExtra("gameid", gameId);
					startActivity(intent);
				}
			});
			
			layout_gamedownload.addView(item);
		}
			
		// Reinstalled on each call, replacing the previous listener.
		sv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The last child's height minus the bottom of the visible area; diff is 0 at the
				// bottom, e.g. child 2400, view 800, scrollY 1600.
				View view = sv.getChildAt(sv.getChildCount() - 1);         
			    int diff = (view.getHeight() - (sv.getHeight() + sv.getScrollY()));           
			    if (diff == 0) {
			            // ScrollView滑动到底部了, 加载下一页数据
			            switch(event.getAction()){  
			                case MotionEvent.ACTION_UP:  
			                if(ableRefresh){  
			                    //上一次请求完成前不再加载下一页, 所以需要用到标识ableRefresh  
			                    ableRefresh = false;  
			                    GetReceiverDataTask getReceiverDataTask= new GetReceiverDataTask(getActivity());
			         		    // Pre-increment sends the next page, e.g. page 1 requests 2 and
			         		    // page stays 2.
			         		    getReceiverDataTask.execute(++page);
			                } 
			                break;                      
			                default:  
			                break;  
			              }  
			            // Returning false leaves normal scroll handling in place.
			            return false;  
			        }
			     return false;  
			}
		});

	}
	
	@Override
	public void onClick(View view_btn) {
		
		// Only the my-games button is handled; it opens the full list.
		switch(view_btn.getId()){
		case R.id.btn_mygame_chakan :
			Intent intent_mygame = new Intent(getActivity(), MyGameActivity.class);
			startActivity(intent_mygame);
			
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows a non-cancelable progress dialog, fetches the user's games, then rebuilds the strip
	 * unless the result is the timeout marker.
	 */
	class GetMyGameData extends AsyncTask<Void, Void, String> {
		private ProgressDialog pd;
		private Context context;

		GetMyGameData(Context context) {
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
		protected String doInBackground(Void... params) {
			return getMyGameData();
		}

		@Override
		protected void onPostExecute(String msg) {
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
				} else {
					setImageView_gamenote();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Runs banner, page and user-game fetches in sequence in the background, then binds everything
	 * through init on success.
	 */
	class GetReceiverDataTask extends AsyncTask<Integer, Void, String> {
		private ProgressDialog pd;
		private Context context;

		GetReceiverDataTask(Context context) {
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

			getBannerData();
			String result = getReceiverData(params[0]);
			String myGameResult = getMyGameData();
			// A page timeout wins; otherwise the user-game response is passed on and only compared
			// to the marker.
			return "超时".equals(result) ? result : myGameResult;
		}

		@Override
		protected void onPostExecute(String msg) {
			// Set before checking the result, so scroll loads resume even after a failed fetch.
			ableRefresh = true;
			try {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (msg.equals("超时")) {
					ToastUtils.showShortToast(context, "请求超时，请重试");
				} else {
					init();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
}
