/*
 * Shows a fixed text of withdrawal rules under the page title; initViews puts the noticeContent
 * string into the layout's text view.
 */
package com.calvivio.shuowan.activities.earn;

import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;

/**
 * 提现须知页面
 */
public class WithdrawNoticeActivity extends BaseTitleActivity {
	private TextView noticeText;
	/**
	 * Two numbered rules joined by a newline, so the text view shows them on separate lines.
	 */
	private String noticeContent="1、通过银行卡提现的每周发放两次（周二和周五），通过支付宝提现的将在3个工作日内处理，请及时查收，支付宝账户需实名认证，没有实名认证的账户提现无法到账。\n"
	                            +"2、提现前请仔细检查自己所填写的收款信息准确无误，支付后由于用户自身问题（如收款账号信息填写错误等）造成的资金冻结、消失，本站概不负责。";

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_withdraw_notice;
	}
	
	@Override
	protected void initViews() {
		noticeText=(TextView) findViewById(R.id.activity_withdraw_notice_text);
		noticeText.setText(noticeContent);
	}

	@Override
	protected void checkPermissions() {
		setTitle("提现须知");
	}

	@Override
	protected void clearContent() {
		super.clearContent();
		// Releases the text view and the notice string when the base class tears down content.
		noticeText=null;
		noticeContent=null;
	}
	
	@Override
	public String setPagerName() {
		return "提现须知";
	}

	@Override
	public String getContentId() {
		return "";
	}

}
