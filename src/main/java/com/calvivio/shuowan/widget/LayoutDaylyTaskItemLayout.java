/*
 * Binds one DaylyTask into a row showing its title, content, reward and a status label. position
 * chooses the mode. With -1, the row shows the plain title and the custom-task states; unsubmitted
 * and rejected tasks get a click that opens task submission, or an AlertCheckPhone dialog when no
 * phone is bound. Any other position numbers the title and shows daily-task states with no click
 * action.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DaylyTask;
import com.calvivio.shuowan.dialog.AlertCheckPhone;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.utils.ActivityUtils;

public class LayoutDaylyTaskItemLayout extends LinearLayout {

	private TextView mTitleText;
	private TextView mContentText;
	private TextView mStateText;
	private TextView mCoinText;
	private ImageView mCoinImage;
	private AlertCheckPhone mAlertCheckPhone;

	public LayoutDaylyTaskItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mTitleText = (TextView) findViewById(R.id.layout_dayly_task_item_title);
		mContentText = (TextView) findViewById(R.id.layout_dayly_task_item_content);
		mCoinText = (TextView) findViewById(R.id.layout_dayly_task_item_coin);
		mStateText = (TextView) findViewById(R.id.layout_dayly_task_item_state_button);
		mCoinImage = (ImageView) findViewById(R.id.layout_dayly_task_item_coin_img);
	
	}

	public void setDaylyTaskBean(final DaylyTask daylyTask, int position) {
		
		// Each call first resets the content colour, the click listener and the label background,
		// so settings from an earlier bind do not carry over.
		mContentText.setTextColor(getResources().getColor(R.color.common_text_gray));
		
		mStateText.setOnClickListener(null);
		mStateText.setBackgroundResource(R.drawable.jiang_hu_comment_bg);
		if (position == -1) {
			mTitleText.setText(daylyTask.daylyTitle);
			if (daylyTask.state == DaylyTask.CUSTOM_UNPOST) {
				mStateText.setText("待提交");
				mStateText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog appears only when the bind flag is 0 and no phone number is
						// stored; either one lets the submission screen open.
						if(UserManager.getInst().getmBindPhone() == 0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum())){
							mAlertCheckPhone = new AlertCheckPhone(getContext(), "提交任务功能需要您账号先绑定手机才能提交！", "game_test_bind", "从试玩游戏进入绑定");
							mAlertCheckPhone.show();
						}else{
							ActivityUtils.startToTaskSubmitActivity(getContext(), daylyTask.daylyId, daylyTask.daylyCoins, daylyTask.daylyContent, daylyTask.type);
						}
					}
				});
			} else if (daylyTask.state == DaylyTask.CUSTOM_WAIT_FOR_CHECK) {
				mStateText.setText("待审核");
			} else if (daylyTask.state == DaylyTask.CUSTOM_COMP) {
				mStateText.setText("已完成");
			} else if (daylyTask.state == DaylyTask.DO_NOT_PASS) {
				mStateText.setText("没通过");
				mStateText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(UserManager.getInst().getmBindPhone() == 0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum())){
							mAlertCheckPhone = new AlertCheckPhone(getContext(), "提交任务功能需要您账号先绑定手机才能提交！", "game_test_bind", "从试玩游戏进入绑定");
							mAlertCheckPhone.show();
						}else{
							ActivityUtils.startToTaskSubmitActivity(getContext(), daylyTask.daylyId, daylyTask.daylyCoins, daylyTask.daylyContent, daylyTask.type);
						}
					}
				});
			}
		} else {
			// The title is numbered from one: position 0 gives "1.", position 2 gives "3.".
			mTitleText.setText((position + 1) + "." + daylyTask.daylyTitle);
			if (position == 0) {
				// Only the first task's content uses the coin colour.
				mContentText.setTextColor(getResources().getColor(R.color.coin_color));
			}
			
			if (daylyTask.state == DaylyTask.TASK_STATE_OUT_OF_DATE) {
				mStateText.setText("已过期");
				// Only the out-of-date state changes the background; the other states keep the one
				// set at the top.
				mStateText.setBackgroundResource(R.drawable.gift_cannot_get_button);
			} else if(daylyTask.state == DaylyTask.TASK_STATE_COMP){
				mStateText.setText("已完成");
			}else if(daylyTask.state == DaylyTask.TASK_STATE_UNDONE){
				mStateText.setText("未完成");
			}
		}
		
		mContentText.setText(daylyTask.daylyContent);
		
		// Voucher tasks hide the coin icon and show the amount with a voucher suffix. Other types
		// show the coin count with a plus sign, for example 50 becomes "+50".
		if (daylyTask.type.equals(DaylyTask.TYPE_VOUCHERS)) {
			mCoinImage.setVisibility(View.GONE);
			mCoinText.setText(daylyTask.daylyCoins + "元抵用券");
		} else {
			mCoinImage.setVisibility(View.VISIBLE);
			mCoinText.setText("+" + daylyTask.daylyCoins);
		}
	}

}
