/*
 * An ImageView that plays a frame animation set as its background. It starts at construction,
 * pauses and resumes with window focus, and stops when ExitActivityObserver reports that the
 * activity is destroyed.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvivio.shuowan.observer.ExitActivityObserver;

public class FrameAnimImageView extends ImageView implements ExitActivityObserver.ExitActivityObserverAction
{
    private AnimationDrawable anim = null;

    public FrameAnimImageView(Context context){
    	this(context, null);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        // The background must be an AnimationDrawable or absent, because any other drawable makes
        // this cast throw. It is read only once, here.
        anim=(AnimationDrawable) getBackground();
        if(anim != null){
            anim.start();
        }
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() 
    {
        if(anim != null){
            anim.stop();
        }
        this.clearAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(anim!=null){
            // Focus loss stops the frames and regaining focus restarts them.
            if(hasWindowFocus){
                anim.start();
            }else{
                anim.stop();
            }
        }
    }
}
