/*
 * Builds a clickable header for one ad: a layout holding one image is inflated but not attached,
 * the ad picture is loaded into it, and a click opens the game detail screen. Callers place the
 * view returned by getView on screen, not this LinearLayout. Because it registers with
 * ExitActivityObserver, the view references are dropped when the activity is destroyed, and
 * setData must not run after that.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class AbnormalGameHeaderView extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private Context mContext;
    private View mView;
    private ImageView mImageView;

    public AbnormalGameHeaderView(Context context, ViewGroup parent) {
        super(context);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context,this);
        mContext = context;
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // view itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_abnormalgame_header, parent, false);
        mImageView = (ImageView) mView.findViewById(R.id.fragment_abnormalgame_header_imageview);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onActivityDestory() {
        mView=null;
        mImageView=null;
    }

    public void setData(final AdBean adInfo) {
        // adInfo is dereferenced here, so a null bean throws.
        GlideImageLoadUtils.displayImage(getContext(), adInfo.pic, mImageView, GlideImageLoadUtils.getIconNormalOptions());
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(mContext, adInfo,"");
            }
        });
    }
}
