/*
 * Shows the about screen. It fills the version label with the localized version prefix followed by
 * the version name that CommonHelper reports for this app. The title comes from a string resource
 * and is set inside the checkPermissions hook.
 */
package com.calvivio.shuowan.activities.my;

import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.utils.CommonHelper;

public class AboutActivityOfAboutActivity extends BaseTitleActivity {


    @Override
    protected void initViews()
    {
        TextView vn = (TextView) findViewById(R.id.version_name);
        // The prefix and the version name are joined with no separator, so any space must already
        // be part of the version string resource.
        vn.setText(getString(R.string.version) + CommonHelper.getVersionName(this));
    }

    @Override
    protected void checkPermissions() {
        setTitle(getResources().getString(R.string.setting_33));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "关于-介绍";
    }
}
