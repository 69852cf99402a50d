package com.calvivio.shuowan.receiver;

import android.os.Bundle;

/** Installs the finished download, as InstallTextClickListener does. */
class InstallButtonClickListener extends InstallTextClickListener {

	InstallButtonClickListener(DownloadReceiver receiver, Bundle bundle) {
		super(receiver, bundle);
	}
}
