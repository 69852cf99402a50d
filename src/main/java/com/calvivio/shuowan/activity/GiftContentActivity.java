/*
 * Shows one gift pack's details and lets the user download its game or claim an activation code.
 * onCreate passes the gift id to GetDataTask, whose background step calls getData to fill the
 * fields and work out the gift's state and time text from its begin and end times against the
 * current clock. On success initView fills the views, choosing the time label and color from that
 * state. The claim button opens LoginActivity when Global.userId is null or empty; otherwise
 * GetCodeTask runs getCode, which sets the shared code field that its onPostExecute shows in a
 * dialog with a copy action.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.Service.DownloadService;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.AsynImageLoader;
import com.calvivio.shuowan.util.CommonUtil;
import com.calvivio.shuowan.util.HttpClient;
import com.calvivio.shuowan.view.MyAlertDialog1;

import java.util.Date;

import org.json.JSONObject;

//礼包内容
public class GiftContentActivity extends Activity {
	
	//礼包名称
    private String giftbag_name;
	//礼包logo
	private String giftbag_iconUrl;
	//礼包总数目
	private int total_num;
	//礼包领取数目
	private int receive_num;
	//礼包剩余数目
	private int remaining_num;
	//礼包时间
	private String time;
	//礼包开始和结束时间
	private String dateTime;
	//礼包内容
	private String giftContent;
	//礼包所属的游戏的大小
	private String giftSize;
	//礼包所属游戏的下载链接
	private String gameDownloadUrl;
	//礼包所属游戏的id
	private int gameId;
	//礼包所属游戏的名称
	private String gameName;
	//获取的激活码
	private String code;
	//礼包id
	private int giftbag_id;
	//礼包状态
	private String state;
	//礼包使用方法
	private String giftbagMethod;
	/**
	 * The gift id defaults to 0 when the intent has no "giftid" extra.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//加载界面的布局文件
		setContentView(R.layout.activity_giftcontent);
		//取得礼包id
		giftbag_id = getIntent().getIntExtra("giftid", 0);
		//请求数据
		GetDataTask getDataTask = new GetDataTask(GiftContentActivity.this);
		getDataTask.execute(new Integer[]{giftbag_id});
		super.onCreate(savedInstanceState);
	}
	
	// 请求网络数据函数
	private String getData(int giftId)
	{
		// Stays empty on failure unless HttpClient returned the timeout text, and GetDataTask
		// treats the empty string as a load failure.
		String response = "";
		HttpClient hc = new HttpClient();
		try {
			//请求礼包详情数据
			response = hc.getHttpClient("http://api.gameportal.example/gift/getGiftById/id/" +giftId);
			JSONObject obj = new JSONObject(response);
			//获取相对应的信息
			giftbag_iconUrl = "http://api.gameportal.example"+obj.getString("logo");
			giftbag_name = obj.getString("giftName");
			total_num = obj.getInt("total");
			remaining_num = obj.getInt("remain");
			// For example, total 100 and remain 30 give 70 received.
			receive_num = total_num - remaining_num; 
			//根据当前时间与开始、结束时间判断礼包状态
			Date beginTime = CommonUtil.stringToDateTime(obj.getString("beginTime"));
			Date endTime = CommonUtil.stringToDateTime(obj.getString("endTime"));
			Date currentTime = new Date();
			// Times are compared in milliseconds. A current time exactly equal to the begin or end
			// matches no branch and leaves time and state unchanged.
			if(currentTime.getTime()>endTime.getTime()){
				//已经结束 时间显示为结束时间，结束时间 ，文字颜色为深灰色
				time = obj.getString("endTime");
				state = "已结束";
			} else if(currentTime.getTime()>beginTime.getTime()&&currentTime.getTime()<endTime.getTime()){
				//进行中 时间显示为时间差，剩余时间，文字颜色为 红色 
				time  = CommonUtil.DateDiff(currentTime, endTime);
				state = "进行中";
			} else if(currentTime.getTime()<beginTime.getTime()){
				//即将开始 时间显示为时间差，开始时间，文字颜色为绿色
				time  = CommonUtil.DateDiff(currentTime, beginTime);
				state = "即将开始";
			}
			
			// For example, the formatted begin date, a hyphen, then the formatted end date.
			dateTime = CommonUtil.strTimeTostrDate(obj.getString("beginTime"))+"-"+CommonUtil.strTimeTostrDate(obj.getString("endTime"));
			giftContent = obj.getString("content");
			giftbagMethod = obj.getString("giftMetod");
			giftSize = obj.getString("size");
			gameId = obj.getInt("gameId");
			gameName = obj.getString("gameName");
			gameDownloadUrl = obj.getString("9gameUrl");
			//判断字段
			if(gameDownloadUrl==null||gameDownloadUrl.equals(null)||gameDownloadUrl.equals("null")||gameDownloadUrl.equals("")){
				gameDownloadUrl = obj.getString("360Url");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the timeout text survives an exception; any other response becomes "".
			if (!"超时".equals(response)) {
				response = "";
			}
		}
		// On success this is the raw JSON text, which is neither the timeout text nor empty.
		return response;
	}
	
	// 初始化UI
	private void initView()
	{
		//异步加载图片
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		//礼包logo
		ImageView iv_giftbagIcon = (ImageView)findViewById(R.id.giftbag_icon);
		//礼包名称
		TextView tv_giftbagName = (TextView)findViewById(R.id.giftbag_name);
		//礼包领取数量
		TextView tv_receiveNum = (TextView)findViewById(R.id.receive_num);
		//礼包剩余数量
		TextView tv_remainingNum = (TextView)findViewById(R.id.remaining_num);
		//礼包时间描述
		TextView tv_timeText = (TextView)findViewById(R.id.time_text);
		//礼包时长
		TextView tv_time = (TextView)findViewById(R.id.time);
		//礼包使用时间段
		TextView tv_dateTime = (TextView)findViewById(R.id.datetime);
		//礼包内容
		TextView tv_giftContent = (TextView)findViewById(R.id.gift_cotent);
		//礼包使用方法
		TextView tv_giftMethod = (TextView)findViewById(R.id.gift_method);
		//标题
		TextView tv_title = (TextView)findViewById(R.id.title);
		//下载游戏
		Button btn_download = (Button)findViewById(R.id.btn_download);
		//领取礼包
		Button btn_get = (Button)findViewById(R.id.btn_get);
		// 返回按钮
		ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back);
		//设置控件的属性
		//异步加载图片
		asynImageLoader.showImageAsyn(iv_giftbagIcon, giftbag_iconUrl, R.drawable.loading);
		//礼包名称
		tv_giftbagName.setText(giftbag_name);
		//礼包领取数量
		tv_receiveNum.setText(String.valueOf(receive_num));
		//礼包剩余数量
		tv_remainingNum.setText(String.valueOf(remaining_num));
		//礼包时间前文字
		if(state.equals("即将开始")){
			// These state strings must match the ones assigned in getData, or no label or color is
			// set.
			tv_timeText.setText("开始时间：");
			tv_time.setTextColor(getResources().getColor(R.color.lvse));
		} else if(state.equals("进行中")){
			tv_timeText.setText("剩余时间：");
			tv_time.setTextColor(getResources().getColor(R.color.hongse));
		} else if(state.equals("已结束")){
			tv_timeText.setText("结束时间：");
			tv_time.setTextColor(getResources().getColor(R.color.shenhuise));
		}
		//礼包时长
		tv_time.setText(time);
		//礼包使用时间段
		tv_dateTime.setText(dateTime);
		//礼包内容
		tv_giftContent.setText(giftContent);
		//礼包使用方法
		tv_giftMethod.setText(giftbagMethod);
		//标题
		tv_title.setText(giftbag_name);
		//下载游戏
		btn_download.setText("下载 " + giftSize);
		//下载游戏按钮的点击事件，使用自定义的下载服务DownloadService
		btn_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The gift's logo is sent as the download icon.
				Intent downloadIntent = new Intent(GiftContentActivity.this,DownloadService.class);
				downloadIntent.putExtra("filename", gameName);
				downloadIntent.putExtra("iconurl",giftbag_iconUrl);
				downloadIntent.putExtra("downloadurl", gameDownloadUrl);
				downloadIntent.putExtra("gameid", gameId);
				startService(downloadIntent);
			}
		});
		//领取礼包按钮的点击事件
		btn_get.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Request code 0 is used for the login screen.
				if(Global.userId==null||Global.userId.equals("")){
					//未登录 跳转到登录页面
					Intent intent = new Intent(GiftContentActivity.this,LoginActivity.class);
					startActivityForResult(intent,0);
				} else {
					//已登录，请求数据
					GetCodeTask getCodeTask = new GetCodeTask(GiftContentActivity.this);
					// Claiming needs a logged-in user id, which getCode adds to the request.
					getCodeTask.execute(new Integer[]{giftbag_id});
				}
				
			}
		});
		// 返回按钮	
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GiftContentActivity.this.finish();
			}
		});
	}
	//数据请求线程
	class GetDataTask extends AsyncTask<Integer, Void, String>{

		private Context context;
		private ProgressDialog pd;
		
		GetDataTask(Context context){
			this.context = context;
		}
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
			return getData(params[0]);
		}
		protected void onPostExecute(String msg) {
			try {
				if (null != pd && pd.isShowing()) {
					pd.dismiss();
				}
				// The timeout text is checked first, then the empty failure value, and anything
				// else is shown as loaded data.
				if (msg.equals("超时")) {
					CommonUtil.showToast(context, "请求超时，请重试");
				}else if (msg.equals("")) {
					CommonUtil.showToast(context, "数据加载失败，请重试");
				}else {
					initView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	// 请求网络数据函数，用于领取礼包激活码
    private String getCode(int giftId)
    {   
         // Returns "" without any request when no user is logged in, and code stays as it was.
         String response = "";
    	 HttpClient hc = new HttpClient();//用于请求网络数据
    	 if(Global.userId==null||Global.userId.equals("")){
    		 
    	 } else {
    	 // Reset before each claim so a code from an earlier claim is not shown as a new success.
    	 code = null;
    	 try
    	 { 
    		//请求礼包激活码
         response = hc.getHttpClient("http://api.gameportal.example/gift/getGiftCode/giftId/"+ giftId +"/userId/"+Global.userId); 
		//解析json格式的数据
         JSONObject obj = new JSONObject(response);
         // A "no" value of "1" marks success and "msg" carries the code; any other value leaves
         // code null.
         if(obj.getString("no").equals("1")){
        	//获得激活码
        	code = obj.getString("msg");
         }
		} catch (Exception e) {
		// Failures are only logged; the caller detects them through code still being null.
		e.printStackTrace();
		}
    	 }
		return response;
    }
    
  //礼包码请求线程
  	class GetCodeTask extends AsyncTask<Integer, Void, String>{

  		private Context context;
  		private ProgressDialog pd;
  		
  		GetCodeTask(Context context){
  			this.context = context;
  		}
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
  			return getCode(params[0]);
  		}
  		protected void onPostExecute(String msg) {
  			try {
  				if (null != pd && pd.isShowing()) {
  					pd.dismiss();
  				}
  				// Success is judged by the shared code field rather than by msg, apart from the
  				// timeout check.
  				if (msg.equals("超时")) {
  					CommonUtil.showToast(context, "请求超时，请重试");
  				}else if (code == null) {
  					CommonUtil.showToast(context, "领取失败，请重试");
  				}else {
  					// The dialog shows the code, and its listener copies it to the clipboard and
  					// confirms with a toast.
  					MyAlertDialog1 alertDialog = new MyAlertDialog1(GiftContentActivity.this, null,"恭喜你获得激活码", code, null, new MyAlertDialog1.OnDialogListener() {
						
						@Override
						public void onClick() {
							ClipboardManager cbm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
							cbm.setText(code);
							CommonUtil.showToast(GiftContentActivity.this,"复制成功");
						}
					});
  					alertDialog.show();
  				}
  			} catch (Exception e) {
  				e.printStackTrace();
  			}
  		}
  		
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
}
