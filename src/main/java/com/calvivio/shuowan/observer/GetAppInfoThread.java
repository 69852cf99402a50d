package com.calvivio.shuowan.observer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Lists the installed user apps off the main thread and asks, on the main thread, whether each one
 * is a game.
 */
class GetAppInfoThread extends Thread {
	private GameInstalledObserver observer;

	GetAppInfoThread(GameInstalledObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		List<PackageInfo> packages = observer.mContext.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				final String packageName = info.packageName;
				observer.mHandler.post(new Runnable() {
					@Override
					public void run() {
						observer.checkIsGame(packageName);
					}
				});
			}
		}
	}
}
