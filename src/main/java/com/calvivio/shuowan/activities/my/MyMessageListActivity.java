/*
 * Shows the stored push messages of one type (1 to 6, taken from the launching intent, default 1)
 * in a vertical list and keeps that list in step with the push receiver's events. initViews copies
 * the rows from JPushDBTool into the messages list, binds it to the adapter and registers the
 * activity as a receiver listener; clearContent unregisters it and drops the list and adapter. The
 * title menu deletes every stored row of the current type and then reports the deletion through
 * MyJpushReceiver. New messages, deletions and read-state changes all mutate the same messages
 * list, and each change is followed by notifyDataSetChanged.
 */
package com.calvivio.shuowan.activities.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.MessageListAdapter;
import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.receiver.MyJpushReceiver;
import com.calvivio.shuowan.utils.JPushDBTool;
import com.calvivio.shuowan.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListActivity extends BaseLoadingActivity implements MyJpushReceiver.OnJPushMessageListener{
	public static final String EXTRA_TYPE = "extra_type";
	/**
	 * Set once in initViews; every listener callback ignores events whose type differs from it.
	 */
	private int messageType;
	/**
	 * The same list object is handed to the adapter, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<JPushMessage> messages = new ArrayList<JPushMessage>();
	private RecyclerView recyclerView;
	private MessageListAdapter adapter;

	@Override
	protected void onTitleMenuAction(int menuId) {
		super.onTitleMenuAction(menuId);
		// Types outside 1 to 6 match no case and the menu does nothing. The list is cleared only
		// when the delete reports at least one removed row, but the receiver is notified either
		// way.
		switch (messageType) {
		case 1:
			if (JPushDBTool.deleteJPushMessageByType(1) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(1);
			break;
		case 2:
			if (JPushDBTool.deleteJPushMessageByType(2) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(2);
			break;
		case 3:
			if (JPushDBTool.deleteJPushMessageByType(3) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(3);
			break;
		case 4:
			if (JPushDBTool.deleteJPushMessageByType(4) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(4);
			break;
		case 5:
			if (JPushDBTool.deleteJPushMessageByType(5) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(5);
			break;
		case 6:
			if (JPushDBTool.deleteJPushMessageByType(6) > 0) {
				messages.clear();
				adapter.notifyDataSetChanged();
			}
			//通知清除
			MyJpushReceiver.notifyDeleteMessage(6);
			break;
		}
	}

	@Override
	protected void initViews() {
		// A missing extra falls back to type 1; a value outside 1 to 6 leaves the title unset and
		// the list empty, so the no-data view shows.
		messageType = getIntent().getIntExtra(EXTRA_TYPE, 1);
		List<JPushMessage> dbMessages;
		switch (messageType) {
		case 1:
			setTitle("每日必做");
			dbMessages = JPushDBTool.queryJPushMessagesByType(1);
			// A null query result is skipped, leaving the list empty.
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		case 2:
			setTitle("余额提现");
			dbMessages = JPushDBTool.queryJPushMessagesByType(2);
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		case 3:
			setTitle("精彩兑换");
			dbMessages = JPushDBTool.queryJPushMessagesByType(3);
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		case 4:
			setTitle("活动消息");
			dbMessages = JPushDBTool.queryJPushMessagesByType(4);
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		case 5:
			setTitle("开服开测");
			dbMessages = JPushDBTool.queryJPushMessagesByType(5);
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		case 6:
			setTitle("系统消息");
			dbMessages = JPushDBTool.queryJPushMessagesByType(6);
			if(dbMessages != null){
				messages.addAll(dbMessages);
			}
			break;
		}
		
		recyclerView = (RecyclerView)findViewById(R.id.activity_my_information_recyclerview);
		adapter = new MessageListAdapter(this, messages);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		
		//注册监听
		MyJpushReceiver.registerJPushMessageListener(this);
		
		if(messages.size() > 0){
			hideLoading();
		}else{
			showNoData("暂无消息");
		}
		
		recyclerView.addItemDecoration(new RecycleViewDivider(this, getResources().getColor(R.color.huiseef), 1.0F));
	}
	
	@Override
	protected void clearContent() {
		super.clearContent();
		
		//反注册监听
		MyJpushReceiver.unregisterJPushMessageListener(this);
		if(recyclerView != null){
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		adapter = null;
		if(messages != null){
			messages.clear();
			messages = null;
		}
	}

	@Override
	protected void checkPermissions() {
		// The only menu item added is the clear action; onTitleMenuAction ignores menuId, so any
		// menu action clears.
		addMenuItem(R.string.message_clear);
	}

	@Override
	public String getContentId() {
		return "";
	}

	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_my_information_list_content;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_information_list;
	}
	
	@Override
	public String setPagerName() {
		return "我的消息-列表";
	}

	//////////////////////////////////极光推送监听/////////////////////
	@Override
	public void onMessageDelete(int type) {
		// Clears the list whatever the delete count was, so deletions started elsewhere also empty
		// this screen; after the clear the size is 0 and the no-data view is shown.
		if(type == messageType){
			messages.clear();
			adapter.notifyDataSetChanged();
			if(messages.size() > 0){
				hideLoading();
			}else{
				showNoData("暂无消息");
			}
		}
	}

	@Override
	public void onReceiveMessage(JPushMessage jPushMessage) {
		// After an add the size is at least 1, so this path always hides the loading view.
		if(jPushMessage != null && jPushMessage.getType() == messageType){
			messages.add(jPushMessage);
			adapter.notifyDataSetChanged();
			if(messages.size() > 0){
				hideLoading();
			}else{
				showNoData("暂无消息");
			}
		}
	}

	@Override
	public void onReadStateChange(int type, String mationId, int state) {
		if(type == messageType){//代表当前的消息列表
			// Linear scan by mationId; only the first match is updated and the loop then stops.
			for(int index = 0; index < messages.size(); index++){
				JPushMessage msg = messages.get(index);
				if(msg.getMationId().equals(mationId)){
					messages.get(index).setIsRead(state);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
