/*
 * A plain LinearLayout subclass that adds only the constructor used for inflation from XML.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LayoutSearchNoNetwordView extends LinearLayout {

    public LayoutSearchNoNetwordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
