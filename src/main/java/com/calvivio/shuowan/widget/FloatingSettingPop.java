/*
 * Settings row whose switch turns the floating window on or off and saves the choice under the
 * preference key floating_window_switch. The switch is inverted: checked means the window is
 * disabled. onFinishInflate reads the saved flag (default true) and sets the switch before
 * attaching the listener, so that first setChecked does not reach onCheckedChanged. Later toggles
 * save the flag and show or hide the window through LoginHelper. Registering with ActivityObserver
 * in the constructor lets the listener and preferences be dropped when the activity is destroyed.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.desk.DeskHelper;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.observer.ActivityObserver.ActivityDestroyListener;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.utils.PrefHelper;
import com.calvivio.shuowan.view.CheckSwitchButton;

public class FloatingSettingPop extends LinearLayout implements CompoundButton.OnCheckedChangeListener, ActivityDestroyListener {

    private CheckSwitchButton switchButton;
    private PrefHelper settings;
    private boolean floatingEnabled;

    public FloatingSettingPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        ActivityObserver.getInstance().register(context, this);
    }

    @Override
    public void onActivityDestory() {
        if (switchButton != null) {
            switchButton.setOnCheckedChangeListener(null);
            switchButton = null;
        }
        settings = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.floatingEnabled = !isChecked;
        settings.putBoolean("floating_window_switch", floatingEnabled);
        // Each branch acts only when the current showing state differs from the wanted one, so the
        // window is never enabled twice or disabled while hidden.
        if (floatingEnabled) {
            if (!DeskHelper.getInstance().isFloatingShowing()) {
                LoginHelper.enableFloating(getContext());
            }
        } else {
            if ( DeskHelper.getInstance().isFloatingShowing()) {
                LoginHelper.disableFloating(getContext());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        switchButton = (CheckSwitchButton) findViewById(R.id.layout_floating_setting_checkbox);
        if (switchButton != null) {
            settings = new PrefHelper(getContext());
            floatingEnabled = settings.getBoolean("floating_window_switch", true);
            switchButton.setChecked(!floatingEnabled);
            switchButton.setOnCheckedChangeListener(this);
        }
    }
}
