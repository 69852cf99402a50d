/*
 * Title bar for a gift detail page, with back, title and share controls. Back finishes the hosting
 * Activity, and share opens the share screen with fields from the gift bean passed to setBean.
 * When the Activity is destroyed, the observer callback clears images and the share listener and
 * drops all view, context and bean references.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;

public class LayoutTitleShareAndDown extends RelativeLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction {
    private ImageView mIvBack;
    private TextView mTitle;
    private ImageView mIvShare;
    private Context mContext;
    private GiftDetailBean mBean;

    /**
     * This constructor neither stores mContext nor registers with ExitActivityObserver, while the
     * back and share handlers both read mContext.
     */
    public LayoutTitleShareAndDown(Context context) {
        super(context);
    }

    public LayoutTitleShareAndDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Registers for the Activity's destroy event so that onActivityDestory can release the
        // views.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    @Override
    public void onActivityDestory() {
        if (mIvBack != null) {
            mIvBack.setImageBitmap(null);
            mIvBack = null;
        }
        if (mIvShare != null) {
            mIvShare.setOnClickListener(null);
            mIvShare.setImageBitmap(null);
            mIvShare = null;
        }
        mTitle = null;
        mContext = null;
        mBean = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_down_and_share_share:
                // mBean must be set before a share click, since its id, name, share URL and icon
                // URL are read; the share URL is passed twice.
                ActivityUtils.startShareActivity(mContext, 3, mBean.gId,
                        "说玩手游宝分享", mBean.giftName, mBean.shareUrl, mBean.giftIconUrl,mBean.shareUrl);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvBack = (ImageView) findViewById(R.id.layout_title_down_and_share_back);
        mTitle = (TextView) findViewById(R.id.layout_title_down_and_share_title);
        mIvShare = (ImageView) findViewById(R.id.layout_title_down_and_share_share);
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
        mIvShare.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored and the current text stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    /**
     * 设置分享数据
     *
     * @param bean
     */
    public void setBean(GiftDetailBean bean) {
        mBean = bean;
    }

}
