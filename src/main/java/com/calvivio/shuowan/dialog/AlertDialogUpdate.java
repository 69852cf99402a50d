/*
 * Update prompt dialog that shows a version name, package size, release date and change notes in
 * one of two button layouts. The layout depends on which constructor built it. The first
 * constructor stores only an update-now callback, so onCreate shows the click layout. The second
 * stores cancel, ok and no-notice callbacks and leaves updateNowListener null, so the auto layout
 * shows. All four buttons share one click listener that runs the matching callback if it is set
 * and then dismisses. Each constructor registers the dialog with ExitActivityObserver, and
 * onActivityDestory is the hook that drops listeners, views and layout children.
 */
package com.calvivio.shuowan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;

public class AlertDialogUpdate extends Dialog implements ExitActivityObserver.ExitActivityObserverAction {
	
	/**
	 * A non-null value here is the only thing that selects the click layout in onCreate; only the
	 * first constructor sets it.
	 */
	private OnDialogListener updateNowListener;
	private OnDialogListener cancelListener;
	private OnDialogListener okListener;
	private OnDialogListener noNoticeListener;
	
	private String versionName;
	private String apkSize;
	private String releaseDate;
	private String content;
	
	private Button cancelButton;
	private Button okButton;
	private Button updateNowButton;
	private Button noNoticeButton;
	
	private LinearLayout noticeAutoLayout;
	private LinearLayout noticeClickLayout;
	
	private TextView versionNameText;
	private TextView apkSizeText;
	private TextView releaseDateText;
	private TextView contentText;
	
	/**
	 * 点击按钮需要做什么操作
	 * @param context
	 * @param updateNowListener
	 */
	public AlertDialogUpdate(Context context, String versionName, String apkSize, String releaseDate, String content, OnDialogListener updateNowListener) {
		super(context, R.style.alertdialog);
		this.versionName = versionName;
		this.apkSize = apkSize;
		this.releaseDate = releaseDate;
		this.content = content;
		this.updateNowListener = updateNowListener;
		// Registers this dialog under the given context with the exit observer, which is what
		// onActivityDestory below is implemented for.
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * 下载更新包前显示的弹框按钮
	 * @param context
	 */
	public AlertDialogUpdate(Context context, String versionName, String apkSize, String releaseDate, String content, 
			OnDialogListener cancelListener, OnDialogListener okListener, OnDialogListener noNoticeListener) {
		super(context, R.style.alertdialog);
		this.versionName = versionName;
		this.apkSize = apkSize;
		this.releaseDate = releaseDate;
		this.content = content;
		this.cancelListener = cancelListener;
		this.okListener = okListener;
		this.noNoticeListener = noNoticeListener;
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}
	
	@Override
	public void onActivityDestory() {
		// Each view field is null until onCreate runs, so every view is checked before it is
		// unhooked.
		if(cancelButton != null){
			cancelButton.setOnClickListener(null);
			cancelButton = null;
		}
		if(okButton != null){
			okButton.setOnClickListener(null);
			okButton = null;
		}
		if(updateNowButton != null){
			updateNowButton.setOnClickListener(null);
			updateNowButton = null;
		}
		if(noNoticeButton != null){
			noNoticeButton.setOnClickListener(null);
			noNoticeButton = null;
		}
		// Dropping the callbacks and text views releases the caller's objects and the inflated
		// views this dialog holds.
		cancelListener = null;
		okListener = null;
		noNoticeListener = null;
		updateNowListener = null;
		versionNameText = null;
		apkSizeText = null;
		releaseDateText = null;
		contentText = null;
		// Children of both layouts are detached before the references are dropped.
		if(noticeAutoLayout != null){
			noticeAutoLayout.removeAllViews();
			noticeAutoLayout = null;
		}
		if(noticeClickLayout != null){
			noticeClickLayout.removeAllViews();
			noticeClickLayout =  null;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so this has to come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alertdialog_update);
		noticeAutoLayout = (LinearLayout) this.findViewById(R.id.ll_notice_auto);
		noticeClickLayout = (LinearLayout) this.findViewById(R.id.ll_notice_click);
		
		versionNameText = (TextView) this.findViewById(R.id.version_name);
		versionNameText.setText(versionName);
		apkSizeText = (TextView) this.findViewById(R.id.apk_size);
		apkSizeText.setText(apkSize);
		releaseDateText = (TextView) this.findViewById(R.id.release_date);
		releaseDateText.setText(releaseDate);
		contentText = (TextView) this.findViewById(R.id.base_dialog_content_text);
		// Each hyphen becomes a line break, so "-Fix crash-Faster" becomes "\nFix crash\nFaster".
		// Null content hides the text view instead.
		if(content != null){
			contentText.setText(content.replace("-", "\n"));
		}else{
			contentText.setVisibility(View.GONE);
		}
		
		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		noNoticeButton = (Button) this.findViewById(R.id.btn_no_notice);
		updateNowButton = (Button) this.findViewById(R.id.btn_update_now);
		
		//已经点击更新,下载更新包
		if(updateNowListener == null){
			// Exactly one of the two layouts is visible, chosen only by whether an update-now
			// callback was given.
			noticeAutoLayout.setVisibility(View.VISIBLE);
			noticeClickLayout.setVisibility(View.GONE);
		}else{
			noticeAutoLayout.setVisibility(View.GONE);
			noticeClickLayout.setVisibility(View.VISIBLE);
		}
		
		// All four buttons are wired whichever layout is visible; the null checks in the listener
		// cover buttons whose callbacks were not supplied.
		cancelButton.setOnClickListener(buttonClickListener);
		okButton.setOnClickListener(buttonClickListener);
		noNoticeButton.setOnClickListener(buttonClickListener);
		updateNowButton.setOnClickListener(buttonClickListener);
	}
	
	/**
	 * Field initializers run during construction, so this listener already exists when onCreate
	 * attaches it.
	 */
	private android.view.View.OnClickListener buttonClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each known id runs its callback if present and then falls through to dismiss; an
			// unknown id returns without dismissing.
			switch (v.getId()) {
			case R.id.btn_cancel:
				if(cancelListener != null){
					cancelListener.onClick();
				}
				break;
				
			case R.id.btn_no_notice:
				if(noNoticeListener != null){
					noNoticeListener.onClick();
				}
				break;
				
			case R.id.btn_ok:
				if (okListener != null) {
					okListener.onClick();
				}
				break;
			case R.id.btn_update_now:
				if (updateNowListener != null) {
					updateNowListener.onClick();
				}
				break;
			default:
				return;
			}

			dismiss();
		}
	};
	
	/**
	 * Argument-free callback, used once per button.
	 */
	public interface OnDialogListener{
		void onClick();
	}
	
}
