/*
 * Scans codes with a ZBarView and routes the decoded text. onStart starts spotting and the camera,
 * onStop stops the camera, and onDestroy releases the scan view before the base teardown. A
 * decoded string containing giftid= opens gift detail, and one containing gameid= opens game
 * detail. Any other string shows a dialog offering to open it in a browser. The screen finishes
 * right after routing, or, in the browser case, only when that dialog is dismissed. Empty results
 * show a failure toast and finish.
 */
package com.calvivio.shuowan.activities.search;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.dialog.SaoYiSaoNoticeDialog;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.zbarcode.core.QRCodeView;
import com.calvivio.shuowan.zbarcode.zbar.ZBarView;

/**
 * 扫一扫界面
 */
public class SaoYiSaoActivity extends BaseTitleActivity implements QRCodeView.Delegate
{
    private QRCodeView scanView;
    
    @Override
    protected void initViews()
    {
        // The field is typed as the QRCodeView base, while the layout view is cast to the ZBarView
        // implementation.
        scanView = (ZBarView) findViewById(R.id.activity_sao_yi_sao_zbarview);
        scanView.setDelegate(this);
    }
    
    @Override
    protected void checkPermissions()
    {
        setTitle("扫一扫");
    }
    
    @Override
    public String getContentId()
    {
        return "";
    }
    
    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_sao_yi_sao;
    }
    
    @Override
    protected void onDestroy()
    {
        scanView.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onScanQRCodeOpenCameraError()
    {
        ToastUtils.showShortToast(this, "打开相机出错");
    }
    
    @Override
    public void onScanQRCodeSuccess(String result)
    {
        // The device vibrates for every callback, including empty results, before any checks run.
        CommonHelper.startVibrator(this, 200);
        if (TextUtils.isEmpty(result))
        {
            ToastUtils.showShortToast(this, "扫描失败!");
        }
        else
        {
            // The gift marker is tested first, so a string containing both giftid= and gameid=
            // opens the gift page.
            if (result.contains("giftid="))
            {
                // 7 is the length of "giftid=". The id runs from the marker up to the next "&", so
                // "a?giftid=12&x=1" gives "12".
                String giftID = cutAtAmpersand(result.substring(result.indexOf("giftid=") + 7));
                ActivityUtils.startGiftDetailActivity(this, giftID, false);
            }
            else if (result.contains("gameid="))
            {
                // Same rule as for gifts: 7 skips "gameid=" and the id ends at the next "&".
                String gameID = cutAtAmpersand(result.substring(result.indexOf("gameid=") + 7));
                ActivityUtils.startNormalGameDetailActivity(this, null, gameID);
            }
            else
            {
                // The whole scanned string is shown in the prompt and also handed to the dialog as
                // the URL to open.
                SaoYiSaoNoticeDialog saoYiSaoNoticeDialog = new SaoYiSaoNoticeDialog(this, "是否使用浏览器打开以下网址：" + result);
                saoYiSaoNoticeDialog.setUrl(result);
                saoYiSaoNoticeDialog.show();
                saoYiSaoNoticeDialog.setTitleText("提示");
                saoYiSaoNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        finish();
                    }
                });
                // Returning here skips the finish below, so the screen stays open behind the
                // dialog until onDismiss finishes it.
                return;
            }
        }
        finish();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Spotting is started before the camera in onStart, and the camera is stopped in onStop,
        // so each return to the foreground restarts both.
        scanView.startSpotAndShowRect();
        scanView.startCamera();
    }
    
    @Override
    protected void onStop()
    {
        scanView.stopCamera();
        super.onStop();
    }
    
    @Override
    public String setPagerName()
    {
        return "扫一扫界面";
    }
    
    private static String cutAtAmpersand(String value)
    {
        // Without an ampersand the whole remainder is kept: "gameid=7" yields "7", and a bare
        // "gameid=" yields an empty id.
        int end = value.indexOf('&');
        return end < 0 ? value : value.substring(0, end);
    }
    
}
