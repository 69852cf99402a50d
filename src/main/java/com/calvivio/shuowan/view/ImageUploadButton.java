/*
 * A TextView that shows one of four upload states: waiting, percent progress, success or failure.
 * The upload callbacks each map to one private updater. Each updater sets the label, background
 * and text color, and records the matching UploadImageManager state constant in mState, which
 * getState exposes. The callbacks accept a file path but do not read it.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.manager.UploadImageManager;
import com.calvivio.shuowan.utils.ToastUtils;

public class ImageUploadButton extends TextView{
	public ImageUploadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 显示图片的路径*/
	private String mFilePath;
	/** 上传按钮当前的状态*/
	private int mState;

	/**
	 * 上传开始，刷新状态
	 */
	public void onStart(String filePath){
		// A start shows as 0% and sets the progress state.
		updateViewProgress(0);
	}
	/**
	 * prepare
	 */
	public void onPrepare(String filePath){
		updateViewWait();
	}
	/**
	 * progress
	 */
	public void onProgress(String filePath, int progress){
		updateViewProgress(progress);
	}
	public void onSucess(String filePath, String responseStr){
		updateViewSucess();
	}
	public void onFail(String filePath){
		updateViewFail();
	}
	
	public void onError(String filePath, String msg){
		updateViewFail();
		// An error shows the same as a failure and also toasts the supplied message.
		ToastUtils.showShortToast(getContext(), msg);
	}
	
	/** 设置按钮的基本状态，并设置需要显示的图片的绝对路径*/
	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
		// Setting a path always puts the button back into the waiting state.
		updateViewWait();
	}
	
	/**
	 * Returns the constant from the last updater that ran, or 0 if none has run.
	 */
	public int getState(){
		return mState;
	}

	/** 更新按钮的显示状态 */
	private void updateViewWait(){
		setText("等待..");
		setBackgroundResource(R.drawable.image_upload_btn_bg);
		setTextColor(Color.parseColor("#6B6B6B"));
		mState = UploadImageManager.STATE_WAIT;
	}
	private void updateViewProgress(int progress){
		setText(progress + "%");
		setBackgroundResource(R.drawable.image_upload_btn_bg);
		setTextColor(Color.parseColor("#6B6B6B"));
		mState = UploadImageManager.STATE_PROGRESS;
	}
	private void updateViewSucess(){
		setText("更换");
		setBackgroundResource(R.drawable.image_upload_btn_bg);
		setTextColor(Color.parseColor("#6B6B6B"));
		mState = UploadImageManager.STATE_SUCESS;
	}
	private void updateViewFail(){
		setText("重试");
		setBackgroundResource(R.drawable.image_upload_btn_red_bg);
		setTextColor(Color.parseColor("#DD7575"));
		mState = UploadImageManager.STATE_FAIL;
	}
}
