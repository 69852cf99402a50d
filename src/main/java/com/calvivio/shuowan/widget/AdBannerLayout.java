/*
 * Supplies the ad-specific adapter for the banner: BaseBannerLayout calls getBannerAdapter from
 * setImageRatio, and this builds an AdBannerAdapter over the shared bean list with the given image
 * proportions.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivio.shuowan.adapter.AdBannerAdapter;
import com.calvivio.shuowan.adapter.BaseBannerAdapter;
import com.calvivio.shuowan.bean.AdBean;

import java.util.ArrayList;

public class AdBannerLayout extends BaseBannerLayout<AdBean> {

	public AdBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public BaseBannerAdapter getBannerAdapter(Context context,ArrayList<AdBean> beans,int imgProportionX,int imgProportionY) {
		return new AdBannerAdapter(context,beans,imgProportionX,imgProportionY);
	}
}
