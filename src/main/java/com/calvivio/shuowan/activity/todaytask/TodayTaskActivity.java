/*
 * Shows today's task list and the user's gold count. onCreate binds the views first, then starts a
 * GoldSumLoader on its own thread and posts a TodayTaskRequest through a Volley queue that the
 * activity owns. The request's result goes to TaskListResponseListener, and handler shows a gold
 * count sent to it as message 0. The queue is stopped in onDestroy, and Umeng page tracking is
 * paired across onResume and onPause.
 */
package com.calvivio.shuowan.activity.todaytask;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.adapter.TaskListAdapter;
import com.calvivio.shuowan.net.NetworkUtil;

import java.util.ArrayList;

public class TodayTaskActivity extends Activity {
	TextView goldText;
	ListView taskList;
	TaskListAdapter taskAdapter;
	ArrayList tasks = new ArrayList();
	private LinearLayout goldLayout;
	String pendingTaskId;
	private String taskUrl = NetworkUtil.TODAYTASK;
	String goldSumUrl = NetworkUtil.GOLDSUM;
	private RequestQueue requestQueue;
	/**
	 * This is created when the activity is constructed on the main thread, so its messages run on
	 * the UI thread, where goldText may be touched. Only what 0 is handled, and msg.obj must be
	 * non-null because toString is called on it; for example, "120" is shown as 120金币.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				goldText.setText(msg.obj.toString() + "金币");
				break;

			}
		}

	};

	private void initViews(){
		taskList = (ListView) findViewById(R.id.task_lv);
		goldLayout = (LinearLayout) findViewById(R.id.ll_gold_details);
		goldText = (TextView) findViewById(R.id.tv_gold_num);
		
		goldLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		taskList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	/**
	 * The Volley queue is built once and stopped in onDestroy. On failure only a toast is shown, and the list stays as
	 * it was.
	 */
	private void requestTasks() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		requestQueue
				.add(new TodayTaskRequest(this, Request.Method.POST, taskUrl,
						new TaskListResponseListener(this), new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {

								Toast.makeText(TodayTaskActivity.this,
										"亲,你的网络不给力;", Toast.LENGTH_SHORT).show();
							}
						}));
	}
	private void loadGold() {
		// Each call starts a new thread, so GoldSumLoader runs off the UI thread and onCreate does
		// not wait for it.
		new Thread(new GoldSumLoader(this)).start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaytask);
		// This must run before the loader and the request start, so that goldText and taskList
		// exist before any result can arrive.
		initViews();
		loadGold();
		requestTasks();

	}
	@Override
	protected void onDestroy() {
		// The queue is nulled after stop so that a later requestTasks call builds a new queue
		// instead of adding to a stopped one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("今日任务详情");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("今日任务详情");
	}
	
}
