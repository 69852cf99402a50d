/*
 * Confirmation dialog for the game update screen. On confirm it runs the base dialog's confirm
 * handling, then queues one download task for each game in the activity's ignoredGames list, then
 * opens the download manager screen.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Context;
import android.widget.CompoundButton;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.dialog.DownloadNetworkNoticeDialog;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.utils.ActivityUtils;

class DownloadAllNoticeDialog extends DownloadNetworkNoticeDialog
{
    private final GameUpdateActivity activity;
    
    DownloadAllNoticeDialog(GameUpdateActivity activity, Context context, boolean hasUnloadGame, String unloadedSize, CompoundButton.OnCheckedChangeListener itemSelectListener)
    {
        super(context, hasUnloadGame, unloadedSize, itemSelectListener);
        this.activity = activity;
    }
    
    @Override
    protected void onClickConfirmBtn()
    {
        super.onClickConfirmBtn();
        for (int i = 0; i < activity.ignoredGames.size(); i++)
        {
            // Each task gets the activity, its shared mHandler and -1. Each element is cast to
            // BaseGameInfoBean, so ignoredGames must hold only that type or the cast throws.
            DownloadManager.getInst().addDownloadTask(activity, activity.mHandler, -1, (BaseGameInfoBean) activity.ignoredGames.get(i));
        }
        ActivityUtils.startDownloadManagerActivity(activity, 0, 0, "", "", "");
    }
    
}
