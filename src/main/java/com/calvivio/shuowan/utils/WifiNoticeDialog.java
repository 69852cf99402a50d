package com.calvivio.shuowan.utils;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;

final class WifiNoticeDialog extends DownloadNetworkNoticeDialog {
	final Context context;

	/**
	 * The first context builds the dialog; settingsContext is kept to open Wi-Fi settings after confirm.
	 */
	WifiNoticeDialog(Context context, boolean immediately, String noticeMsg, CompoundButton.OnCheckedChangeListener listener,final Context settingsContext) {
		super(context, immediately, noticeMsg, listener);
		this.context = settingsContext;
	}

	@Override
	protected void onClickConfirmBtn() {
		// Base handling runs first, then the settings screen opens.
		super.onClickConfirmBtn();
		ActivityUtils.startWifiSetting(context);
	}
}
