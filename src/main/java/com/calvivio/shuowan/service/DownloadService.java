/*
 * Downloads one game APK at a time into the external download directory, shows its progress in a
 * custom notification and opens the system installer when the file is complete. onStartCommand
 * checks the request, builds the shared notification and starts a downloadThread. That thread
 * streams the file through downloadFile, which rewrites the notification as bytes arrive, and then
 * posts the outcome to downloadHandler on the main thread. gameList, the notification builder,
 * contentView and stopDownloadGameId are shared between the main thread and the worker. A
 * stopDownload broadcast sets stopDownloadGameId, which both the read loop and the worker's final
 * branch check.
 */
package com.calvivio.shuowan.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.httpimageutil.PicUtil;
import com.calvivio.shuowan.receiver.NotificationBroadcastReceiver;
import com.calvivio.shuowan.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadService extends Service {
    /** 下载完成 ,下载失败 **/
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * Set in onStartCommand only while external storage is mounted; otherwise they keep earlier
     * values, null at first.
     */
    private File downloadDir = null;
    private File downloadFile = null;
    private NotificationManager downloadNotificationManager = null;
    private NotificationCompat.Builder downloadNotification = null;
    private Intent downloadIntent = null;
    private PendingIntent downloadPendingIntent = null;
    /**
     * Requested games, and the head is the one being downloaded. Entries are added only while the
     * list is empty, so it holds at most one game. The handler and CommandReceiver remove entries.
     */
    private List<Game> gameList = Collections.synchronizedList(new ArrayList<Game>());;
    private boolean flag = true;

    /** 下载的文字 **/
    private String download_start;
    private String download_doing;
    private String download_state;
    private String download_state_fail;

    /** 广播接收 **/
    CommandReceiver cmdReceiver;

    /** 1.下载url 2.游戏名字 3.游戏本身的id 4.存放icon **/
    private String download_url;
    private String fileName;
    private int game_id;
    /**
     * Id of the game whose download must stop, or 0 for none. It is volatile because the receiver
     * writes it on the main thread while the worker polls it and resets it.
     */
    private volatile int stopDownloadGameId;
    Bitmap icon;
    RemoteViews contentView;
    Intent intentBroadcast;
    Game game;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        /** 获取软件名字和下载路径 **/
        if (intent != null) {
            fileName = intent.getStringExtra("filename");
            download_url = intent.getStringExtra("downloadurl");
            icon = PicUtil.getDiskBitmap(intent.getStringExtra("iconurl"));
            // A missing gameid gives 0. A notification is still posted below, but no Game is
            // queued and no thread starts.
            game_id = intent.getIntExtra("gameid", 0);
        }

        // Stops the service when there is no intent, no file name, or a name whose .apk would land
        // outside the download directory.
        if (intent == null || fileName == null || fileName.equals("") || !isInDownloadDir(fileName)) {
            stopSelf();
        } else {
            // A request is accepted only when gameList is empty; otherwise it is refused with a
            // toast. The fields set below therefore describe the single active download.
            if (gameList != null && gameList.size() == 0) {
                download_start = "开始下载";
                download_doing = "正在下载";
                download_state = "下载完成,点击安装。";
                download_state_fail = "下载失败";

                /** sd卡已挂载时放在sd卡中 **/
                if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {

                    downloadDir = new File(Environment.getExternalStorageDirectory(), Global.downloadDir);
                    downloadFile = new File(downloadDir.getPath(), fileName + ".apk");
                }

                /** 设置消息栏中的通知 **/
                downloadNotificationManager = (NotificationManager) DownloadService.this
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                downloadNotification = new NotificationCompat.Builder(DownloadService.this);
                downloadIntent = new Intent();
                // Holds an empty Intent for now; on completion the handler swaps in one that opens
                // the installer.
                downloadPendingIntent = PendingIntent.getActivity(DownloadService.this, 0, downloadIntent, 0);
                downloadNotification.setSmallIcon(R.drawable.download);
                downloadNotification.setTicker(download_start + fileName);
                downloadNotification.setContentIntent(downloadPendingIntent);

                downloadNotification.setContentTitle(download_doing + fileName);
                downloadNotification.setContentText("等待下载");

                /**
                 * 自定义的通知视图
                 **/
                contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
                contentView.setImageViewBitmap(R.id.notification_icon, icon);
                contentView.setTextViewText(R.id.content_title, download_doing + fileName);
                contentView.setTextViewText(R.id.content_text, "等待下载");

                downloadNotification.setContent(contentView);

                // Sent when the user deletes the notification. downloadFile adds the game id and
                // sets this as the delete intent on progress updates.
                intentBroadcast = new Intent(this, NotificationBroadcastReceiver.class);
                intentBroadcast.setAction("notification_cancelled");
                // The notification id is the game id, so later progress and result updates replace
                // this entry.
                downloadNotificationManager.notify(game_id, downloadNotification.build());

                if (game_id != 0) {
                    game = new Game();
                    game.gameId = game_id;
                    game.fileName = fileName;
                    game.icon = icon;
                    game.downloadUrl = download_url;
                    game.downloadFile = downloadFile;
                    game.intentBroadcast = intentBroadcast;

                    // Game.equals compares ids only, so a repeated id is ignored here.
                    if (!gameList.contains(game)) {
                    	
                        // Replaces any earlier CommandReceiver so that only one is registered.
                        // onDestroy unregisters the last one.
                        if (cmdReceiver != null) {
                            unregisterReceiver(cmdReceiver);
                        }
                        cmdReceiver = new CommandReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("stopDownload");
                        registerReceiver(cmdReceiver, intentFilter);

                        gameList.add(game);

                        // After the add above, the new game is the head, so this starts its
                        // worker.
                        if (gameList != null && gameList.size() > 0 && gameList.get(0).gameId == game_id) {
                            downloadThread d = new downloadThread();
                            d.gameId = game_id;
                            d.start();

                        }
                    }
                }
            } else {
            	CommonUtil.showToast(this, "当前任务正在执行");
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Resolves both paths canonically and accepts the name only if name + ".apk" sits directly in
     * the download directory. "game" passes, "a/game" fails because its parent is dir/a, and
     * "../game" fails because its parent is the storage root. An IOException during resolution
     * counts as outside.
     */
    private boolean isInDownloadDir(String name) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), Global.downloadDir).getCanonicalFile();
            File target = new File(dir, name + ".apk").getCanonicalFile();
            return dir.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the head of gameList and reports the result to downloadHandler. The Message is
     * obtained when the thread object is created and filled in during run. gameId is the id the
     * starter expects, and it is compared with stopDownloadGameId to detect a cancel.
     */
    class downloadThread extends Thread {
        Message m = downloadHandler.obtainMessage();
        public int gameId;

        @Override
        public void run() {
            if (gameList.size() != 0) {
                // Defaults to success. arg1 carries the head's id, which the handler uses as the
                // notification id and for removal, and obj carries the Game.
                m.what = DownloadService.DOWNLOAD_COMPLETE;
                m.arg1 = gameList.get(0).gameId;
                m.obj = gameList.get(0);

                try {
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    if (!downloadFile.exists()) {
                        downloadFile.createNewFile();
                    }

                    long downloadSize = downloadFile(gameList.get(0).gameId, gameList.get(0).fileName, gameList.get(0).icon, gameList
                            .get(0).downloadUrl, gameList.get(0).downloadFile);
                    // Both branches test the stop id, so a cancelled download takes the second
                    // branch even when bytes were written.
                    if (downloadSize > 0&&gameId != stopDownloadGameId) {
                        downloadHandler.sendMessage(m);
                        setMyGame();
                    } else if (gameId == stopDownloadGameId) {
                        {
                            // Clears the stop request so a later download with this id is not
                            // stopped at once. It then deletes the partial file, drops the head,
                            // and asks the handler to start what is next.
                            stopDownloadGameId = 0;
                            if (gameList.get(0).downloadFile != null) {
                                gameList.get(0).downloadFile.delete();
                            }

                            if (gameList != null && gameList.size() > 0) {
                                gameList.remove(0);
                            }
                            downloadHandler.sendEmptyMessage(2);

                        }
                    } else {
                        // Zero bytes read, such as an empty body, counts as a failure.
                        m.what = DownloadService.DOWNLOAD_FAIL;
                        downloadHandler.sendMessage(m);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception lands here as DOWNLOAD_FAIL. That includes a 404 from
                    // downloadFile and a null downloadDir or downloadFile when storage was never
                    // mounted.
                    m.what = DownloadService.DOWNLOAD_FAIL;
                    downloadHandler.sendMessage(m);
                }
            }

        }
    }

    private void setMyGame() {
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the service, the main thread.
     * After any message with a nonzero arg1 it removes that game from gameList, which lets
     * onStartCommand accept the next request.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Game m = (Game) msg.obj;

            switch (msg.what) {
            case DownloadService.DOWNLOAD_COMPLETE: {
                /** 点击进行安装 1.安装 2.跳转到安装页面 **/
                Uri uri = Uri.fromFile(m.downloadFile);

                // Opens the package installer for the saved file. NEW_TASK is needed because this
                // starts an activity from a service.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                DownloadService.this.startActivity(intent);

                // Tapping the finished notification reopens the installer.
                downloadPendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, 0);

                // 添完成的提醒信息更新
                downloadNotification.setDefaults(8);
                downloadNotification.setContentTitle(m.fileName);
                downloadNotification.setContentText(download_state);
                downloadNotification.setContentIntent(downloadPendingIntent);

                contentView.setImageViewBitmap(R.id.notification_icon, m.icon);
                contentView.setTextViewText(R.id.content_title, m.fileName);
                contentView.setTextViewText(R.id.content_text, download_state);

                downloadNotification.setContent(contentView);

                downloadNotificationManager.notify(msg.arg1, downloadNotification.build());
                DownloadService.this.stopSelf();
                break;
            }
            case DownloadService.DOWNLOAD_FAIL: {
                /** 下载失败的提示 **/
                downloadNotification.setContentTitle(m.fileName);
                downloadNotification.setContentText(download_state_fail);
                downloadNotification.setContentIntent(downloadPendingIntent);
                contentView.setTextViewText(R.id.content_title, m.fileName);
                contentView.setTextViewText(R.id.content_text, download_state_fail);
                downloadNotification.setContent(contentView);
                downloadNotificationManager.notify(msg.arg1, downloadNotification.build());
                break;
            }
            // The worker sends this after a cancel with arg1 0, so the removal loop below is
            // skipped; obj is null and unused here.
            case 2:
                if (gameList != null && gameList.size() > 0) {
                    downloadThread d = new downloadThread();
                    d.gameId = gameList.get(0).gameId;
                    d.start();
                }
                break;
            default:
                DownloadService.this.stopSelf();
                break;
            }

            /** 完成后上面移除掉 **/
            if (msg.arg1 != 0) {
                for (int i = 0; i < gameList.size(); i++) {
                    Game game = gameList.get(i);
                    if (game.gameId == msg.arg1) {
                        gameList.remove(i);
                    }
                }
            }
        }
    };

    /**
     * Streams downloadUrl into saveFile, truncating earlier content, and returns the number of
     * bytes written. It stops early, returning the count so far, once stopDownloadGameId equals
     * currentGameId. A 404 throws, other errors propagate, and the connection and both streams are
     * closed in finally.
     */
    public long downloadFile(int currentGameId, String fileName, Bitmap icon, String downloadUrl, File saveFile) throws Exception {
        // 增长量
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // This is -1 when the server sends no length. Only the first read then notifies, and
            // it does so with empty progress text.
            long TotalSize = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            is = httpConnection.getInputStream();
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;

            // The stop id is checked after each read. A cancel therefore drops the chunk just read
            // and ends the loop within one read or read timeout.
            while ((readsize = is.read(buffer)) > 0 && stopDownloadGameId != currentGameId) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 每下载完成1%就通知任务栏进行修改下载进度
                if (downloadCount == 0 || TotalSize > 0 && (int) (totalSize * 100 / TotalSize) - 1 > downloadCount) {
                    downloadCount += 1;
                    if (fileName != null && !fileName.equals("")) {
                        downloadNotification.setContentTitle(download_doing + fileName);
                        downloadNotification.setContentText(TotalSize > 0 ? (int) (totalSize * 100 / TotalSize) + "%" : "");

                        contentView.setImageViewBitmap(R.id.notification_icon, icon);
                        contentView.setTextViewText(R.id.content_title, download_doing + fileName);
                        contentView.setTextViewText(R.id.content_text, TotalSize > 0 ? (int) (totalSize * 100 / TotalSize) + "%" : "");

                        downloadNotification.setContent(contentView);

                        /** 通知被删除时发送广播,带上游戏id **/
                        intentBroadcast.putExtra("gameid", currentGameId);
                        // FLAG_CANCEL_CURRENT rebuilds the pending intent so it carries the
                        // current gameid extra.
                        downloadNotification.setDeleteIntent(PendingIntent.getBroadcast(this, 0, intentBroadcast, PendingIntent.FLAG_CANCEL_CURRENT));
                        downloadNotificationManager.notify(currentGameId, downloadNotification.build());
                    }
                }
            }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return totalSize;
    }

    /**
     * One requested download. equals compares gameId only. A null argument yields false, and so
     * does a non-Game argument, through the caught cast exception.
     */
    private class Game {
        int gameId;
        String fileName;
        Bitmap icon;
        String downloadUrl;
        File downloadFile;
        Intent intentBroadcast;

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            try {
                Game temp = (Game) o;
                if (temp != null && temp.gameId == this.gameId) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public void onDestroy() {
        if (cmdReceiver != null) {
            unregisterReceiver(cmdReceiver);
        }
        super.onDestroy();
    }

    // 广播接收器
    private class CommandReceiver extends BroadcastReceiver {
        /**
         * Handles stopDownload. For the head of gameList, which is downloading, it sets
         * stopDownloadGameId so the worker ends and cleans up; any other match is removed at once.
         * A missing gameid gives -1, which matches nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到id
            int gameId = intent.getIntExtra("gameid", -1);

            // Walks from the end so that removing index i does not shift entries not yet checked.
            for (int i = gameList.size() - 1; i >= 0; i--) {
                // 要停止的id和下载游戏的id一致
                if (gameList.get(i).gameId == gameId) {
                    // 如果是在下载 发送
                    if (i == 0) {
                        stopDownloadGameId = gameId;
                    } // 没有下载直接删除
                    else {
                        gameList.remove(i);
                    }
                }
            }
            Log.i("==", gameList.size() + "");
        }
    }

}
