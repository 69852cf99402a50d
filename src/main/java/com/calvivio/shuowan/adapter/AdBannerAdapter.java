/*
 * Fills banner image views from AdBean entries. setImageViewData loads the ad's pic with the
 * normal icon options and makes a tap on the image open the game detail screen for that ad.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.List;

public class AdBannerAdapter extends BaseBannerAdapter<AdBean> {

    public AdBannerAdapter(Context context, List<AdBean> imgRes, int imageWidth, int imageHeight) {
        super(context, imgRes, imageWidth, imageHeight);
    }

    @Override
    public void setImageViewData(ImageView view, final AdBean adBean) {
        GlideImageLoadUtils.displayImage(context,adBean.pic,view,GlideImageLoadUtils.getIconNormalOptions());
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, adBean, "");
            }
        });
    }
}
