/*
 * Menu of six push-message categories, each showing a badge with its unread count. Each category
 * maps to a type code from 1 to 6. That code is used to count rows in JPushDBTool with state 0
 * (unread) and is also passed to startMyMessageListActivity when the category's row is clicked.
 * initViews queries all six counts once, shows a badge for each count above zero, and then
 * registers with MyJpushReceiver. After that, every receiver callback (read-state change,
 * deletion, new message) calls refreshBadge for the affected type, which re-queries that one count
 * and shows or hides its badge. clearContent unregisters the listener before releasing the views.
 */
package com.calvivio.shuowan.activities.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.bean.table.JPushMessage;
import com.calvivio.shuowan.receiver.MyJpushReceiver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.JPushDBTool;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseTitleActivity implements View.OnClickListener, MyJpushReceiver.OnJPushMessageListener {

	private TextView dailyNumView;              // 每日
	private TextView balanceWithdrawalNumView;  // 余额提醒
	private TextView greatChangeNumView;        // 重大变更
	private TextView activeMessageNumView;      // 活动通知
	private TextView serverTestNumView;         // 游戏开服提醒
	private TextView systemMessageNumView;      // 系统消息

	private RelativeLayout dailyLayout;              // 每日
	private RelativeLayout balanceWithdrawalLayout;  // 余额提醒
	private RelativeLayout greatChangeLayout;        // 重大变更
	private RelativeLayout activeMessageLayout;      // 活动通知
	private RelativeLayout serverTestLayout;         // 游戏开服提醒
	private RelativeLayout systemMessageLayout;      // 系统消息

	/**
	 * Last count queried for each type. Only initViews and refreshBadge write these, and each
	 * badge's text is taken directly from the fresh query result.
	 */
	private int dailyCount;              // 每日未读数量
	private int balanceWithdrawalCount;  // 余额提醒未读数量
	private int greatChangeCount;        // 重大变更未读数量
	private int activeMessageCount;      // 活动通知未读数量
	private int serverTestCount;         // 游戏开服提醒未读数量
	private int systemMessageCount;      // 系统消息未读数量

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_my_information;
	}

	@Override
	protected void initViews() {
		dailyNumView = (TextView) findViewById(R.id.activity_my_information_tv_daily_num);
		balanceWithdrawalNumView = (TextView) findViewById(R.id.activity_my_information_tv_balance_withdrawal_num);
		greatChangeNumView = (TextView) findViewById(R.id.activity_my_information_tv_great_change_num);
		activeMessageNumView = (TextView) findViewById(R.id.activity_my_information_tv_active_message_num);
		serverTestNumView = (TextView) findViewById(R.id.activity_my_information_tv_server_test_num);
		systemMessageNumView = (TextView) findViewById(R.id.activity_my_information_tv_system_message_num);

		dailyLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_daily);
		balanceWithdrawalLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_balance_withdrawal);
		greatChangeLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_great_change);
		activeMessageLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_active_message);
		serverTestLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_server_test);
		systemMessageLayout = (RelativeLayout) findViewById(R.id.activity_my_information_rl_system_message);

		dailyLayout.setOnClickListener(this);
		balanceWithdrawalLayout.setOnClickListener(this);
		greatChangeLayout.setOnClickListener(this);
		activeMessageLayout.setOnClickListener(this);
		serverTestLayout.setOnClickListener(this);
		systemMessageLayout.setOnClickListener(this);

		// 各类型的未读数量(状态0为未读)
		dailyCount = JPushDBTool.queryJPushMessagesByTypeAndState(1, 0);
		// Type codes 2 to 6 follow the same category order as the switch in onClick and in
		// refreshBadge.
		balanceWithdrawalCount = JPushDBTool.queryJPushMessagesByTypeAndState(2, 0);
		greatChangeCount = JPushDBTool.queryJPushMessagesByTypeAndState(3, 0);
		activeMessageCount = JPushDBTool.queryJPushMessagesByTypeAndState(4, 0);
		serverTestCount = JPushDBTool.queryJPushMessagesByTypeAndState(5, 0);
		systemMessageCount = JPushDBTool.queryJPushMessagesByTypeAndState(6, 0);

		// initViews only ever makes badges visible. For a zero count the badge keeps whatever
		// visibility the layout gives it.
		if (dailyCount > 0) {
			dailyNumView.setVisibility(View.VISIBLE);
			dailyNumView.setText(String.valueOf(dailyCount));
		}
		if (balanceWithdrawalCount > 0) {
			balanceWithdrawalNumView.setVisibility(View.VISIBLE);
			balanceWithdrawalNumView.setText(String.valueOf(balanceWithdrawalCount));
		}
		if (greatChangeCount > 0) {
			greatChangeNumView.setVisibility(View.VISIBLE);
			greatChangeNumView.setText(String.valueOf(greatChangeCount));
		}
		if (activeMessageCount > 0) {
			activeMessageNumView.setVisibility(View.VISIBLE);
			activeMessageNumView.setText(String.valueOf(activeMessageCount));
		}
		if (serverTestCount > 0) {
			serverTestNumView.setVisibility(View.VISIBLE);
			serverTestNumView.setText(String.valueOf(serverTestCount));
		}
		if (systemMessageCount > 0) {
			systemMessageNumView.setVisibility(View.VISIBLE);
			systemMessageNumView.setText(String.valueOf(systemMessageCount));
		}

		// Registration comes after every view is bound, because refreshBadge dereferences the
		// badge views as soon as a callback arrives.
		MyJpushReceiver.registerJPushMessageListener(this);
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		// The listener is unregistered before the views are nulled, so a late callback cannot
		// reach refreshBadge with null views.
		MyJpushReceiver.unregisterJPushMessageListener(this);

		dailyNumView = null;
		balanceWithdrawalNumView = null;
		greatChangeNumView = null;
		activeMessageNumView = null;
		serverTestNumView = null;
		systemMessageNumView = null;

		if (dailyLayout != null) {
			dailyLayout.setOnClickListener(null);
			// Each row loses its click listener and its child views before its reference is
			// dropped.
			dailyLayout.removeAllViews();
			dailyLayout = null;
		}
		if (balanceWithdrawalLayout != null) {
			balanceWithdrawalLayout.setOnClickListener(null);
			balanceWithdrawalLayout.removeAllViews();
			balanceWithdrawalLayout = null;
		}
		if (greatChangeLayout != null) {
			greatChangeLayout.setOnClickListener(null);
			greatChangeLayout.removeAllViews();
			greatChangeLayout = null;
		}
		if (activeMessageLayout != null) {
			activeMessageLayout.setOnClickListener(null);
			activeMessageLayout.removeAllViews();
			activeMessageLayout = null;
		}
		if (serverTestLayout != null) {
			serverTestLayout.setOnClickListener(null);
			serverTestLayout.removeAllViews();
			serverTestLayout = null;
		}
		if (systemMessageLayout != null) {
			systemMessageLayout.setOnClickListener(null);
			systemMessageLayout.removeAllViews();
			systemMessageLayout = null;
		}
	}

	@Override
	protected void checkPermissions() {
		setTitle("我的消息");
	}

	@Override
	public String setPagerName() {
		return "我的消息";
	}

	@Override
	public String getContentId() {
		return "";
	}

	@Override
	public void onClick(View v) {
		// Type 0 never leaves this method. The default branch returns before
		// startMyMessageListActivity for any view id outside the six rows.
		int type = 0;
		switch (v.getId()) {
			case R.id.activity_my_information_rl_daily:
				type = 1;
				break;
			case R.id.activity_my_information_rl_balance_withdrawal:
				type = 2;
				break;
			case R.id.activity_my_information_rl_great_change:
				type = 3;
				break;
			case R.id.activity_my_information_rl_active_message:
				type = 4;
				break;
			case R.id.activity_my_information_rl_server_test:
				type = 5;
				break;
			case R.id.activity_my_information_rl_system_message:
				type = 6;
				break;
			default:
				return;
		}
		ActivityUtils.startMyMessageListActivity(this, type);
	}

	@Override
	public void onReadStateChange(int type, String messageId, int state) {
		// messageId and state are not used here; the whole type's unread count is queried again
		// instead.
		refreshBadge(type);
	}

	@Override
	public void onMessageDelete(int type) {
		refreshBadge(type);
	}

	@Override
	public void onReceiveMessage(JPushMessage message) {
		// A newly received message refreshes only the badge of its own type.
		refreshBadge(message.getType());
	}

	/**
	 * Re-queries the unread count for one type and updates its badge. Unlike initViews, this hides
	 * the badge with INVISIBLE when the count is zero, which keeps its layout space. Type codes
	 * outside 1 to 6 fall through the switch with no effect.
	 */
	private void refreshBadge(int type) {
		switch (type) {
			case 1:
				dailyCount = JPushDBTool.queryJPushMessagesByTypeAndState(1, 0);
				if (dailyCount > 0) {
					dailyNumView.setVisibility(View.VISIBLE);
					dailyNumView.setText(String.valueOf(dailyCount));
				} else {
					dailyNumView.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				balanceWithdrawalCount = JPushDBTool.queryJPushMessagesByTypeAndState(2, 0);
				if (balanceWithdrawalCount > 0) {
					balanceWithdrawalNumView.setVisibility(View.VISIBLE);
					balanceWithdrawalNumView.setText(String.valueOf(balanceWithdrawalCount));
				} else {
					balanceWithdrawalNumView.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				greatChangeCount = JPushDBTool.queryJPushMessagesByTypeAndState(3, 0);
				if (greatChangeCount > 0) {
					greatChangeNumView.setVisibility(View.VISIBLE);
					greatChangeNumView.setText(String.valueOf(greatChangeCount));
				} else {
					greatChangeNumView.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
				activeMessageCount = JPushDBTool.queryJPushMessagesByTypeAndState(4, 0);
				if (activeMessageCount > 0) {
					activeMessageNumView.setVisibility(View.VISIBLE);
					activeMessageNumView.setText(String.valueOf(activeMessageCount));
				} else {
					activeMessageNumView.setVisibility(View.INVISIBLE);
				}
				break;
			case 5:
				serverTestCount = JPushDBTool.queryJPushMessagesByTypeAndState(5, 0);
				if (serverTestCount > 0) {
					serverTestNumView.setVisibility(View.VISIBLE);
					serverTestNumView.setText(String.valueOf(serverTestCount));
				} else {
					serverTestNumView.setVisibility(View.INVISIBLE);
				}
				break;
			case 6:
				systemMessageCount = JPushDBTool.queryJPushMessagesByTypeAndState(6, 0);
				if (systemMessageCount > 0) {
					systemMessageNumView.setVisibility(View.VISIBLE);
					systemMessageNumView.setText(String.valueOf(systemMessageCount));
				} else {
					systemMessageNumView.setVisibility(View.INVISIBLE);
				}
				break;
		}
	}
}
