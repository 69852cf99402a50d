package com.calvivio.shuowan.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.view.AlertDialogExit;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, ExitActivityObserver.ExitActivityObserverAction
{

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private Button btnCancel;

	private void initCamera(SurfaceHolder surfaceHolder)
	{
		try
		{
			// Any exception while opening shows the permission dialog and returns before a handler
			// exists, so no decoding starts on this resume.
			CameraManager.get().openDriver(surfaceHolder);
		}
		catch (Exception ioe)
		{
			new AlertDialog.Builder(CaptureActivity.this).setMessage("摄像头启动失败，请尝试在手机应用权限管理中打开权限").setPositiveButton("确定", null).show();
			return;
		}
		// The handler is created once per resume; onPause nulls it, so the next initCamera builds
		// a new one.
		if (handler == null)
		{
			handler = new CaptureActivityHandler(CaptureActivity.this, decodeFormats, characterSet);
		}
	}

	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	public void handleDecode(Result rawResult, Bitmap barcode)
	{
		inactivityTimer.onActivity();
		final String resultString = rawResult.getText();//二维码结果
		// Empty text counts as a failed scan and closes the scanner.
		if (resultString.equals(""))
		{
			Toast.makeText(CaptureActivity.this, "扫描失败!", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			//纯数字：不超过10位且在整型范围内才作为游戏id打开
			if (CommonHelper.isNumeric(resultString))
			{
				// The length test runs first and short-circuits, so text of 11 or more digits
				// never reaches Long.parseLong. Example: "123" opens game 123, while "2147483648"
				// has 10 digits but exceeds Integer.MAX_VALUE and shows the not-found toast.
				if ((resultString.length() < 11) && (Long.parseLong(resultString) <= Integer.MAX_VALUE))
				{
					ActivityUtils.startNormalGameDetailActivity(CaptureActivity.this, null, resultString);
				}
				else
				{
					ToastUtils.showShortToast(CaptureActivity.this, "找不到该游戏");
				}
				finish();
			}
			else if (resultString.contains("/id/"))
			{
				String iid = "";
				if (resultString.substring(resultString.indexOf("/id/") + 4).contains("/"))
				{
					iid = resultString.substring(resultString.indexOf("/id/") + 4, resultString.indexOf("/id/") + 4
							+ resultString.substring(resultString.indexOf("/id/") + 4).indexOf("/"));
				}
				else if (resultString.substring(resultString.indexOf("/id/") + 4).contains("."))
				{
					iid = resultString.substring(resultString.indexOf("/id/") + 4, resultString.indexOf("/id/") + 4
							+ resultString.substring(resultString.indexOf("/id/") + 4).indexOf("."));
				}
				else
				{
					iid = resultString.substring(resultString.indexOf("/id/") + 4);
				}

				// A numeric id opens the game page; a failed launch shows the not-found toast
				// instead of propagating, and the scanner closes either way.
				if (CommonHelper.isNumeric(iid))
				{
					try
					{
						ActivityUtils.startNormalGameDetailActivity(CaptureActivity.this, null, iid);
					}
					catch (Exception e)
					{
						ToastUtils.showShortToast(CaptureActivity.this, "找不到该游戏");
					}
					finish();
				}

			}
			else if (resultString.contains("http://"))
			{
				AlertDialogExit dialog = new AlertDialogExit(CaptureActivity.this, null, "提示", "是否使用浏览器打开以下网址：" + resultString, "取消", "打开", new AlertDialogExit.OnDialogListener()
				{
					@Override
					public void onClick()
					{
						finish();
					}
				}, new AlertDialogExit.OnDialogListener()
				{
					@Override
					public void onClick()
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(resultString));
						startActivity(intent);
						finish();
					}
				});
				dialog.show();
			}
			else
			{
				// Any other content is shown in a long toast before the scanner closes.
				Toast.makeText(CaptureActivity.this, "扫描内容：" + resultString, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * 
	 * <p> Description: 获取handler。</p>
	 */
	public Handler getHandler()
	{
		return handler;
	}

	public void drawViewfinder()
	{
		viewfinderView.refresh();
	}

	/**
	 * Callback registered with ExitActivityObserver in onCreate; each resource is nulled after
	 * release, so a repeated call skips it.
	 */
	@Override
	public void onActivityDestory()
	{
		if (inactivityTimer != null)
		{
			inactivityTimer.shutdown();
			inactivityTimer = null;
		}
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (btnCancel != null)
		{
			btnCancel.setOnClickListener(null);
			btnCancel = null;
		}
		viewfinderView = null;
		decodeFormats = null;

	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.camera);
		// CameraManager is initialized here, before onResume and onPause call CameraManager.get().
		CameraManager.init(getApplication());
		ExitActivityObserver.getInst().addExitActivityObserverAction(this, this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		btnCancel = (Button) findViewById(R.id.btn_cancel_scan);
		// hasSurface starts false, so the first onResume registers the surface callback instead of
		// opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onDestroy()
	{
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (handler != null)
		{
			handler.quitSynchronously();
			handler = null;
		}
		// The camera is released on every pause and reopened by the next initCamera.
		CameraManager.get().closeDriver();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("二维码扫描界面");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause is used at once; otherwise opening waits for
		// surfaceCreated. SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on Android before
		// 3.0 and ignored on later versions.
		if (hasSurface)
		{
			initCamera(surfaceHolder);
		}
		else
		{
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		btnCancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("二维码扫描界面");

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The flag keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Clearing the flag makes the next onResume wait for a new surface.
		hasSurface = false;
	}
}
