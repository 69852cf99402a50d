/*
 * Binds a SwitchButton to the stored "floating_window_switch" preference and, when the user flips
 * it, shows or hides the desk floating window through DeskManager. The switch is inverted: checked
 * means floating is off. Inflation reads the preference and sets the switch, user changes write it
 * back and act on the window, and activity destruction detaches the listener.
 */
package com.calvivio.shuowan.widget.desk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.desk.DeskManager;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.view.switchButton.SwitchButton;

public class FloatingSettingPop extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener, ExitActivityObserverAction
{

    private SwitchButton mCheckSwitchButton;
    private PreferenceWrapper mPreferenceWrapper;
    /**
     * Cached preference value, kept as the negation of the switch's checked state.
     */
    private boolean mCanFloating;
    public FloatingSettingPop(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory()
    {
        if(mCheckSwitchButton != null)
        {
            mCheckSwitchButton.setOnCheckedChangeListener(null);
            mCheckSwitchButton = null;
        }
        mPreferenceWrapper = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Example: checking the switch makes mCanFloating false, which is committed, and the
        // window is hidden if DeskManager reports it shown. Unchecking stores true and shows the
        // window only when it is not already shown.
        mCanFloating = !isChecked;
        mPreferenceWrapper.setBooleanValueAndCommit("floating_window_switch", mCanFloating);
        if(mCanFloating)
        {
            if(!DeskManager.getInstance().isFloatingWindowShown())
            {
                DeskManager.getInstance().showFloatingWindow();
            }
        }
        else
        {
            if(DeskManager.getInstance().isFloatingWindowShown())
            {
                DeskManager.getInstance().hide();
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mCheckSwitchButton = (SwitchButton) findViewById(R.id.layout_floating_setting_checkbox);

        if(mCheckSwitchButton != null)
        {
            mPreferenceWrapper = new PreferenceWrapper();
            // Defaults to true, so with no stored value the switch starts unchecked and floating
            // is allowed.
            mCanFloating = mPreferenceWrapper.getBooleanValue("floating_window_switch", true);
            mCheckSwitchButton.setChecked(!mCanFloating);
            // The listener is attached after setChecked, so restoring the saved state neither
            // writes the preference nor touches the window.
            mCheckSwitchButton.setOnCheckedChangeListener(this);
        }
    }
}
