package com.calvivio.shuowan.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.calvivio.shuowan.activities.VideoPlayerActivity;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;

final class VideoNoticeDialog extends DownloadNetworkNoticeDialog {
	final Context context;
	final String title;
	final String videoUrl;

	/**
	 * playerContext starts the player; title and videoUrl travel as the extras "title" and "video_url".
	 */
	VideoNoticeDialog(Context context, boolean immediately, String noticeMsg, CompoundButton.OnCheckedChangeListener listener,final android.content.Context playerContext
			,final String title
			,final String videoUrl) {
		super(context, immediately, noticeMsg, listener);
		this.context = playerContext;
		this.title = title;
		this.videoUrl = videoUrl;
	}

	@Override
	protected void onClickConfirmBtn() {
		super.onClickConfirmBtn();
		Intent mIntent = new Intent(context,VideoPlayerActivity.class);
		mIntent.putExtra("title",title);
		mIntent.putExtra("video_url",videoUrl);
		// playerContext should be an Activity, because starting from another context without
		// FLAG_ACTIVITY_NEW_TASK can throw.
		context.startActivity(mIntent);
	}
}
