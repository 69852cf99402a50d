/*
 * Feedback chat screen kept in memory. messages is a list of maps, each with a "flag" and a
 * "content" entry, shown through FeedbackAdapter. onCreate looks up the views, then adds a welcome
 * message from the service side and binds the list. Each submit appends the typed text and clears
 * the input.
 */
package com.calvivio.shuowan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends Activity implements View.OnClickListener{

	private LinearLayout backLayout;
	private ListView messageList;
	private Button submitButton;
	private EditText inputEdit;
	
	private EditText contactEdit;


	private FeedbackAdapter messageAdapter;

	/**
	 * Each entry's "flag" marks the sender: "service" for the welcome message and "11" for user
	 * input.
	 */
	private ArrayList messages = new ArrayList();

	private void initViews(){
		backLayout = (LinearLayout)findViewById(R.id.feedback_header_back);

		contactEdit = (EditText)findViewById(R.id.feedback_contact);
		messageList = (ListView)findViewById(R.id.feedback_list);
		submitButton = (Button)findViewById(R.id.feedback_submit);
		inputEdit = (EditText)findViewById(R.id.feedback_input);

		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 客服发送的第一条消息内容
	 */
	private void initWelcomeMessage(){
		Map map = new HashMap();
		map.put("flag", "service");
		map.put("content", "Hi,乐游小编很高兴为您服务，您的反馈将让我们的产品变的更好。");

		messages.add(map);
		bindMessageList();
	}

	/**
	 * Makes a new adapter over messages and sets it on the list; it must run after initViews has
	 * found messageList.
	 */
	private void bindMessageList(){
		messageAdapter = new FeedbackAdapter(this, messages);
		messageAdapter.notifyDataSetChanged();
		messageList.setAdapter(messageAdapter);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();

		initWelcomeMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			// Empty input is appended too. messageAdapter must already exist here, which
			// initWelcomeMessage guarantees by running in onCreate.
			Map map = new HashMap();
			map.put("flag","11");
			map.put("content",inputEdit.getText().toString());
			
			messages.add(map);
			messageAdapter.notifyDataSetChanged();
			inputEdit.setText("");
			break;
		case R.id.feedback_header_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("建议反馈");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("建议反馈");
	}

}
