package com.calvivio.shuowan.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: ConnectService
 * @Description: 连接第三方的服务类
 */
@SuppressWarnings("deprecation")
public class ConnectService extends Service {
    public static Boolean mainThreadFlag = true;
    ServerSocket serverSocket = null;
    final int port = 10087;
    ThreadReadWriterIOSocket socketThread;
    public static Boolean ioThreadFlag = true;
    List<PackageInfo> allPackages;
    List<PackageInfo> systemPackages;
    List<PackageInfo> userPackages;

    PackageInfo currentPackage;
    ArrayList<AppInfo> appInfos;
    int allIndex = 0;
    int systemIndex = 0;
    int userIndex = 0;
    AppInfo currentAppInfo;


    private String saveIcon(Drawable drawable, String name){
        Bitmap bm;
        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 自适应图标(Android 8.0起)不是位图，先画到位图上
            bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
            drawable.draw(new Canvas(bm));
        }
        FileOutputStream fileOutputStream;
        try {
            File iconDir = new File(Environment.getExternalStorageDirectory() + "/shuowan/icon/");
            if (!iconDir.exists()) {
                iconDir.mkdir();
            }
            File imagePath = new File(iconDir, name + ".png");
            fileOutputStream = new FileOutputStream(imagePath);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
            return imagePath.getPath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }
    private void startServer() {
        serverSocket = null;
        try {
            serverSocket = new ServerSocket(port, 50, InetAddress.getByName(null));
            while (mainThreadFlag) {
                Socket socket = serverSocket.accept();
                socketThread = new ThreadReadWriterIOSocket(this, socket);
                new Thread(socketThread).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描所有应用相关信息
     */
    private void scanApps(final ThreadReadWriterIOSocket client) {
        allIndex = 0;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ConnectService.this) {
                    if (appInfos == null) {
                        appInfos = new ArrayList<>();
                    } else {
                        appInfos.clear();
                    }
                    client.sendData("start-scan-" + new Date().getTime());

                    allPackages = getPackageManager().getInstalledPackages(0);
                    allIndex = 0;
                    if (systemPackages == null) {
                        systemPackages = new ArrayList<PackageInfo>();
                    }
                    systemPackages.clear();
                    systemIndex = 0;
                    if (userPackages == null) {
                        userPackages = new ArrayList<PackageInfo>();
                    }
                    userPackages.clear();
                    userIndex = 0;
                    for (PackageInfo pack : allPackages) {
                        List<PackageInfo> dest = (pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                                > 0
                                ? systemPackages
                                : userPackages;
                        dest.add(pack);
                    }

                    client.sendData("end-scan-" + new Date().getTime() + "-appCount=" + allPackages.size() + "-sysAppCount=" + systemPackages.size() + "-userAppCount=" + userPackages.size());
                }
            }
        });
        thread.start();
    }

