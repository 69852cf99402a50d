package com.calvivio.shuowan.observer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Called from the activity bases' onDestroy: unhooks the images and backgrounds of the closing
 * screen's views, so their bitmaps are no longer held by the view tree and can be freed.
 */
public class BitmapObserver {

    private static BitmapObserver instance;

    private BitmapObserver() {
    }

    public static synchronized BitmapObserver getInst() {
        if (instance == null) {
            instance = new BitmapObserver();
        }
        return instance;
    }

    public void recycle(Activity activity) {
        release(activity.findViewById(android.R.id.content));
    }

    private void release(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
