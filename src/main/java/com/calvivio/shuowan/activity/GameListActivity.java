/*
 * Shows a paged list of games for the category named in the launching intent. onCreate starts
 * GetReceiverDataTask with the category id and page 1, and its background step calls getData,
 * which fetches one page of JSON and overwrites the parallel per-game arrays. When the task
 * finishes, onPostExecute calls initView, which appends one inflated row per game to the game_list
 * layout and wires its download and detail clicks. ableRefresh is set once a load finishes and
 * cleared when a finger lifts at the bottom of the scroll view, so scrolling starts at most one
 * further page request at a time.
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

import org.json.JSONArray;
import org.json.JSONObject;

//游戏列表页面
public class GameListActivity extends Activity {
	
	/**
	 * Defaults to 1 when the intent carries no "cateid" extra.
	 */
	private int cateId;
	private String cateName;
	/**
	 * One-based page number; the touch listener pre-increments it before each further request.
	 */
	private int page = 1;
	//数据库中游戏名称
	 private String[] gameNames;
	 //数据库中项对应的图片地址
	private String[] imageUrls;
	 //数据库中游戏信息
	 private String[] gameInfos;
	 //数据库中游戏星星数量
	 private int[] gameXxs;
	 //数据库中游戏内容
	 private String[] gameContents;
	 //数据库中游戏下载的地址
	 private String[] gameDownloadUrls;
	 //数据库中游戏的id
	 private int[] gameIds;
	 //自定义的GetReceiverDataTask线程
	 GetReceiverDataTask getReceiverDataTask;
	 //判断加载状态的字段
	 private boolean ableRefresh = false;
	/**
	 * Views are only populated after the first page arrives, in onPostExecute.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		//加载界面的布局文件 
		setContentView(R.layout.activity_gamelist); 
		//获取相对应的信息
		 cateId = getIntent().getIntExtra("cateid", 1);
		 cateName = getIntent().getStringExtra("catename");
		//加载数据
	 	getReceiverDataTask = new GetReceiverDataTask(GameListActivity.this);
	 	// doInBackground reads params[0] as the category id and params[1] as the page.
	 	getReceiverDataTask.execute(new Integer[]{cateId,page});
		super.onCreate(savedInstanceState);
	}
	
	// 请求网络数据函数，用于请求游戏列表数据
    private String getData(int cateId,int page)
    {   
         // Starts empty so the catch block can tell whether HttpClient had already returned the
         // timeout text before parsing failed.
         String response = "";
    	 HttpClient hc = new HttpClient();//用于请求网络数据
    	 try
    	 {
    		//请求 游戏专区列表的数据
         response = hc.getHttpClient("http://api.gameportal.example/game/getGameList/cateId/"+cateId+"/page/"+page+"/size/10");
       
		//解析json格式的数据
         JSONArray dataJson = new JSONArray(response);
         // Number of games on this page; the URL asks for at most 10.
         int ArraySize = dataJson.length();
         // Every page gets arrays of its own size.
         gameNames = null;
         gameXxs = null;
         gameInfos = null;
         imageUrls = null;
         gameDownloadUrls = null;
         gameIds = null;
		// 存游戏名称
		if (gameNames == null) {
			gameNames = new String[ArraySize];
		}
		// 存游戏内容
		if (gameContents == null) {
			gameContents = new String[ArraySize];
		}
		// 存游戏的星数
		if (gameXxs == null) {
			gameXxs = new int[ArraySize];
		}
		// 存游戏简要信息
		if (gameInfos == null) {
			gameInfos = new String[ArraySize];
		}
		// 存游戏图片的地址
		if (imageUrls == null) {
			imageUrls = new String[ArraySize];
		}
		// 存游戏下载的地址
		if (gameDownloadUrls == null) {
			gameDownloadUrls = new String[ArraySize];
		}
		if (gameIds == null) {
			gameIds = new int[ArraySize];
		}
         // Index i lines up across all the parallel arrays, so row i in initView reads entry i of
         // each one.
         for (int i = 0; i < ArraySize; i++) {
        	//从给定的数组中取出 第i 个json 对象
 			JSONObject obj = dataJson.getJSONObject(i);
 			gameNames[i] = obj.getString("name");
 			gameXxs[i] = obj.getInt("score");
			String downNum = obj.getString("downNum");
			String size = obj.getString("size");
			// Java null, the literal text "null" and the empty string all count as missing and are
			// shown as "暂无".
			if(downNum==null||downNum.equals(null)||downNum.equals("null")||downNum.equals("")){
				downNum = "暂无";
			}
			if(size==null||size.equals(null)||size.equals("null")||size.equals("")){
				size = "暂无";
			}
			// For example, downNum "1200" and size "15M" give "1200下载  15M".
			gameInfos[i] = downNum+"下载  "+size;
			// The logo field holds a path, which is appended to the server host to make the full
			// image address.
			imageUrls[i] = "http://api.gameportal.example" + obj.getString("logo");
			gameDownloadUrls[i] = obj.getString("9gameUrl");
			//判断字段
			if(gameDownloadUrls[i]==null||gameDownloadUrls[i].equals(null)||gameDownloadUrls[i].equals("null")||gameDownloadUrls[i].equals("")){
				gameDownloadUrls[i] = obj.getString("360Url");
			}
			gameIds[i] = obj.getInt("id");
			
         }
         
		// Any non-null value that is not the timeout text counts as success in onPostExecute.
		return response;
	} catch (Exception e) {
		e.printStackTrace();
		// A network, JSON or missing-key failure returns the timeout text if HttpClient produced
		// it, otherwise null, which onPostExecute shows as a load failure.
		return "超时".equals(response) ? response : null;
	}
    	return response;
    }
    
	// 初始化UI
	private void initView()
	{
		// Runs again after every successful page load, so each page's rows are appended below the
		// earlier ones.
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);//返回按钮
		ImageButton btn_download = (ImageButton)findViewById(R.id.btn_download);//下载管理
		TextView tv_title = (TextView)findViewById(R.id.title);//标题
		tv_title.setText(cateName);
		final ScrollView sv = (ScrollView)findViewById(R.id.scroll);
		//最上面返回按钮和下载按钮
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//当点击返回按钮 时关闭当前页面，回退到前一页面
				GameListActivity.this.finish();
			}
		});
		btn_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	    // 异步加载类的声明和初始化
		final AsynImageLoader asynImageLoader = new AsynImageLoader();
		//声明动态加载的布线结构
		LinearLayout layout_gameList = (LinearLayout)findViewById(R.id.game_list);
		LayoutInflater inflater = getLayoutInflater();
		//通过在一个循环里不停的创建对象
		for(int i=0;i<gameNames.length;i++)
		{
			//把列表行的行局文件定义为一个View 对象 
			View item = inflater.inflate(R.layout.recommend_gamedownload_item, layout_gameList,false); 
			//取得视图控件的引用
			ImageView game_icon = (ImageView)item.findViewById(R.id.game_icon);
			//异步加载
			asynImageLoader.showImageAsyn(game_icon, imageUrls[i], R.drawable.loading);
			TextView tv_gameName = (TextView)item.findViewById(R.id.game_title);
			tv_gameName.setText(gameNames[i]);
			//根据返回服武器的星数显示星星个数
			ImageView game_xingxing = (ImageView)item.findViewById(R.id.game_xingxing);
	        game_xingxing.setImageResource(CommonUtil.getXXID(gameXxs[i]));
			TextView tv_gameInfo = (TextView)item.findViewById(R.id.game_info);
			tv_gameInfo.setText(gameInfos[i]);
			//btn_itemDownload 点击下载游戏按钮
			Button btn_itemDownload = (Button)item.findViewById(R.id.btn_download);
			// These copies keep each row's values for its listeners after the next page replaces
			// the arrays.
			final String gameName = gameNames[i];
			final String iconUrl = imageUrls[i];
			final String gameDownloadUrl = gameDownloadUrls[i];
			final int gameId = gameIds[i];
			//点击下载按钮
			btn_itemDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//使用自定义的服务DownloadService
					Intent downloadIntent = new Intent(GameListActivity.this,DownloadService.class);
					downloadIntent.putExtra("filename", gameName);
					downloadIntent.putExtra("iconurl",iconUrl );
					downloadIntent.putExtra("downloadurl", gameDownloadUrl);
					downloadIntent.putExtra("gameid", gameId);
					// DownloadService receives the name, icon, address and id as extras.
					startService(downloadIntent);
				}
			});
			//点击每个项的区域跳转到“游戏内容页面”，
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//运用Intent 在不同的阶段或者里面可以传递数据
					Intent intent = new Intent(GameListActivity.this,GameContentActivity.class);
					intent.putExtra("gameid",gameId);
					// The content page is given only the game id.
					startActivity(intent);
				}
			});
			//向动态加载的视窗则添加每个项
			layout_gameList.addView(item);
		}
		//设置滚动监听事件
		sv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 判断滑动到了滚动视图底部
				View view = (View) sv.getChildAt(sv.getChildCount() - 1);  
	            int subViewHeight = view.getHeight();  
	            int scrollHeight = sv.getHeight();  
	            int scrollY = sv.getScrollY();  
	            if (subViewHeight - scrollY - scrollHeight == 0) {  
	            	// 手指离开屏幕
	            	 switch (event.getAction()) { 
					case MotionEvent.ACTION_UP: 
						// 实现向下滑动功能加载更多数据
						if (ableRefresh) {
							ableRefresh = false;
							getReceiverDataTask = new GetReceiverDataTask(GameListActivity.this);
						 	// Pre-increment, so the request after page 1 asks for page 2.
						 	getReceiverDataTask.execute(new Integer[]{cateId,++page});
						}
						break;
					default:
						break;
					}
	            }
				// Returning false leaves the event to the ScrollView so normal scrolling still
				// works.
				return false;
			}
		});
	}
	//自定义线程类
	class GetReceiverDataTask extends AsyncTask<Integer, Void, String>{

		private Context context;
		private ProgressDialog pd;//进度对话框
		
		GetReceiverDataTask(Context context){
			this.context = context;
		}
		/**
		 * A non-cancelable dialog blocks input until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			//声明性能进度对话框
			if (pd == null) {
				pd = new ProgressDialog(context);
			}
			//显示
			pd.setCancelable(false);
			pd.setMessage("正在接收数据，请稍候...");
			pd.show();
		}
		@Override
		protected String doInBackground(Integer... params) {
			//返回一个string 字符
			return getData(params[0], params[1]);
		}
		protected void onPostExecute(String msg) {
			// Set before the result is checked, so another bottom swipe can start a load whether
			// or not this one succeeded.
			ableRefresh = true;
			try {
				//关闭进度对话框
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
				//显示提示框
				if (msg == null) {
					CommonUtil.showToast(context, "数据加载失败，请重试");
				}else if (msg.equals("超时")) {
					CommonUtil.showToast(context, "请求超时，请重试");
				}else {
					initView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//活动销毁
	@Override
	protected void onDestroy() {
		// Cancels a running load and dismisses its dialog so no dialog stays attached to the
		// destroyed activity.
		if (getReceiverDataTask != null) {
			getReceiverDataTask.cancel(true);
			if (getReceiverDataTask.pd != null && getReceiverDataTask.pd.isShowing()) {
				getReceiverDataTask.pd.dismiss();
			}
		}
		super.onDestroy();
	}
	//活动暂停
	@Override
	protected void onPause() {
		super.onPause();
	}
	//活动恢复
	@Override
	protected void onResume() {
		super.onResume();
	}
	//活动启动
	@Override
	protected void onStart() {
		super.onStart();
	}
	//活动停止
	@Override
	protected void onStop() {
		super.onStop();
	}
}
