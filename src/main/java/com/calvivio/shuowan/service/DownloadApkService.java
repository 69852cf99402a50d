package com.calvivio.shuowan.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.network.download.DownloadGameNotification;
import com.calvivio.shuowan.network.download.DownloadProgressNotifyManager;
import com.calvivio.shuowan.network.download.DownloadThreadPool;
import com.calvivio.shuowan.network.download.IDownloadProgress;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;

import java.util.Iterator;

/**
 * download manager Service
 */
public class DownloadApkService extends BaseService implements IDownloadProgress {
    private static NotificationManager notificationManager = null;


    private void startForegroundNotification(Context context) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_app_run);
        final Intent runIntent = new Intent(context, MainActivity.class);
        runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                runIntent, 0);
        Notification notification;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id9999998",
                    "channel_name9999998", NotificationManager.IMPORTANCE_LOW);
            channel.canBypassDnd();
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.canShowBadge();
            channel.enableVibration(false);
            channel.getGroup();
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel_id9999998");
            builder.setContentTitle("说玩手游宝下载器");
            builder.setSmallIcon(R.mipmap.icon_small);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(views);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            Notification n = new Notification();
            n.tickerText = "说玩手游宝下载器";
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.icon_small);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(views);
            builder.setContentIntent(pendingIntent);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
        }

        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(9999998, notification);
    }

    @Override
    public boolean contains(String packageName) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification(this);

        DownloadThreadPool.getInstance();
        DownloadManager.getInst().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInst().removeListener(this);
        DownloadThreadPool.getInstance().destroy();

        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(9999998);
    }

    @Override
    public void onInstall(String packageName) {

    }

    @Override
    public void onRemove(String packageName) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadThreadPool.getInstance();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDownloadWait(DownloadGameInfoBean bean) {

    }

    @Override
    public void onDownloadStart(DownloadGameInfoBean bean) {
        cancelNotification(bean);
        DownloadProgressNotifyManager.getInstance().mDownloadGameNotifications.add(new DownloadGameNotification(this, bean));
    }

    @Override
    public void onDownloadProgress(DownloadGameInfoBean bean) {
        for (DownloadGameNotification notification : DownloadProgressNotifyManager.getInstance().mDownloadGameNotifications) {
            if (notification.getUrl().equals(bean.getGameDownloadUrl())) {
                notification.updateProgress(bean);
            }
        }
    }

    /**
     * 取消该游戏的下载进度通知栏
     */
    private void cancelNotification(DownloadGameInfoBean bean) {
        Iterator<DownloadGameNotification> iterator = DownloadProgressNotifyManager.getInstance().mDownloadGameNotifications.iterator();
        while (iterator.hasNext()) {
            DownloadGameNotification notification = iterator.next();
            if (notification.getUrl().equals(bean.getGameDownloadUrl())) {
                notification.toCancelNotify();
                iterator.remove();
            }
        }
    }

    @Override
    public void onDownloadDelete(DownloadGameInfoBean bean) {
        cancelNotification(bean);
        if(DownloadManager.getInst().getDownloadingCount() == 0)
            ActivityUtils.stopDownloadApkService(ShuoWanApplication.getAppContext());
    }

    @Override
    public void onDownloadFailed(DownloadGameInfoBean bean, String failReason) {
        cancelNotification(bean);
        NotificationIdUtil.noticeSuccessOrFail(this, bean.getGameName() + "下载失败", failReason,
                NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.getGameId()), false);
        if(DownloadManager.getInst().getDownloadingCount() == 0)
            ActivityUtils.stopDownloadApkService(ShuoWanApplication.getAppContext());
    }

    @Override
    public void onDownloadEnd(DownloadGameInfoBean bean) {
        cancelNotification(bean);
        NotificationIdUtil.noticeSuccessOrFail(this, bean.getGameName() + "下载完成", "点击安装",
                NotificationIdUtil.getDownloadSuccessOrFailNotifyId(bean.getGameId()), true);
        if(DownloadManager.getInst().getDownloadingCount() == 0)
            ActivityUtils.stopDownloadApkService(ShuoWanApplication.getAppContext());
    }

    @Override
    public void onDownloadPaused(DownloadGameInfoBean bean) {
        cancelNotification(bean);
        if(DownloadManager.getInst().getDownloadingCount() == 0)
            ActivityUtils.stopDownloadApkService(ShuoWanApplication.getAppContext());
    }
}
