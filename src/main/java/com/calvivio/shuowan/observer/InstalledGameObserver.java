package com.calvivio.shuowan.observer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calvivio.shuowan.application.ShuoWanApplication;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolAppUpdateGameInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本机已安装游戏的缓存：启动时(getAppInfo)把用户安装的应用包名交给服务器，服务器认识的游戏及其最新版本留在这里
 * (onRefresh)；InstallAPKReceiver 报告安装(addInstallAppInfo: onAdd/onUpdate)和卸载(removeGame: onDelete)，
 * 我的游戏、游戏更新页据此增删。
 */
public class InstalledGameObserver {

    private static InstalledGameObserver instance;

    private Context context;
    private List<AppLatestInfo> localAppLatestInfos = new CopyOnWriteArrayList<AppLatestInfo>();
    private List<LocalGameChangeListener> listeners = new CopyOnWriteArrayList<LocalGameChangeListener>();

    public interface LocalGameChangeListener {
        void onAdd(AppLatestInfo appLatestInfo);

        void onDelete(AppLatestInfo appLatestInfo);

        void onUpdate(AppLatestInfo appLatestInfo);

        /**
         * The whole list was read again (getAppInfo).
         */
        void onRefresh();
    }

    private InstalledGameObserver(Context context) {
        this.context = context;
    }

    public static synchronized InstalledGameObserver getInst() {
        if (instance == null) {
            instance = new InstalledGameObserver(ShuoWanApplication.getAppContext());
        }
        return instance;
    }

    public void addLocalApkUpdateObserver(LocalGameChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocalApkUpdateObserver(LocalGameChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * A copy, so callers may keep or change it.
     */
    public List<AppLatestInfo> getLocalAppLatestInfos() {
        return new ArrayList<AppLatestInfo>(localAppLatestInfos);
    }

    /**
     * 查询所有非系统应用的游戏信息
     */
    public void getAppInfo() {
        JSONArray packages = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.put(info.packageName);
            }
        }
        new ProtocolAppUpdateGameInfo(context, packages, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                localAppLatestInfos.clear();
                localAppLatestInfos.addAll((List<AppLatestInfo>) ((KeyValuePair<Integer, Object>) object).second);
                for (LocalGameChangeListener listener : listeners) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onFailure(int state, String message) {
            }
        }).postRequest();
    }

    /**
     * 新安装(或覆盖安装)了一个应用
     */
    public void addInstallAppInfo(String packageName) {
        new ProtocolAppUpdateGameInfo(context, new JSONArray().put(packageName), new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                for (AppLatestInfo info : (List<AppLatestInfo>) ((KeyValuePair<Integer, Object>) object).second) {
                    putGame(info);
                }
            }

            @Override
            public void onFailure(int state, String message) {
            }
        }).postRequest();
    }

    /**
     * 卸载了一个应用
     */
    public void removeGame(String packageName) {
        int index = indexOf(packageName);
        if (index != -1) {
            AppLatestInfo info = localAppLatestInfos.remove(index);
            for (LocalGameChangeListener listener : listeners) {
                listener.onDelete(info);
            }
        }
    }

    /**
     * A package already listed is replaced (onUpdate), a new one appended (onAdd).
     */
    private void putGame(AppLatestInfo info) {
        int index = indexOf(info.pkgName);
        if (index == -1) {
            localAppLatestInfos.add(info);
            for (LocalGameChangeListener listener : listeners) {
                listener.onAdd(info);
            }
        } else {
            localAppLatestInfos.set(index, info);
            for (LocalGameChangeListener listener : listeners) {
                listener.onUpdate(info);
            }
        }
    }

    private int indexOf(String packageName) {
        for (int i = 0; i < localAppLatestInfos.size(); i++) {
            if (localAppLatestInfos.get(i).pkgName.equals(packageName)) {
                return i;
            }
        }
        return -1;
    }
}
