package com.calvivio.shuowan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.config.Constants;

import org.json.JSONArray;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通用工具：格式化、包信息、网络、文件路径、偏好设置
 * Times from the server are Unix seconds unless a method says otherwise.
 */
public class CommonHelper {

    /** 裁剪结果的请求码，调用方以PHOTO_REQUEST_CUT(3)接收 */
    private static final int CROP_REQUEST_CODE = 3;
    /** 搜索提示等列表存成一个字符串时的分隔符 */
    private static final String LIST_SEPARATOR = ",";

    // ---------------------------------------------------------------- 格式化

    /**
     * 文件大小，如 512B、20.50K、12.34M、1.20G
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "M";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }

    /**
     * 四舍五入保留两位小数
     */
    public static double doubleDeal(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static int string2Int(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String goldSum(int gold) {
        return String.valueOf(gold);
    }

    /**
     * 是否纯数字(至少一位)
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[0-9]+");
    }

    private static final int[] XX_IDS = {R.mipmap.xx_0, R.mipmap.xx_1, R.mipmap.xx_2, R.mipmap.xx_3,
            R.mipmap.xx_4, R.mipmap.xx_5, R.mipmap.xx_6, R.mipmap.xx_7, R.mipmap.xx_8, R.mipmap.xx_9, R.mipmap.xx_10};

    /**
     * 评分(0-10，半星一分)对应的星级图片
     */
    public static int getXXID(int score) {
        return XX_IDS[Math.max(0, Math.min(10, score))];
    }

    private static String formatSeconds(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    /**
     * 秒转日期，dateOnly时为 yyyy-MM-dd，否则 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long seconds, boolean dateOnly) {
        return formatSeconds(seconds, dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
    }

    /**
     * 秒转时刻 yyyy-MM-dd HH:mm
     */
    public static String formatTimeMoment(long seconds) {
        return formatSeconds(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String formatTimeMoment(long seconds, String pattern) {
        return formatSeconds(seconds, pattern);
    }

    /**
     * 秒转时刻 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimeSecond(long seconds) {
        return formatSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 签到日历用的日期 yyyy-M-d（不补零）
     */
    public static String formatTimeline(long seconds) {
        return formatSeconds(seconds, "yyyy-M-d");
    }

    /**
     * 字符串形式的秒转时刻；不是数字时原样返回
     */
    public static String timet(String seconds) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds)) {
            return seconds;
        }
        return formatTimeMoment(Long.parseLong(seconds));
    }

    /**
     * 按格式解析日期，返回毫秒
     */
    public static long stringToLong(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date).getTime();
    }

    /**
     * 两个时间相差多久，如 3天、5小时、10分钟
     */
    public static String DateDiff(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        long days = diff / (24 * 60 * 60 * 1000L);
        if (days > 0) {
            return days + "天";
        }
        long hours = diff / (60 * 60 * 1000L);
        if (hours > 0) {
            return hours + "小时";
        }
        return Math.max(1, diff / (60 * 1000L)) + "分钟";
    }

    /**
     * 播放时长(秒)，如 05:09、1:02:03
     */
    public static String formatPlayTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * 播放位置(毫秒)，如 05:09、1:02:03
     */
    public static String stringForTime(int millis) {
        return formatPlayTime(millis / 1000);
    }

    public static String listToString(List<String> list) {
        return TextUtils.join(LIST_SEPARATOR, list);
    }

    /**
     * listToString的逆操作，空串得到空列表
     */
    public static List<String> stringToList(String value) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(LIST_SEPARATOR)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 关键字高亮，默认绿色
     */
    public static void setTextMultiColor(Context context, TextView textView, String keyword, String text) {
        setTextMultiColor(context, textView, keyword, text, context.getResources().getColor(R.color.lvse));
    }

    /**
     * 把text中出现的每个keyword标成color
     */
    public static void setTextMultiColor(Context context, TextView textView, String keyword, String text, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        textView.setText(spannable);
    }

    // ---------------------------------------------------------------- 屏幕与控件

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 控件的内容宽度，未布局时也能取到
     */
    public static int getWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * 控件的内容高度，未布局时也能取到
     */
    public static int getHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    // ---------------------------------------------------------------- 应用与包

    public static int getVersionCode(Context context) {
        return getVersionCodeByPackage(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 已安装应用的版本名，未安装为空串
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 已安装应用的版本号，未安装为-1
     */
    public static int getVersionCodeByPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isInstalledPackage(Context context, String packageName) {
        return getVersionCodeByPackage(context, packageName) != -1;
    }

    /**
     * 安装包文件的包名，解析不了为空串
     */
    public static String getPkgByPath(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? "" : info.packageName;
    }

    /**
     * 安装包文件的版本名，解析不了为空串
     */
    public static String getPackageVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? "" : info.versionName;
    }

    /**
     * 渠道名，取自清单的UMENG_CHANNEL，没有时为空串
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 启动已安装的游戏；没有安装时打开该游戏的详情页
     */
    public static void openApp(Context context, String packageName, String gameId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ActivityUtils.startNormalGameDetailActivity(context, null, gameId);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 调起系统安装
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUri(context, new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads the installed non-system packages off the main thread and hands their names to the
     * listener on the handler's thread.
     */
    public static void getInstallAppInfo(final OnGetPackagesSucess listener, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                final JSONArray packages = new JSONArray();
                List<PackageInfo> infos = ShuoWanApplication.getAppContext().getPackageManager().getInstalledPackages(0);
                for (PackageInfo info : infos) {
                    if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        packages.put(info.packageName);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetPackagesSucess(packages);
                    }
                });
            }
        }.start();
    }