    /**
     * 发送扫描结果
     */
    private synchronized void sendAppInfo(ThreadReadWriterIOSocket client) {
        if (allPackages == null || allIndex >= allPackages.size()) {
            if (allPackages == null) {
                client.sendData("扫描未完成或未执行扫描");
            } else {
                client.sendData("数据已被取完");
            }
            return;
        }
        currentPackage = allPackages.get(allIndex);
        if (currentPackage == null) {
            client.sendData("取不到数据");
            return;
        }
        if (currentAppInfo == null)
            currentAppInfo = new AppInfo();
        currentAppInfo.index = ++allIndex;
        currentAppInfo.appName = trim(
                currentPackage.applicationInfo.loadLabel(getPackageManager()).toString().trim());
        currentAppInfo.packageName = currentPackage.packageName.trim();
        try {
            String sourceApk = getPackageManager()
                    .getApplicationInfo(currentAppInfo.packageName, 0).sourceDir;
            final File temp = new File(sourceApk);
            if(temp.exists()){
                currentAppInfo.apkPath = temp.getPath();
                currentAppInfo.size = temp.length();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        currentAppInfo.versionName = currentPackage.versionName == null ? "" : currentPackage.versionName.trim();
        currentAppInfo.versionCode = currentPackage.versionCode;
        currentAppInfo.iconPath = saveIcon(currentPackage.applicationInfo.loadIcon(getPackageManager()),
                currentAppInfo.packageName);
        currentAppInfo.type = ((currentPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                > 0) ? 0 : 1;
        client.sendData(appInfo2Json(currentAppInfo));
        if (allIndex == allPackages.size()) {
            client.sendData("end_取完");
        }
    }

    /**
     * 发送系统扫描结果
     */
    private synchronized void sendSystemAppInfo(ThreadReadWriterIOSocket client) {
        if (systemPackages == null || systemIndex >= systemPackages.size()) {
            if (systemPackages == null) {
                client.sendData("扫描未完成或未执行扫描");
            } else {
                client.sendData("数据已被取完");
            }
            return;
        }
        currentPackage = systemPackages.get(systemIndex);
        if (currentPackage == null) {
            client.sendData("取不到数据");
            return;
        }
        if (currentAppInfo == null)
            currentAppInfo = new AppInfo();
        currentAppInfo.index = ++systemIndex;
        currentAppInfo.appName = trim(
                currentPackage.applicationInfo.loadLabel(getPackageManager()).toString().trim());
        currentAppInfo.packageName = currentPackage.packageName.trim();
        try {
            String sourceApk = getPackageManager()
                    .getApplicationInfo(currentAppInfo.packageName, 0).sourceDir;
            final File temp = new File(sourceApk);
            currentAppInfo.apkPath = temp.getPath();
            currentAppInfo.size = temp.length();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        currentAppInfo.versionName = currentPackage.versionName == null ? "" : currentPackage.versionName.trim();
        currentAppInfo.versionCode = currentPackage.versionCode;
        currentAppInfo.iconPath = saveIcon(currentPackage.applicationInfo.loadIcon(getPackageManager()),
                currentAppInfo.packageName);
        currentAppInfo.type = 0;
        client.sendData(appInfo2Json(currentAppInfo));
        if (systemIndex == systemPackages.size()) {
            client.sendData("end_取完");
        }
    }

    /**
     * 发送用户扫描结果
     */
    private synchronized void sendUserAppInfo(ThreadReadWriterIOSocket client) {
        if (userPackages == null || userIndex >= userPackages.size()) {
            if (userPackages == null) {
                client.sendData("扫描未完成或未执行扫描");
            } else {
                client.sendData("数据已被取完");
            }
            return;
        }
        currentPackage = userPackages.get(userIndex);
        if (currentPackage == null) {
            client.sendData("取不到数据");
            return;
        }
        if (currentAppInfo == null)
            currentAppInfo = new AppInfo();
        currentAppInfo.index = ++userIndex;
        currentAppInfo.appName = trim(
                currentPackage.applicationInfo.loadLabel(getPackageManager()).toString().trim());
        currentAppInfo.packageName = currentPackage.packageName.trim();
        try {
            String sourceApk = getPackageManager()
                    .getApplicationInfo(currentAppInfo.packageName, 0).sourceDir;
            final File temp = new File(sourceApk);
            currentAppInfo.apkPath = temp.getPath();
            currentAppInfo.size = temp.length();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        currentAppInfo.versionName = currentPackage.versionName == null ? "" : currentPackage.versionName.trim();
        currentAppInfo.versionCode = currentPackage.versionCode;
        currentAppInfo.iconPath = saveIcon(currentPackage.applicationInfo.loadIcon(getPackageManager()),
                currentAppInfo.packageName);
        currentAppInfo.type = 1;
        client.sendData(appInfo2Json(currentAppInfo));
        if (userIndex == userPackages.size()) {
            client.sendData("end_取完");
        }
    }

    public static String trim(String inputStr) {
        if (inputStr == null || "".equals(inputStr))
            return "";
        return inputStr.replaceAll("^[\u3000 \t\\s]*", "")
                .replaceAll("[\u3000  \\s]*$", "");
    }

    public String appInfo2Json(AppInfo appInfo) {
        if (appInfo == null) {
            return "{}";
        }
        String resultJson = "{}";
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", appInfo.type);
            obj.put("index", appInfo.index);
            obj.put("appName", appInfo.appName);
            obj.put("packageName", appInfo.packageName);
            obj.put("size", appInfo.size);
            obj.put("versionName", appInfo.versionName);
            obj.put("versionCode", appInfo.versionCode);
            obj.put("iconPath", appInfo.iconPath);
            obj.put("apkPath", appInfo.apkPath);
            resultJson = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        File file = new File(Environment.getExternalStorageDirectory() + "/shuowan");
        if(!file.exists()){
            file.mkdirs();
        }
        File logFile = new File(file,"log.txt");
        if(logFile.exists()){
            logFile.delete();
        }
        try {
            logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onCreate();
        mainThreadFlag = ioThreadFlag = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                startServer();
            }
        };
        thread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainThreadFlag = ioThreadFlag = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class ThreadReadWriterIOSocket implements Runnable {
        private Socket socket;
        BufferedOutputStream outputStream ;
        ThreadReadWriterIOSocket(Context ctx, Socket socket) {
            this.socket = socket;
        }

        public String readCMDFromSocket(InputStream fis) {
            String str = "";
            int ch;
            byte[] data = new byte[2048];
            try {
                ch = fis.read(data, 0, data.length);
                if (ch > 0) {
                    str = new String(data, 0, ch, "UTF-8");
                } else if (ch < 0) {
                    str = null;
                }

            } catch (Exception e) {
                // A failed read ends the session, as the end of the stream does.
                str = null;
                e.printStackTrace();
            }
            return str;
        }

        @Override
        public void run() {
            try {
                outputStream = new BufferedOutputStream(socket.getOutputStream());
                BufferedInputStream fis = new BufferedInputStream(socket.getInputStream());
                boolean running = true;
                while (running && ioThreadFlag) {
                    if (socket.isConnected()) {
                        try {
                            String strCMD = readCMDFromSocket(fis);
                            if (strCMD == null) {
                                break;
                            }
                            if (TextUtils.isEmpty(strCMD)) {
                                continue;
                            }
                            strCMD = strCMD.replace("SendToServer", "");

                            if (strCMD.trim().equals("scanApp")) {
                                scanApps(this);
                            } else if (strCMD.trim().equals("getAppInfo")) {
                                sendAppInfo(this);
                            } else if (strCMD.trim().equals("getSysAppInfo")) {
                                sendSystemAppInfo(this);
                            } else if (strCMD.trim().equals("getUserAppInfo")) {
                                sendUserAppInfo(this);
                            } else {
                                sendData("不明白的指令：" + strCMD);
                            }
                        } catch (Exception e) {
                            running = false;
                            e.printStackTrace();
                        }
                    } else {
                        appInfos = null;
                        break;
                    }
                }
                outputStream.close();
                fis.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                appInfos = null;
            }
        }

        public boolean sendData(String strCMD) {
            if (outputStream != null) {
                try {
                    outputStream.write(strCMD.getBytes("GBK"));
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        }
    }

    class AppInfo {
        public int index;// 索引
        public int type;// 0系统 1用户
        public String appName;// 应用名称
        public String packageName;// 应用包名
        public long size;// 大小
        public String versionName;// 版本名
        public int versionCode;// 版本号
        public String iconPath;// 图标
        public String apkPath;
    }
}
