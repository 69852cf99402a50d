package com.calvivio.shuowan.receiver;

import android.os.Bundle;

/** Installs the finished download, as InstallTextClickListener does. */
class InstallBarClickListener extends InstallTextClickListener {

	InstallBarClickListener(DownloadReceiver receiver, Bundle bundle) {
		super(receiver, bundle);
	}
}
