package com.calvivio.shuowan.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，随每个请求的请求头发给服务器
 */
public class MachineInfoUtil {

    private static MachineInfoUtil instance;

    /** 设备标识：服务器确认过的imei，其次是本机IMEI，再次是ANDROID_ID */
    public String IMEI = "";
    /** 机型 */
    public String MODEL = Build.MODEL;
    /** 系统版本号 */
    public String SDK_ = String.valueOf(Build.VERSION.SDK_INT);
    /** WLAN的MAC地址 */
    public String macAddress = "";

    private MachineInfoUtil(Context context) {
        IMEI = new PreferenceWrapper().getStringValue("key_imei", "");
        if (TextUtils.isEmpty(IMEI)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = tm.getDeviceId();
            } catch (SecurityException e) {
                IMEI = null;
            }
        }
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (IMEI == null) {
            IMEI = "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            macAddress = wifiInfo.getMacAddress();
        }
    }

    public static synchronized MachineInfoUtil getInstance() {
        if (instance == null) {
            instance = new MachineInfoUtil(ShuoWanApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 本机的IPv4地址，没有网络时为空串
     */
    public String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
