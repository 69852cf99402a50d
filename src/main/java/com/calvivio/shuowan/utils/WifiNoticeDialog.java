package com.calvivio.shuowan.utils;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;

final class WifiNoticeDialog extends DownloadNetworkNoticeDialog {
	final Context context;

	/**
	 * The first context builds the dialog; context1 is kept to open Wi-Fi settings after confirm.
	 */
	WifiNoticeDialog(Context context, boolean immediately, String noticeMsg, CompoundButton.OnCheckedChangeListener listener,final Context context1) {
		super(context, immediately, noticeMsg, listener);
		this.context = context1;
	}

	@Override
	protected void onClickConfirmBtn() {
		// Base handling runs first, then the settings screen opens.
		super.onClickConfirmBtn();
		ActivityUtils.startWifiSetting(context);
	}
}
