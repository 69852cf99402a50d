package com.calvivio.shuowan.activities.my;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.calvivio.shuowan.utils.ToastUtils;

/**
 * "相册" in the avatar dialog: the picked image comes back to HomePageActivity with request code 2.
 */
class AlbumClickListener implements View.OnClickListener {
	private HomePageActivity activity;
	private AlertDialog dialog;

	AlbumClickListener(HomePageActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			activity.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShortToast(activity, "请检查相册是否可用！");
		}
	}
}
