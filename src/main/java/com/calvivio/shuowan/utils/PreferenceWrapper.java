package com.calvivio.shuowan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences统一管理工具.
 */
public class PreferenceWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * 偏好设置缓存地址
     */
    private SharedPreferences preferences = null;
    /**
     * 编辑器
     */
    private SharedPreferences.Editor editor = null;
    /**
     * 是否注册了偏好设置修改的监听器
     */
    private boolean registered = false;

    /**
     * 用户偏好设置修改监听器集合.
     */
    private List<PreferencesListener> listeners = null;

    /**
     * 默认构造函数.
     */
    public PreferenceWrapper() {
        // This uses the app-wide default preferences file, and the listener list starts empty.
        preferences = PreferenceManager.getDefaultSharedPreferences(ShuoWanApplication.getAppContext());
        listeners = new ArrayList<PreferencesListener>();
    }

    /**
     * 用户偏好控制类的构造函数.
     *
     * @param name 偏好设置缓存区名
     */
    public PreferenceWrapper(String name) {
        // Each name maps to its own private preferences file.
        preferences = ShuoWanApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        listeners = new ArrayList<PreferencesListener>();
    }

    /**
     * 添加偏好设置修改监听器.
     *
     * @param listener 偏好设置修改监听器
     */
    public void addListener(PreferencesListener listener) {
        if (listener != null) {
            // Null is ignored. Duplicates are kept, so a listener added twice is called twice per
            // change.
            listeners.add(listener);
        }
    }

    /**
     * 提交用户偏好设置修改.
     */
    public void commit() {
        // This saves every setX call made since the editor was opened, but keeps the editor, so
        // later writes pile onto it until the next commit.
        if (editor != null) {
            editor.commit();
        }
    }

    /**
     * 是否包含指定Key的值.
     *
     * @param key 键值
     * @return 包含为true
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 读取布尔值.
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return 结果值
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 读取整数.
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return 结果值
     */
    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 读取长整型数.
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return 结果值
     */
    public long getLongValue(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获得偏好设置.
     *
     * @return 偏好设置对象
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 读取字符串.
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return 结果值
     */
    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 响应修改事件.
     *
     * @param prefs 偏好设置
     * @param key   键值
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Changes that arrive after unregisterChangeListener are dropped.
        if (registered) {
            if (listeners != null) {
                // The loop walks backward, so the most recently added listener hears a change
                // first.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).afterChanged(prefs, key);
                }
            }
        }
    }

    /**
     * 注册事件监听器.
     */
    public void registerChangeListener() {
        if (!registered) {
            // The flag keeps the wrapper from registering itself twice.
            preferences.registerOnSharedPreferenceChangeListener(this);
            registered = true;
        }
    }

    /**
     * 删除指定键值的数据.
     *
     * @param key 键值
     */
    public void remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        // This saves at once, together with any values set earlier but not yet committed. The
        // editor is then dropped so the next write opens a fresh one.
        editor.remove(key).commit();
        editor = null;
    }

    /**
     * 写入布尔值.
     *
     * @param key   键值
     * @param value 值
     */
    public void setBooleanValue(String key, boolean value) {
        if (editor == null) {
            // All setX calls write into one shared editor and stay unsaved until commit() or one
            // of the AndCommit methods.
            editor = preferences.edit();
        }
        editor.putBoolean(key, value);
    }

    /**
     * 提交布尔值并立即保存为用户设置.
     *
     * @param key   键值
     * @param value 值
     */
    public void setBooleanValueAndCommit(String key, boolean value) {
        setBooleanValue(key, value);
        // This also saves any earlier uncommitted writes held by the same editor.
        editor.commit();
        editor = null;
    }

    /**
     * 写入整数.
     *
     * @param key   键值
     * @param value 值
     */
    public void setIntValue(String key, int value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putInt(key, value);
    }

    /**
     * 提交整数值并立即保存为用户设置.
     *
     * @param key   键值
     * @param value 值
     */
    public void setIntValueAndCommit(String key, int value) {
        setIntValue(key, value);
        editor.commit();
        editor = null;
    }

    /**
     * 写入长整型数.
     *
     * @param key   键值
     * @param value 值
     */
    public void setLongValue(String key, long value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putLong(key, value);
    }

    /**
     * 提交长整型数值并立即保存为用户设置.
     *
     * @param key   键值
     * @param value 值
     */
    public void setLongValueAndCommit(String key, long value) {
        setLongValue(key, value);
        editor.commit();
        editor = null;
    }

    /**
     * 写入字符串.
     *
     * @param key   键值
     * @param value 值
     */
    public void setStringValue(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /**
     * 提交字符串值并立即保存为用户设置.
     *
     * @param key   键值
     * @param value 值
     */
    public void setStringValueAndCommit(String key, String value) {
        setStringValue(key, value);
        editor.commit();
        editor = null;
    }

    /**
     * 注销事件监听器.
     */
    public void unregisterChangeListener() {
        if (registered) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            registered = false;
        }
        if (listeners != null) {
            // Listeners are dropped as well, so after registering again they must be added again.
            listeners.clear();
        }
    }

    /**
     * 偏好修改监听器.
     */
    public interface PreferencesListener {

        /**
         * 响应偏好设置修改完成事件.
         *
         * @param prefs        偏好设置对象
         * @param changingItem 修改项
         */
        public abstract void afterChanged(SharedPreferences prefs, String changingItem);
    }

}
