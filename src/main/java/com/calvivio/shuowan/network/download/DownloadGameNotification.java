/*
 * Shows one game download as a custom-layout status bar notification and keeps it current. The
 * constructor fills the RemoteViews with the progress bar, percentage, byte sizes and title,
 * builds the notification with a tap intent to the download manager screen, and posts it. It then
 * starts an asynchronous icon load that reposts once the bitmap arrives. updateProgress rewrites
 * the same RemoteViews and reposts, and toCancelNotify removes the notification. Posting,
 * cancelling and the PendingIntent request code all use the id derived from the game id, so each
 * game owns one notification slot that repeated posts replace.
 */
package com.calvivio.shuowan.network.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.NotificationIdUtil;

@SuppressWarnings("deprecation")
public class DownloadGameNotification {
	private Context context;
	private Notification notification;
	/**
	 * The built notification holds this same layout object, so every update changes it in place
	 * and reposts to refresh the display.
	 */
	private RemoteViews remoteViews;
	private DownloadGameInfoBean gameInfo;
	private String iconUrl;
	public DownloadGameNotification(Context context, DownloadGameInfoBean gameInfo) {
		this.iconUrl = gameInfo.getGameIconUrl();
		this.context = context;
		this.gameInfo = gameInfo;
		this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_down_layout);
		setProgressValues(this.gameInfo.getCurrentPos(), this.gameInfo.getEndPos());
		// The percentage is current*100.0/end; for example, 512 of 2048 bytes gives 25.0 before
		// doubleDeal formats it.
		this.remoteViews.setTextViewText(R.id.tv_notification_ponit, CommonHelper.doubleDeal(this.gameInfo.getCurrentPos()*100.0/this.gameInfo.getEndPos()) + "%");
		this.remoteViews.setTextViewText(R.id.tv_notification_title, decorateName(this.gameInfo.getGameName()) + "正在下载");
		this.remoteViews.setTextViewText(R.id.tv_notification_size, CommonHelper.formatSize(this.gameInfo.getCurrentPos()) + "/" + CommonHelper.formatSize(this.gameInfo.getEndPos()));
		Intent intent = new Intent(this.context, DownloadManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("current_tab", 0);
		// The per-game id serves as the request code, which keeps each game's PendingIntent
		// distinct; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		PendingIntent contentIntent = PendingIntent.getActivity(this.context, NotificationIdUtil.getDownloadGameNotifyId(this.gameInfo.getGameId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.mipmap.icon_small);
		builder.setTicker(decorateName(this.gameInfo.getGameName()) + "正在下载");
		builder.setWhen(System.currentTimeMillis());
		builder.setContent(remoteViews);
		builder.setContentIntent(contentIntent);
		// build() is available from API 16; older platforms fall back to getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		// The plain assignment replaces any other flags; auto-cancel removes the notification when
		// the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The notification is posted before the icon loads, so the text and progress appear
		// without waiting for the image.
		postNotification();
		loadIcon();
	}
	
	private String decorateName(String name){
		return "<<" + name + ">>";
	}
	
	/**
	 * The progress bar takes int values, so both values are shifted right by the same amount until
	 * the maximum fits. For example, an end of 6,000,000,000 needs shift 2, giving a max of
	 * 1,500,000,000, and a current of 3,000,000,000 becomes 750,000,000, which keeps the 50%
	 * ratio.
	 */
	private void setProgressValues(long current, long end) {
		int shift = 0;
		while ((end >> shift) > Integer.MAX_VALUE) {
			shift++;
		}
		remoteViews.setProgressBar(R.id.pb_notification_progress, (int) (end >> shift), (int) (current >> shift), false);
	}
	
	private void loadIcon(){
		final String newIcon = gameInfo.getGameIconUrl();
		
		// An empty or null URL leaves the layout's default image in place.
		if(!TextUtils.isEmpty(newIcon)){
			iconUrl = newIcon;
			GlideImageLoadUtils.loadImage(context, newIcon, new GlideImageLoadUtils.OnLoadImageListener() {
				
				@Override
				public void onSucess(Bitmap bitmap, String imageURL) {
					// The notification must be reposted because a RemoteViews change reaches the
					// status bar only on the next notify.
					remoteViews.setBitmap(R.id.iv_notification_header, "setImageBitmap", bitmap);
					postNotification();
				}
				
				// A failed load leaves the notification as already posted.
				@Override
				public void onFail(Drawable exception) {
				}
			});
		}
	}
	
	private void postNotification() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NotificationIdUtil.getDownloadGameNotifyId(gameInfo.getGameId()), notification);
	}
	
	public String getUrl() {
		return gameInfo.getGameDownloadUrl();
	}
	
	public void toCancelNotify(){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NotificationIdUtil.getDownloadGameNotifyId(gameInfo.getGameId()));
	}
	
	/**
	 * The held bean is replaced, so later getUrl, notify and cancel calls use the new one; the
	 * title text is not rewritten.
	 */
	public void updateProgress(DownloadGameInfoBean gameInfo){
		this.gameInfo = gameInfo;
		setProgressValues(gameInfo.getCurrentPos(), gameInfo.getEndPos());
		this.remoteViews.setTextViewText(R.id.tv_notification_ponit, CommonHelper.doubleDeal(gameInfo.getCurrentPos()*100.0/gameInfo.getEndPos()) + "%");
		this.remoteViews.setTextViewText(R.id.tv_notification_size, CommonHelper.formatSize(gameInfo.getCurrentPos()) + "/" + CommonHelper.formatSize(gameInfo.getEndPos()));
		postNotification();
	}
	
}
