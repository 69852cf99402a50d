/*
 * Voice search screen. The MySpeechRecognition button records speech and reports reminder texts
 * and status results. This activity routes them to SpeechSearchView text and, on a final
 * recognition, to the search screen with the recognized words. NetOberver supplies the network
 * state at start and later change events. Each change enables or disables the record button and
 * updates the view's network notice. Starting and stopping recording toggles the view animation,
 * hides or shows the button, and swaps the button prompt. The activity registers with
 * SearchActivityManager and NetOberver in initViews and removes both in clearContent.
 */
package com.calvivio.shuowan.activities.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseTitleActivity;
import com.calvivio.shuowan.activities.search.speech.MySpeechRecognition;
import com.calvivio.shuowan.manager.SearchActivityManager;
import com.calvivio.shuowan.observer.NetOberver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.SpeechSearchView;

public class SpeechSearchActivity extends BaseTitleActivity implements MySpeechRecognition.OnCallbackForResultListener, SpeechSearchView.OnClickBackListener, NetOberver.OnNetTypeChangeListener
{
    private SpeechSearchView speechView;
    private MySpeechRecognition speechRecognition;
    /**
     * Starts true and only onNetChange updates it. The initial check in initViews goes to the view
     * but not to this field, so it reads true until the first change event.
     */
    private boolean netAvailable = true;
    
    @Override
    protected void initViews()
    {
        speechView = (SpeechSearchView) findViewById(R.id.speech_activity_layout);
        speechRecognition = (MySpeechRecognition) findViewById(R.id.speech_activity_layout_btn);
        speechView.setOnClickBackListener(this);
        speechRecognition.setOnCallbackForResultListener(this);
        // The record button starts enabled whatever the network state is; only onNetChange changes
        // it.
        speechRecognition.setisClick(true);
        SearchActivityManager.getInstance().addSpeechSearchActivity(this);
       
        // The current state is shown once before the listener is added, because the listener only
        // reports later changes.
        speechView.checkNetwordStatus(NetOberver.getInstance().isNetAvailable(), NetOberver.getInstance().isWifi());
        NetOberver.getInstance().addNetTypeChangeListener(this);
    }
    
    @Override
    protected void clearContent()
    {
        super.clearContent();
        // The listener is removed before the views are nulled, since onNetChange dereferences
        // both.
        NetOberver.getInstance().removeNetTypeChangeListener(this);
        SearchActivityManager.getInstance().removSpeechSearchActivity(this);
        if (speechView != null)
        {
            speechView = null;
        }
        if (speechRecognition != null)
        {
            speechRecognition = null;
        }
    }
    
    @Override
    protected void checkPermissions()
    {
        setTitleBarVisibility(View.GONE);
    }
    
    @Override
    public String getContentId()
    {
        return "";
    }
    
    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_speech_search;
    }
    
    @Override
    public void onCallbackForResultReminderListener(String string)
    {
        speechView.setSpeechReminder(string);
    }
    
    @Override
    public void onCallbackForResultStatusListener(int status, String string)
    {
        // An empty string, whatever the status, shows the "say something" prompt instead.
        if (!TextUtils.isEmpty(string))
        {
            // Only a final recognition result leaves this screen, showing the text and starting
            // the search screen with it.
            if (status == MySpeechRecognition.STATUS_Recognition)
            {
                speechView.setSpeechResult(string);
                ActivityUtils.startToSearchActivity(this, string, true);
                return;
            }
            
            // Partial and failed results are only displayed. STATUS_None text becomes a toast, and
            // any other status with text is ignored.
            if (status == MySpeechRecognition.STATUS_Temporary || status == MySpeechRecognition.STATUS_Failed)
            {
                speechView.setSpeechResult(string);
                return;
            }
            
            if (status == MySpeechRecognition.STATUS_None)
            {
                ToastUtils.showShortToast(this, string);
            }
            
            return;
        }
        
        speechView.setSpeechResult("请说点什么吧！");
    }
    
    @Override
    public void onCliclBackListener()
    {
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both window flags are added before super.onCreate, so the window lays out in screen
        // space and may extend past its normal limits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    public void onNetChange(boolean netAvailable, boolean isWifi)
    {
        this.netAvailable = netAvailable;
        // Record button clicks are allowed only while a network is available.
        speechRecognition.setisClick(this.netAvailable);
        speechView.checkNetwordStatus(netAvailable, isWifi);
    }
    
    @Override
    public void onStartRecordListener()
    {
        speechView.startAnimation();
        speechRecognition.setVisibility(View.INVISIBLE);
        speechView.setBtnReminder("松开搜索");
        // On both start and stop, the view's network notice is refreshed from the last known
        // availability.
        speechView.noNetwordStatus(netAvailable);
    }
    
    @Override
    public void onStopRecordListener()
    {
        speechView.stopAnimation();
        speechRecognition.setVisibility(View.VISIBLE);
        speechView.setBtnReminder("长按说话");
        speechView.noNetwordStatus(netAvailable);
    }
    
    @Override
    public String setPagerName()
    {
        return "语音搜索界面";
    }
}
