/*
 * Asks, in a dialog, whether to keep downloading the games passed in the intent over mobile data.
 * Dismissing the dialog finishes the activity. A network listener, registered in onCreate and
 * removed in onDestroy, dismisses the dialog and closes the activity once Wi-Fi connects.
 */
package com.calvivio.shuowan.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.observer.NetOberver;

import java.util.List;

public class DialogActivity extends Activity implements NetOberver.OnNetTypeChangeListener
{
	public static final String EXTRA_GAMES = "dialog_games";

	private DownloadNetworkNoticeDialog networkDialog;
	List<DownloadGameInfoBean> games;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast is unchecked; the extra is expected to hold a list of download records.
		games = (List<DownloadGameInfoBean>) getIntent().getSerializableExtra(EXTRA_GAMES);
		// The checkbox listener given to the dialog does nothing.
		networkDialog = new BatchDownloadDialog(this, this, false,
		"当前使用的是移动网络,是否继续下载?", new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){}
		});
		networkDialog.show();
		// The button texts are set after show() on the same dialog.
		networkDialog.setConfirmText("继续下载");
		networkDialog.setCancelText("取消下载");
		networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
		NetOberver.getInstance().addNetTypeChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		NetOberver.getInstance().removeNetTypeChangeListener(this);
	}
	
	@Override
	public void onNetChange(boolean isNetConnect, boolean isWifi)
	{
		// Only a connected Wi-Fi network closes the dialog; mobile data or losing the network
		// leaves it open.
		if (isNetConnect && isWifi)
		{
			if (networkDialog != null)
			{
				networkDialog.dismiss();
				finish();
			}
		}
	}
}
