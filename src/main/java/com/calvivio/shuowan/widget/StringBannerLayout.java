/*
 * Binds the generic banner layout to String items by returning a StringBannerAdapter, passing the
 * context, the list and the w and h sizes straight through.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivio.shuowan.adapter.BaseBannerAdapter;
import com.calvivio.shuowan.adapter.StringBannerAdapter;

import java.util.ArrayList;

public class StringBannerLayout extends BaseBannerLayout<String> {

    public StringBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BaseBannerAdapter getBannerAdapter(Context context, ArrayList<String> bannerList, int w, int h) {
        return new StringBannerAdapter(context, bannerList, w, h);
    }

}
