package com.calvivio.shuowan.activities.my;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;

/**
 * "拍照" in the avatar dialog: the camera writes into photoFile, and the result comes back to
 * HomePageActivity with request code 1.
 */
class PhotoClickListener implements View.OnClickListener {
	private HomePageActivity activity;
	private AlertDialog dialog;

	PhotoClickListener(HomePageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (!CommonHelper.checkSDCard(activity)) {
			ToastUtils.showShortToast(activity, "未找到存储卡，无法存储照片！");
			return;
		}
		activity.photoFile = new File(CommonHelper.getFileJPGPath(activity, System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		try {
			activity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShortToast(activity, "请检查相机是否可用！");
		}
	}
}
