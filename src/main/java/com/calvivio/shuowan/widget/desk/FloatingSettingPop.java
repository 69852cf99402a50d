package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.desk.DeskManager;
import com.calvivio.shuowan.observer.ActivityDestroyObserver;
import com.calvivio.shuowan.observer.ActivityDestroyObserver.ActivityDestroyListener;
import com.calvivio.shuowan.utils.NavigationHelper;
import com.calvivio.shuowan.utils.PreferenceStore;
import com.calvivio.shuowan.view.CheckSwitchButton;

/**
 * Floating-window on/off switch. The switch is inverted: checked means the floating window is
 * disabled.
 */
public class FloatingSettingPop extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener, ActivityDestroyListener
{

    private CheckSwitchButton mCheckSwitchButton;
    private PreferenceStore mPreferenceWrapper;
    private boolean mCanFloating;
    public FloatingSettingPop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ActivityDestroyObserver.getInstance().register(context, this);
    }

    @Override
    public void onActivityDestory()
    {
        if(mCheckSwitchButton != null)
        {
            // Detaches this listener first so no toggle after destroy reaches the nulled
            // preference store.
            mCheckSwitchButton.setOnCheckedChangeListener(null);
            mCheckSwitchButton = null;
        }
        mPreferenceWrapper = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Checked turns floating off, so the stored flag is the negation of the switch state.
        mCanFloating = !isChecked;
        // The preference is written before the window is shown or hidden, so the stored value and
        // the window agree even if showing fails.
        mPreferenceWrapper.putBoolean("floating_window_switch", mCanFloating);
        if(mCanFloating)
        {
            // Shows or hides only when the current state differs, so repeated toggles never add or
            // remove the window twice.
            if(!DeskManager.getInstance().isFloatingWindowShown())
            {
                NavigationHelper.showFloatingWindow(getContext());
            }
        }
        else
        {
            if(DeskManager.getInstance().isFloatingWindowShown())
            {
                NavigationHelper.hideFloatingWindow(getContext());
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.layout_floating_setting_checkbox);
        if(mCheckSwitchButton != null)
        {
            mPreferenceWrapper = new PreferenceStore();
            // Floating is on when no value has been stored yet, so the switch starts unchecked.
            mCanFloating = mPreferenceWrapper.getBoolean("floating_window_switch", true);
            // Sets the initial state before attaching the listener, so restoring it does not
            // rewrite the preference or show or hide the window.
            mCheckSwitchButton.setChecked(!mCanFloating);
            mCheckSwitchButton.setOnCheckedChangeListener(this);
        }
    }
}
