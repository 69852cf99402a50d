/*
 * An ImageView that carries an int index, set either through the code constructor or through
 * setIndex.
 */
package com.calvivio.shuowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IndexImageView extends ImageView
{
    public IndexImageView(Context context, int index)
    {
        super(context);
        mIndex = index;
    }
    
    public IndexImageView(Context context, AttributeSet attrs)
    {
        // When inflated from XML, the index stays 0 until setIndex is called.
        super(context, attrs);
    }

    private int mIndex;
    
    public int getIndex()
    {
        return mIndex;
    }
    
    public void setIndex(int index)
    {
        mIndex = index;
    }
}
