/*
 * Shows an invite task and lets the user share an invitation through four share entries, then
 * reports a completed share to the server. initViews reads the task id from the intent, binds the
 * count, gold and web-content views, and wires the share layouts to click listeners. loadData then
 * posts a details request for that id. This activity is itself the Tencent IUiListener, so share
 * results come back through onActivityResult into onComplete, onCancel or onError. Only onComplete
 * calls requestInviteTask, which either opens login or posts a ProtocolTask request.
 */
package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.protocol.ProtocolTask;
import com.calvivio.shuowan.protocol_comp.ProtocolTodayDetailsData;
import com.calvivio.shuowan.three_part.ThirdPartUtil;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * 今日任务邀请
 */
public class TodayTaskInviteActivity extends BaseLoadingActivity implements IUiListener{
	private Activity activity = this;
	private Context context = this;
	TextView inviteCountView, goldView;
	WebView contentWebView;
	ProtocolTodayDetailsData detailsProtocol;
	String inviteTitle = "邀请", inviteMessage = "您的好友向您发出邀请！";
	String shareContent = "", shareImageUrl = "http://img.gamehub.example//Public/app/syb.png";
	private String inviteId;
	private LinearLayout qqShareLayout,wxShareLayout,qzoneShareLayout,wxMomentsShareLayout;

	@Override
	protected void checkPermissions() {
		setTitle("今日任务-邀请");
	}

	@Override
	public void loadData() {
		super.onLoadingFail();
		// inviteId is set in initViews. If loadData ran before that, the request would carry null.
		detailsProtocol = new ProtocolTodayDetailsData(context, UserManager.getInst().getUserId(), inviteId,
				new InviteDetailsCallback(this));
		detailsProtocol.postRequest();
	}

	@Override
	protected void initViews() {
		if (getIntent() != null) {
			// Read only when an intent exists; otherwise inviteId stays null.
			inviteId = getIntent().getExtras().getString("id");
		}
		inviteCountView = (TextView)findViewById(R.id.invite_count);
		goldView = (TextView)findViewById(R.id.existing_gold);
		contentWebView = (WebView)findViewById(R.id.wb_content_text);
		bindShareButtons();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_todaytask_invite;
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		// Each share layout has its click listener removed before its children are cleared and the
		// reference is dropped.
		if (qqShareLayout != null) {
			qqShareLayout.setOnClickListener(null);
			qqShareLayout.removeAllViews();
			qqShareLayout = null;
		}
		if (wxShareLayout != null) {
			wxShareLayout.setOnClickListener(null);
			wxShareLayout.removeAllViews();
			wxShareLayout = null;
		}
		if (qzoneShareLayout != null) {
			qzoneShareLayout.setOnClickListener(null);
			qzoneShareLayout.removeAllViews();
			qzoneShareLayout = null;
		}
		if (wxMomentsShareLayout != null) {
			wxMomentsShareLayout.setOnClickListener(null);
			wxMomentsShareLayout.removeAllViews();
			wxMomentsShareLayout = null;
		}

		inviteCountView = null;
		goldView = null;
		contentWebView = null;
	}
	@Override
	public int getLoadingViewParentId() {
		return R.id.activity_todaytask_invite_frm;
	}

	private void bindShareButtons() {
		qqShareLayout=(LinearLayout)findViewById(R.id.share_qq);
		qqShareLayout.setOnClickListener(new ShareQqClickListener(this));

		qzoneShareLayout=(LinearLayout)findViewById(R.id.share_QZone);
		qzoneShareLayout.setOnClickListener(new ShareQzoneClickListener(this));

		wxShareLayout=(LinearLayout)findViewById(R.id.share_WX);
		wxShareLayout.setOnClickListener(new ShareWxClickListener(this));

		wxMomentsShareLayout=(LinearLayout)findViewById(R.id.share_WXPYQ);
		wxMomentsShareLayout.setOnClickListener(new ShareWxMomentsClickListener(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result to the Tencent SDK only when an instance exists. Passing
		// this activity as the listener routes the outcome to onComplete, onCancel or onError.
		if(null!= ThirdPartUtil.getInstance().getTencent()) {
			ThirdPartUtil.getInstance().getTencent();
			Tencent.onActivityResultData(requestCode,resultCode,data, this);
		}
	}

	@Override
	public void onCancel() {
		ToastUtils.showShortToast(activity,"发送邀请取消");
	}

	@Override
	public void onComplete(Object response) {
		ToastUtils.showShortToast(activity,"发送邀请成功");

		// Only a completed share reports to the server. Cancel and error just show a toast.
		requestInviteTask();
	}

	@Override
	public void onError(UiError error) {
		ToastUtils.showShortToast(activity,"发送邀请失败");
	}

	private void requestInviteTask() {
		// When logged out, the user is sent to the login screen and nothing is posted.
		if(!UserManager.getInst().isLogined()){
			ActivityUtils.startLoginActivity(activity, "", "", false);
		}else {
			new ProtocolTask(activity, "6", UserManager.getInst().getUserId(), new InviteTaskCallback(this)).postRequest();
		}
	}

	@Override
	public void onLoadingFail() {
		super.onLoadingFail();
		// The loading view is shown again before the request is retried.
		showLoading();
		loadData();
	}

	@Override
	public String setPagerName() {
		return "今日任务-邀请";
	}

	@Override
	public String getContentId() {
		return "";
	}
}
