package com.calvivio.shuowan.receiver;

import android.os.Bundle;

/** Installs the finished download, as InstallTextClickListener does. */
class InstallProgressClickListener extends InstallTextClickListener {

	InstallProgressClickListener(DownloadReceiver receiver, Bundle bundle) {
		super(receiver, bundle);
	}
}
