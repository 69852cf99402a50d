/*
 * Sex picker with two tappable rows and no button bar. A tap marks that row selected, clears the
 * other and reports PersonalInfoActivity.SEX_MAN or SEX_WOMAN to the listener, without dismissing
 * the dialog. setCurrentChoose presets the highlight from a text value and needs initCenterView to
 * have built the rows first.
 */
package com.calvivio.shuowan.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.PersonalInfoActivity;
import com.calvivio.shuowan.utils.DisplayUtils;

public class AlertDialogChooseSex extends BaseDialog implements View.OnClickListener {

	public interface OnClickChooseListener {
		void onClickChooseListener(int type);
	}

	private LinearLayout mMaleLayout;
	private LinearLayout mFemaleLayout;

	private OnClickChooseListener listener;

	public AlertDialogChooseSex(Context context, OnClickChooseListener listener) {
		super(context, "");
		this.listener = listener;
	}

	/**
	 * 选择男
	 */
	private void selectMale() {
		// Exactly one row is selected at a time, because selectMale and selectFemale each set both
		// flags.
		mMaleLayout.setSelected(true);
		mFemaleLayout.setSelected(false);
	}

	/**
	 * 选择女
	 */
	private void selectFemale() {
		mMaleLayout.setSelected(false);
		mFemaleLayout.setSelected(true);
	}

	@Override
	protected int centerViewId() {
		return R.layout.layout_dialog_set_sex;
	}

	@Override
	protected void initCenterView(View view) {
		setTitleText("性别选择");
		mBtnLayout.setVisibility(View.GONE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (DisplayUtils.screenWidth(getContext()) * 0.9);
		getWindow().setAttributes(lp);

		mMaleLayout = (LinearLayout) view.findViewById(R.id.laytou_dialog_sex_nan);
		mFemaleLayout = (LinearLayout) view.findViewById(R.id.laytou_dialog_sex_nv);
		// 监听性别选择
		mMaleLayout.setOnClickListener(this);
		mFemaleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The selection is updated before the callback, so the highlight changes even when there
		// is no listener.
		switch (v.getId()) {
			case R.id.laytou_dialog_sex_nan:
				selectMale();
				if (listener != null) {
					listener.onClickChooseListener(PersonalInfoActivity.SEX_MAN);
				}
				break;
			case R.id.laytou_dialog_sex_nv:
				selectFemale();
				if (listener != null) {
					listener.onClickChooseListener(PersonalInfoActivity.SEX_WOMAN);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onClickConfirmBtn() {

	}

	@Override
	protected void release() {
		mMaleLayout = null;
		mFemaleLayout = null;
	}

	/**
	 * 设置当前选择的性别
	 */
	public void setCurrentChoose(String sex) {
		// Only the exact string "男" selects male; any other text, and null, selects female.
		if ("男".equals(sex)) {
			selectMale();
		} else {
			selectFemale();
		}
	}
}
