package com.calvivio.shuowan.receiver;

import android.os.Bundle;
import android.view.View;

import com.calvivio.shuowan.utils.CommonHelper;

/**
 * "安装" on a finished download: installs the APK the broadcast names ("localfile"). The button,
 * round bar and progress bar listeners do the same.
 */
class InstallTextClickListener implements View.OnClickListener {
	private DownloadReceiver receiver;
	private Bundle bundle;

	InstallTextClickListener(DownloadReceiver receiver, Bundle bundle) {
		this.receiver = receiver;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {
		CommonHelper.installApk(receiver.context, bundle.getString("localfile"));
	}
}
