/*
 * Builds the personal "exclusive" screen. onCreate inflates the layout, registers a download
 * broadcast receiver and a refresh receiver, creates two Volley request queues and the "GameInfo"
 * preferences, then wires the entry rows and starts the loads that fill the grids. initRecommend
 * starts three ActivityListLoadTask runs and a collect request, and each reports back through
 * listener objects that are handed this activity. The entry rows open detail screens from onClick.
 * onDestroy undoes both registrations and stops both queues, and onPause/onResume report the page
 * to Umeng analytics.
 */
package com.calvivio.shuowan.activity.exclusive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activity.GiftBagActivity;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.dataBean.ActivityBean;
import com.calvivio.shuowan.dataBean.AppInfo;
import com.calvivio.shuowan.dataBean.AppItem;
import com.calvivio.shuowan.dataBean.ItemBean;
import com.calvivio.shuowan.fragment.adapter.AdapterMyCollect;
import com.calvivio.shuowan.fragment.adapter.CollectAdapter;
import com.calvivio.shuowan.fragment.adapter.GameAdapter;
import com.calvivio.shuowan.fragment.adapter.GridAdapter;
import com.calvivio.shuowan.net.NetworkUtil;
import com.calvivio.shuowan.receiver.DownloadReceiver;
import com.calvivio.shuowan.service.ServiceForGameUp;
import com.calvivio.shuowan.util.ActivityListLoadTask;
import com.calvivio.shuowan.util.GridHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：专属
 */
public class MyExclusiveActivity extends Activity implements View.OnClickListener {
	/**
	 * Broadcast action that refreshReceiver listens for, alongside the AdapterMyMyGame action
	 * string registered in onCreate.
	 */
	public final static String ACTION_ME = "com.calvivio.shuowan.activity.exclusive.MyExclusiveActivity";
    private LinearLayout backLayout;
    private RelativeLayout myGameLayout;
    private RelativeLayout giftBagLayout;
    private RelativeLayout activityLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout promoLayout;
    private RelativeLayout jiangHuLayout;
    
    private ArrayList giftList = new ArrayList();
    ArrayList activityList = new ArrayList();
    ArrayList collectList = new ArrayList();
    private ArrayList jiangHuList = new ArrayList();
    ArrayList myGameList = new ArrayList();

	ListView listView;
	TextView countText;
	TextView titleText;
	ArrayList pendingList;
	private DownloadReceiver downloadReceiver;
	GridView giftGrid;
	GridView activityGrid;
	GridView collectGrid;
	private GridView recommendGrid;
	GridView jiangHuGrid;
	
	private ArrayList recommendList = new ArrayList();
	ArrayList myCollectList = new ArrayList();
	ArrayList gameInfoList = new ArrayList();
	/**
	 * Created by the field initializer, so it is non-null when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private BroadcastReceiver refreshReceiver = new MyExclusiveReceiver(this);
	Handler uiHandler = new MyExclusiveUiHandler(this);
	
	GameAdapter gameAdapter;
	GridAdapter recommendAdapter;
	CollectAdapter collectAdapter;
	
	AdapterMyCollect myCollectAdapter;
	
	AppItem[] packArray;
	ActivityBean[] appArray;
	ItemBean[] itemArray;
	
	/**
	 * Looks up every grid, list and entry row in activity_myexclusive and routes the rows' clicks
	 * to onClick; it must run after setContentView and before initRecommend, which uses
	 * recommendGrid.
	 */
	private void initViews() {
		countText = (TextView) findViewById(R.id.pending_count);
		titleText = (TextView) findViewById(R.id.download_manager_title);

		giftGrid = (GridView) findViewById(R.id.wo_gift_grid);
		activityGrid = (GridView) findViewById(R.id.wo_activity_grid);
		collectGrid = (GridView) findViewById(R.id.wo_collect_grid);
		jiangHuGrid = (GridView) findViewById(R.id.jiang_hu_grid);
		recommendGrid = (GridView) findViewById(R.id.recommend_grid);
		listView = (ListView) findViewById(R.id.download_list);
		myGameLayout = (RelativeLayout) findViewById(R.id.wo_my_game_btn);
		giftBagLayout = (RelativeLayout) findViewById(R.id.wo_gift_bag_btn);
		activityLayout = (RelativeLayout) findViewById(R.id.wo_activity_btn);
		collectLayout = (RelativeLayout) findViewById(R.id.wo_collect_btn);
		promoLayout = (RelativeLayout) findViewById(R.id.wo_promo_code_btn);
		jiangHuLayout = (RelativeLayout) findViewById(R.id.wo_jianghu_btn);
		backLayout=(LinearLayout)findViewById(R.id.lay_back);

		myGameLayout.setOnClickListener(this);
		giftBagLayout.setOnClickListener(this);
		activityLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		promoLayout.setOnClickListener(this);
		jiangHuLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		
	}
	
