/*
 * Lets the user change download and display settings, each stored in shared preferences at once.
 * Four switches map to boolean keys that default to true when nothing is stored. The plus and
 * minus buttons keep a concurrent download count between 1 and maxDownloadNum. The directory row
 * opens a chooser with request code 4, and onActivityResult stores the chosen path. A preference
 * listener re-syncs the bullet-comment switch whenever its key changes elsewhere, and clearContent
 * unregisters it.
 */
package com.calvivio.shuowan.activities.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.view.switchButton.SwitchButton;

import java.io.File;

public class SettingsActivity extends BaseTitleActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener{
    
    /**
     * 个人-设置界面
     * */
    
    private final int maxDownloadNum = 4;
    private ImageView subtractButton;//修改下载个数的减号
    private ImageView addButton;//修改下载个数的加号
    private TextView numberText;
    /**
     * Mirrors "allowDownloadNum"; it stays between 1 and maxDownloadNum because the buttons only
     * step it inside that range.
     */
    private int downloadNum;
    private SwitchButton wifiOnlySwitch;
    private SwitchButton downInstallSwitch;
    private SwitchButton deleteApkSwitch;
    private SwitchButton floatingWindowSwitch;//游戏详情弹幕开关
    private LinearLayout downloadDirLayout;
    private TextView downloadDirText;
    private PreferenceWrapper preferences;
    
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_settings;
    }
    
    @Override
    protected void checkPermissions() {
        setTitle("设置");
    }
    
    @Override
    public String getContentId() {
        return "";
    }
    
    @Override
    public String setPagerName() {
        return "会员中心-设置界面";
    }
    
    @Override
    protected void initViews() {
        subtractButton = (ImageView)findViewById(R.id.activity_my_setting_subtract);
        addButton = (ImageView)findViewById(R.id.activity_my_setting_add);
        numberText = (TextView)findViewById(R.id.my_setting_numbers);
        wifiOnlySwitch = (SwitchButton)findViewById(R.id.my_wifi_only);
        downInstallSwitch = (SwitchButton)findViewById(R.id.my_down_install_reminder);
        deleteApkSwitch = (SwitchButton)findViewById(R.id.my_delete_apk_reminder);
        downloadDirLayout = (LinearLayout)findViewById(R.id.layout_download_dir);
        downloadDirText = (TextView)findViewById(R.id.download_dir);
        floatingWindowSwitch = (SwitchButton)findViewById(R.id.my_floating_window_switch);
        
        preferences = new PreferenceWrapper();
        // Registered so onSharedPreferenceChanged sees writes made to these preferences;
        // clearContent removes it again.
        preferences.getPreferences().registerOnSharedPreferenceChangeListener(this);
        // The switches are set before their listeners are attached, so loading the stored values
        // does not trigger writes.
        wifiOnlySwitch.setChecked(preferences.getBooleanValue("download_method", true));
        downInstallSwitch.setChecked(preferences.getBooleanValue("is_alert_install", true));
        deleteApkSwitch.setChecked(preferences.getBooleanValue("is_installed_delete", true));
        floatingWindowSwitch.setChecked(preferences.getBooleanValue("dan_mu_switch", true));
        wifiOnlySwitch.setOnCheckedChangeListener(this);
        downInstallSwitch.setOnCheckedChangeListener(this);
        deleteApkSwitch.setOnCheckedChangeListener(this);
        floatingWindowSwitch.setOnCheckedChangeListener(this);
        
        // Defaults to 3 when nothing is stored.
        downloadNum = preferences.getIntValue("allowDownloadNum", 3);
        numberText.setText(downloadNum + "");
        subtractButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        downloadDirLayout.setOnClickListener(this);
        // The default shows File.separator followed by Config.DOWNLOAD_DIR until a directory has
        // been chosen.
        downloadDirText.setText(preferences.getPreferences().getString("download_dir",
                File.separator + Config.DOWNLOAD_DIR));
    }
    
    @Override
    protected void clearContent() {
        super.clearContent();
        if (preferences != null) {
            preferences.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
            preferences = null;
        }
        if (subtractButton != null) {
            subtractButton.setOnClickListener(null);
            subtractButton = null;
        }
        if (addButton != null) {
            addButton.setOnClickListener(null);
            addButton = null;
        }
        if (downloadDirLayout != null) {
            downloadDirLayout.setOnClickListener(null);
            downloadDirLayout.removeAllViews();
            downloadDirLayout = null;
        }
        numberText = null;
        downloadDirText = null;
        wifiOnlySwitch = null;
        downInstallSwitch = null;
        deleteApkSwitch = null;
        floatingWindowSwitch = null;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // Each switch id maps to its own key, which is committed as soon as it is toggled.
        switch (buttonView.getId()) {
            case R.id.my_wifi_only:
                // 仅Wi-Fi下载
                preferences.setBooleanValueAndCommit("download_method", isChecked);
                break;
            case R.id.my_down_install_reminder:
                // 下载完成提示安装
                preferences.setBooleanValueAndCommit("is_alert_install", isChecked);
                break;
            case R.id.my_delete_apk_reminder:
                // 安装成功后删掉安装包
                preferences.setBooleanValueAndCommit("is_installed_delete", isChecked);
                break;
            case R.id.my_floating_window_switch:
                //游戏详情关闭弹幕
                preferences.setBooleanValueAndCommit("dan_mu_switch", isChecked);
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_setting_subtract:
                // Lower bound 1: from 1, minus leaves the count and the stored value unchanged.
                if (downloadNum > 1) {
                    downloadNum--;
                    numberText.setText(downloadNum + "");
                    preferences.setIntValueAndCommit("allowDownloadNum", downloadNum);
                }
                break;
            
            case R.id.activity_my_setting_add:
                // The count can rise up to maxDownloadNum.
                if (downloadNum < maxDownloadNum) {
                    downloadNum++;
                    numberText.setText(downloadNum + "");
                    preferences.setIntValueAndCommit("allowDownloadNum", downloadNum);
                }
                break;
            case R.id.layout_download_dir:
                // Request code 4 is matched in onActivityResult.
                ActivityUtils.startFileDirChooserActivityForResult(SettingsActivity.this, 4);
                break;
        }
    }
    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the bullet-comment key is re-read, so a change made from another screen shows up on
        // this switch.
        if (sharedPreferences == preferences.getPreferences()) {
            if (key.equals("dan_mu_switch")) {
                floatingWindowSwitch.setChecked(preferences
                        .getBooleanValue("dan_mu_switch", true));
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, a cancelled chooser, and a result without data.
        if (requestCode == 4
                && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("savePath");
            // Example: a chosen "sdcard/games" becomes "sdcard/games/" here and is stored and
            // shown as "/sdcard/games/".
            if (!path.endsWith("/")) {
                path = path + "/";
            }
            preferences
                    .setStringValueAndCommit("download_dir", File.separator + path);
            downloadDirText.setText(File.separator + path);
        }
    }
}
