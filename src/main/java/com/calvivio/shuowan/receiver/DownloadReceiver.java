/*
 * Updates the download progress shown in views under one root view when a broadcast carries url,
 * completeSize and size extras. onReceive first checks that Gvariable.downloads holds a task for
 * the url. updateProgress then converts the byte counts to megabytes and finds up to four views by
 * tags built from the url (_text, _tt, _bar, _pro). It sets each view to a percentage, to 安装 with
 * an install click listener when complete, or to 继续 when the task's state is 3.
 */
package com.calvivio.shuowan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.downloader.gvariable.Gvariable;
import com.downloader.task.DownloadTask;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.view.RoundProgressBar;
import com.calvivio.shuowan.view.WZSWProgressBar;

import java.math.BigDecimal;

/**
 * 各个判断进度的广播接收者
 */
public class DownloadReceiver extends BroadcastReceiver {

	Context context;
	private View rootView;

	public DownloadReceiver(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * 保留两位小数
	 */
	private float roundFloat(float f) {
		BigDecimal b = new BigDecimal(f);
		// Half up, so 12.3456 becomes 12.35.
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	private void updateProgress(Bundle b) {

		int completeSize = b.getInt("completeSize");// 下载了的文件大小
		int size = b.getInt("size");// 文件大小
		String durl = b.getString("url");// 获取url地址

		// 取出对应的下载任务
		DownloadTask dtask = (DownloadTask) Gvariable.downloads.get(durl);
		int state = dtask.getState();

		// The integer division by 1024 runs first and truncates to whole kilobytes, then the float
		// division gives megabytes: 3,670,016 bytes becomes 3584, then 3.5. Percentages are
		// computed from these two-decimal values, so 3.5 of 7.0 shows 50.0%.
		float completeFloat_mb = roundFloat(completeSize / 1024 / 1024.0F);
		float sizeFloat_mb = roundFloat(size / 1024 / 1024.0F);
		// 批量修改下载状态
		TextView tv = (TextView) rootView.findViewWithTag(durl + "_text");
		if (tv != null) {
			tv.setText(roundFloat(completeFloat_mb * 100 / sizeFloat_mb) + "%");
			// In each of the four blocks, completion is detected only when the byte counts are
			// exactly equal. The percentage just set is then replaced by 安装, and a click listener
			// holding the same bundle is attached.
			if (completeSize == size) {
				tv.setText("安装");
				tv.setOnClickListener(new InstallTextClickListener(this, b));
			} else {
				if (state == 3) {
					tv.setText("继续");
				}
			}
		}

		Button button = (Button) rootView.findViewWithTag(durl + "_tt");
		if (button != null) {
			button.setText(roundFloat(completeFloat_mb * 100 / sizeFloat_mb) + "%");
			if (completeSize == size) {
				button.setText("安装");
				button.setOnClickListener(new InstallButtonClickListener(this, b));
			} else {
				if (state == 3) {
					button.setText("继续");
				}
			}
		}

		RoundProgressBar tv_pr = (RoundProgressBar) rootView
				.findViewWithTag(durl + "_bar");
		if (tv_pr != null) {
			int progress = (int) ((completeFloat_mb * 100) / sizeFloat_mb);
			// Any exception while updating the round bar is swallowed, so the _pro bar below is
			// still updated.
			try {
				tv_pr.setProgress(progress);
				tv_pr.setText(roundFloat(completeFloat_mb * 100 / sizeFloat_mb)
						+ "%");

				tv_pr.setStaticIconId(R.drawable.autoupdate_progress_download_press);
				if (completeSize == size) {
					tv_pr.setText("安装 ");
					tv_pr
							.setStaticIconId(R.drawable.autoupdate_progress_download_done_press);

					tv_pr.setOnClickListener(new InstallBarClickListener(this, b));
				} else {
					if (state == 3) {
						tv_pr.setText("继续");
						tv_pr
								.setStaticIconId(R.drawable.autoupdate_progress_download_continue);
					}
				}

			} catch (Exception e) {

			}
		}

		WZSWProgressBar progressBar = (WZSWProgressBar) rootView.findViewWithTag(durl
				+ "_pro");
		if (progressBar != null) {
			progressBar.setProgress((int) ((completeFloat_mb * 100) / sizeFloat_mb));
			progressBar.setText(roundFloat(completeFloat_mb * 100 / sizeFloat_mb) + "%");
			progressBar.setStaticIconId(R.drawable.autoupdate_progress_download);
			if (completeSize == size) {
				progressBar.setText("安装 ");
				progressBar.setStaticIconId(R.drawable.autoupdate_progress_download_done_press);
				progressBar.setOnClickListener(new InstallProgressClickListener(this, b));
			} else {
				if (state == 3) {
					progressBar.setText("继续");
					progressBar.setStaticIconId(R.drawable.autoupdate_progress_download_continue);
				}
			}
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Any exception, including one from a missing extras bundle, lands in the catch and
			// only prints a stack trace. A failure before updateProgress leaves the views as they
			// were.
			this.context = context;
			Bundle b = intent.getExtras();
			String durl = b.getString("url");// 获取url地址
			// 没有对应的下载任务时抛出异常，不更新界面
			((DownloadTask) Gvariable.downloads.get(durl)).getState();

			updateProgress(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