	/**
	 * Queues a MyExclusiveSubmitRequest for NetworkUtil.SUBMITBAG carrying data on submitQueue;
	 * the outcome arrives in the success or error listener, and each listener is given this
	 * activity.
	 */
	private void submitGiftBag(AppInfo data) {
		String url = NetworkUtil.SUBMITBAG;
		MyExclusiveSubmitRequest request = new MyExclusiveSubmitRequest(MyExclusiveActivity.this, 
																		1, 
																		url, 
																		new MyExclusiveSubmitSuccessListener(this), 
																		new MyExclusiveSubmitErrorListener(this),
																		data);
		submitQueue.add(request);
	}
	
	/**
	 * Serialises the list with Gson and stores it under "appinfo" in the "GameInfo" preferences,
	 * the same key MyExclusiveGameActivity parses; commit writes synchronously.
	 */
	private void saveAppInfo(ArrayList data) {
		com.google.gson.Gson gson = new com.google.gson.Gson();
		String json = gson.toJson(data);
		prefsEditor.putString("appinfo", json);
		prefsEditor.commit();
	}
	
	/**
	 * Starts the first two list loads and the collect request, then fills recommendGrid with
	 * placeholders, and only then starts the third load.
	 */
	private void initRecommend() {
		Map map = new HashMap();
		loadFirstTasks();
		loadSecondTasks();
		loadMyCollect();
		// Adds two placeholder entries, but the single map object is added both times, so both
		// grid cells point to the same icon, title and empty button text.
		for (int i = 0; i < 2; i++) {
			map.put("Img", R.drawable.icon_collect_defautl);
			map.put("Title", "回顾当初，忘不了现在");
			map.put("BtnText", "");
			recommendList.add(map);
		}
		// GridAdapter receives screenWidth, which onCreate reads before calling initRecommend.
		recommendAdapter = new GridAdapter(this, recommendList, 5, screenWidth);
		new GridHelper().setupGrid(recommendGrid, recommendAdapter, 2);
		recommendGrid.setAdapter(recommendAdapter);
		loadThirdTasks();
	}
	
	/**
	 * Adds a MyExclusiveCollectRequest for NetworkUtil.MYCOLLECT to collectQueue; onCreate creates
	 * that queue before initRecommend, so it exists by the time this runs.
	 */
	private void loadMyCollect() {
		String url = NetworkUtil.MYCOLLECT;
		MyExclusiveCollectRequest request = new MyExclusiveCollectRequest(this, 
																			1,
																			url, 
																			new MyExclusiveCollectSuccessListener(this), 
																			new MyExclusiveCollectErrorListener(this));
		collectQueue.add(request);
	}
	
	/**
	 * Runs MyExclusiveBackgroundTask on a new plain thread rather than the UI thread, so that task
	 * must not touch views directly.
	 */
	private void startBackgroundTask() {
		new Thread(new MyExclusiveBackgroundTask(this)).start();
	}
	