    public interface OnGetPackagesSucess {
        void onGetPackagesSucess(JSONArray packages);
    }

    // ---------------------------------------------------------------- 设备

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机号码，没有权限或取不到时为空串
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            if (number == null) {
                return "";
            }
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static void startVibrator(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millis);
    }

    /**
     * 内存使用率，0-100
     */
    public static float getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (info.totalMem - info.availMem) * 100f / info.totalMem;
    }

    /**
     * 最前面的是否桌面(launcher)
     */
    public static boolean isHome(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        String top = tasks.get(0).topActivity.getPackageName();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo.packageName.equals(top)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 文件

    /**
     * 外部存储是否可用
     */
    public static boolean checkSDCard(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录，不可用时为应用的files目录
     */
    private static File getStorageRoot(Context context) {
        return checkSDCard(context) ? Environment.getExternalStorageDirectory() : context.getFilesDir();
    }

    /**
     * 下载目录(Config.DOWNLOAD_DIR，设置里可改)
     */
    static File getDownloadDir(Context context) {
        File dir = new File(getStorageRoot(context), Config.DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 游戏安装包的保存路径：下载目录/游戏名.apk
     */
    public static String getApkPath(Context context, String gameName) {
        return new File(getDownloadDir(context), gameName + Constants.APK_FILE_SUFFIXES).getAbsolutePath();
    }

    /**
     * 拍照、裁剪图片的保存路径
     */
    public static String getFileJPGPath(Context context, String fileName) {
        File dir = new File(getStorageRoot(context), "gamebox/images/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * 调起系统裁剪，裁成正方形写入返回的文件，结果以请求码3回到activity
     */
    public static File crop(Uri uri, Activity activity) {
        File cropFile = new File(getFileJPGPath(activity, "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        Uri outputUri = getFileUri(activity, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.grantUriPermission(info.activityInfo.packageName, outputUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        return cropFile;
    }

    /**
     * From Android 7 on a file goes to another app only as a content uri of the app's provider.
     */
    private static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    // ---------------------------------------------------------------- 偏好设置

    public static boolean readBooleanPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void writeBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String readStringPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void writeStringPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
