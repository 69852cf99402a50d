package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.upload.UserLogoUpload;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * Progress and result of HomePageActivity's avatar upload. The new icon reaches the screen through
 * UserManager.updateUserIcon, which calls the activity's onIconChange.
 */
class UploadCallback implements UserLogoUpload.IUploadListener {
	private HomePageActivity activity;

	UploadCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadStart(String filePath) {
		if (!activity.isFinishing() && activity.uploadDialog != null) {
			activity.uploadDialog.showDia();
		}
	}

	@Override
	public void onUploadProgress(String filePath, long uploaded, long totalSize) {
		if (!activity.isFinishing() && activity.uploadDialog != null && uploaded <= totalSize) {
			activity.uploadDialog.setProgress((int) uploaded, (int) totalSize);
		}
	}

	@Override
	public void onUploadSucceed(String filePath, String imgUrl) {
		if (!activity.isFinishing()) {
			if (activity.uploadDialog != null) {
				activity.uploadDialog.closDia();
			}
			ToastUtils.showShortToast(activity, "上传成功");
			UserManager.getInst().updateUserIcon(imgUrl);
		}
	}

	@Override
	public void onUploadFailed(String filePath, Object obj) {
		if (!activity.isFinishing()) {
			if (activity.uploadDialog != null) {
				activity.uploadDialog.closDia();
			}
			ToastUtils.showShortToast(activity, "上传失败");
		}
	}
}