	/**
	 * Each of the three loaders builds a fresh ActivityListLoadTask with its own success and
	 * finish listener pair; only that pair differs between them.
	 */
	private void loadFirstTasks() {
		ActivityListLoadTask task = new ActivityListLoadTask(this);
		task.addListener(new MyExclusiveFirstTaskSuccess(this));
		task.addListener(new MyExclusiveFirstTaskFinish(this));
		task.execute();
	}
	
	private void loadSecondTasks() {
		ActivityListLoadTask task = new ActivityListLoadTask(this);
		task.addListener(new MyExclusiveSecondTaskSuccess(this));
		task.addListener(new MyExclusiveSecondTaskFinish(this));
		task.execute();
	}
	
	private void loadThirdTasks() {
		ActivityListLoadTask task = new ActivityListLoadTask(this);
		task.addListener(new MyExclusiveThirdTaskSuccess(this));
		task.addListener(new MyExclusiveThirdTaskFinish(this));
		task.execute();
	}

	/**
	 * Maps each entry row id to its destination; an id with no case, which includes the promo code
	 * row, does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			finish();
			break;
		case R.id.wo_my_game_btn:
			startActivity(new Intent(this, MyExclusiveGameActivity.class));
			break;
		case R.id.wo_gift_bag_btn:
			// Sets the shared Global.viewPagerIndex to 1 before launching, so the value is already
			// in place when GiftBagActivity starts.
			Global.viewPagerIndex = 1;
			startActivity(new Intent(this, GiftBagActivity.class));
			break;
		case R.id.wo_activity_btn:
			startActivity(new Intent(this, MyActivityActivity.class));
			break;
		case R.id.wo_collect_btn:
			Intent intent = new Intent(this, MyCollectActivity.class);
			Bundle bundle = new Bundle();
			// The collect list travels in the bundle as a parcelable array list under "myCollect",
			// so its elements must be Parcelable for the bundle to be written.
			bundle.putParcelableArrayList("myCollect", myCollectList);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.wo_jianghu_btn:
			startActivity(new Intent(this, MyJiangHuActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The preferences, the editor and both queues stay null until onCreate creates them.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	com.android.volley.RequestQueue collectQueue;
	com.android.volley.RequestQueue submitQueue;
	
	/**
	 * Default display width in pixels, read in onCreate and handed to GridAdapter.
	 */
	int screenWidth;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myexclusive);
        
        // The receiver gets the first child of the content frame, which is the root of
        // activity_myexclusive, so this line must come after setContentView.
        downloadReceiver = new DownloadReceiver(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.DOWNLOADING_RECEIVER");
		registerReceiver(downloadReceiver, intentFilter);	// 注册广播接收器
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		screenWidth = wm.getDefaultDisplay().getWidth();
        
        prefs = getSharedPreferences("GameInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Collect requests and gift bag submissions go on separate queues, and onDestroy stops
        // both.
        collectQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        submitQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        
        initViews();
        initRecommend();
        
        // The refresh receiver is registered only after the views exist and the loads have
        // started.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ME);
        filter.addAction("com.calvivio.shuowan.fragment.adapter.AdapterMyMyGame");
        registerReceiver(refreshReceiver, filter);
        
        // Starts ServiceForGameUp each time this screen is created; calling startService while the
        // service is running delivers another start command instead of making a second instance.
        startService(new Intent(this, ServiceForGameUp.class));
        
        startBackgroundTask();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers that onCreate registered; unregistering a receiver that is
		// not registered throws IllegalArgumentException, so each must be removed exactly once.
		if (refreshReceiver != null) {
        	unregisterReceiver(refreshReceiver);
        }
		if(downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		// Stops both queues' dispatcher threads, so requests still waiting are not processed after
		// the activity is gone.
		collectQueue.stop();
		submitQueue.stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session and the page named 专属 that onResume opened; the two page
		// names must match for the page time to be recorded.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("专属");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属");
	}
}
