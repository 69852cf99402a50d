/*
 * Lists today's tasks for the logged-in user and reloads them whenever a login completes.
 * initViews binds the list and adapter around taskList and registers this activity as a
 * UserManager login listener. loadData posts a task request whose TodayTaskCallback reports back
 * here. clearContent unregisters the listener, then clears and nulls the list and adapter.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.activities.my.adapter.TodayTaskAdapter;
import com.calvivio.shuowan.bean.Task;
import com.calvivio.shuowan.protocol_comp.ProtocolTodayTaskData;
import com.calvivio.shuowan.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务
 */
public class TodayTaskActivity extends BaseLoadingActivity implements UserManager.IOnLogin{
	String title;
	ListView listView;
	TextView headerTextView;
	ProtocolTodayTaskData taskProtocol;
	TodayTaskAdapter adapter;
	/**
	 * Handed to the adapter in initViews. clearContent empties it and then sets it to null.
	 */
	List<Task> taskList = new ArrayList<Task>();
	
	@Override
	protected void checkPermissions() {
		setTitle("今日任务");
	}
	
	@Override
	protected void loadData() {
		taskProtocol = new ProtocolTodayTaskData(this, UserManager.getInst().getUserId(), new TodayTaskCallback(this));
		taskProtocol.postRequest();
	}
	
	@Override
	protected void initViews() {
		bindViews();
		adapter = new TodayTaskAdapter(this, taskList);
		listView.setAdapter(adapter);
		
		// Paired with removeLoginListener in clearContent. While registered, onLogined triggers a
		// reload.
		UserManager.getInst().addLoginListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_todaytask;
	}

	@Override
	protected void clearContent() {
	    super.clearContent();
	    
	    // Unregistering first keeps onLogined from calling loadData after the views are released.
	    UserManager.getInst().removeLoginListener(this);
		if (listView != null) {
			listView.setAdapter(null);
			listView.setOnItemClickListener(null);
			listView = null;
		}

		if (taskList != null) {
			taskList.clear();
			taskList = null;
		}
		
		adapter = null;
		headerTextView = null;
	}
	
	@Override
	public int getLoadingViewParentId() {
		return R.id.lay_load_today_main;
	}
	
	private void bindViews() {
		listView = (ListView)findViewById(R.id.today_listview);
		headerTextView = (TextView)findViewById(R.id.today_text1);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}


	@Override
	public void onLogined() {
		loadData();		
	}

	@Override
	public void onLogining() {
		
	}

	@Override
	public void onLoginedFailed() {
	}
	
	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// After a failed load, the same task request is posted again.
		loadData();
	}
	
	@Override
	public String setPagerName() {
		return "今日任务";
	}

	@Override
	public String getContentId() {
		return "";
	}
}
