/*
 * Network notice dialog for the game update screen. Its confirm button runs the base confirm
 * handling and then opens the system Wi-Fi settings.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.utils.ActivityUtils;

/**
 * WIFI设置提示对话框
 */
class WifiSettingNoticeDialog extends DownloadNetworkNoticeDialog
{
    private final GameUpdateActivity activity;
    
    WifiSettingNoticeDialog(GameUpdateActivity activity, Context context, boolean hasUnloadGame, String unloadedSize, CompoundButton.OnCheckedChangeListener itemSelectListener)
    {
        super(context, hasUnloadGame, unloadedSize, itemSelectListener);
        this.activity = activity;
    }
    
    @Override
    protected void onClickConfirmBtn()
    {
        super.onClickConfirmBtn();
        // Settings are launched from the GameUpdateActivity given at construction, not from the
        // dialog's own context.
        ActivityUtils.startWifiSetting(activity);
    }
    
}
