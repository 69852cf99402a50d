package com.calvivio.shuowan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载
 */
public class LayoutInflaterUtils {

    /**
     * Inflates the layout without a parent; the caller adds the view where it belongs.
     */
    public static View inflateView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
