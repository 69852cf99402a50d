package com.calvivio.shuowan.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;

import com.calvivio.shuowan.bean.CreateShortCutInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCreateShortCut;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ReadAndWrite;

public class CreatQuickService extends Service {

    private ProtocolCreateShortCut shortCutProtocol;
    private Bitmap icon;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        shortCutProtocol = new ProtocolCreateShortCut(getApplicationContext(), new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                CreateShortCutInfo info_data = shortCutProtocol.mCrackInfo;
                final String id = String.valueOf(info_data.id);
                final String appName = info_data.appName;
                final String icon = info_data.appIcon;
                final String jumpUrl = info_data.jumpUrl;

                if (ReadAndWrite.readMsg() != null) {
                    String msg = ReadAndWrite.readMsg().toString();
                    final String sId = msg.split("\\|")[0];
                    final String sName = msg.split("\\|")[1];
                    final String sUrl = msg.split("\\|")[2];
                    if (sId.equals(id)) {
                        if (!isExistShortCut(appName)) {
                            createShortCut(id, appName, icon, jumpUrl);
                        }
                    } else {
                        deleteShortCut(sName, sUrl);
                        createShortCut(id, appName, icon, jumpUrl);
                    }

                } else {
                    createShortCut(id, appName, icon, jumpUrl);
                }
                stopSelf();
            }

            @Override
            public void onFailure(int error, String msg) {
                stopSelf();
            }
        });
        shortCutProtocol.postRequest();

        return super.onStartCommand(intent, flags, startId);
    }

    public void createShortCut(String id, final String appName, String iconUrl, final String jumpUrl) {

        ReadAndWrite.writeMsg(id + "|" + appName + "|" + jumpUrl);
        GlideImageLoadUtils.loadImage(getBaseContext(), iconUrl, new GlideImageLoadUtils.OnLoadImageListener() {
            @Override
            public void onSucess(Bitmap bitmap, String url) {
                icon = bitmap;
                new Thread() {
                    @Override
                    public void run() {
                        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        shortcut.putExtra("duplicate", false);// 不允许重复创建
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
                        Uri uri = Uri.parse(jumpUrl);
                        Intent targetIntent = new Intent(Intent.ACTION_VIEW, uri);
                        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
                        sendBroadcast(shortcut);
                    }
                }.start();

            }

            @Override
            public void onFail(Drawable errorDrawable) {

            }
        });

    }

    public void deleteShortCut(String shortcutName, String url) {
        Intent shortCutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        Uri uri = Uri.parse(url);
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, uri);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
        sendBroadcast(shortCutIntent);
    }

    /**
     * 查找名称同时包含 launcher 和 android 的运行进程
     */
    private static String getLauncherProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            String processName = processInfo.processName;
            if (processName.contains("launcher") && processName.contains("android")) {
                return processName;
            }
        }
        return null;
    }


    public boolean isExistShortCut(String title) {
        ContentResolver resolver = getContentResolver();
        String launcherName = getLauncherProcessName(getApplicationContext());
        Uri uri = Uri.parse("content://" + launcherName + ".settings/favorites?notify=true");
        String[] projection = new String[1];
        projection[0] = "title";
        Cursor cursor = resolver.query(uri, projection, "title=?", new String[]{title}, null);
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.close();
            return true;
        }
        return false;

    }
}
