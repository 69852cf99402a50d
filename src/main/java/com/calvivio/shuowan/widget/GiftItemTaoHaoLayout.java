/*
 * Shows one gift row for the taohao list with icon, name, class, content and a fixed 淘号 label; a
 * tap on the row opens the gift detail screen with a true flag. It binds a GiftItaoBean and
 * registers only for activity-exit callbacks, not gift-state broadcasts, so the label stays 淘号
 * once bound. onFinishInflate must run before setGiftBean, since binding writes into the views
 * found there.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class GiftItemTaoHaoLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ImageView mIconImage;
    private TextView mNameText, mGetText, mClassText, mContent;
    private View mLine;

    private GiftItaoBean mGiftSimpleBean;

    public GiftItemTaoHaoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivityDestory() {
        if (mIconImage != null) {
            mIconImage.setImageBitmap(null);
            mIconImage = null;
        }
        mNameText = null;
        mGetText = null;
        mClassText = null;
        mContent = null;
        mGiftSimpleBean = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.item_gift_taohao_iv_icon);
        mNameText = (TextView) findViewById(R.id.item_gift_taohao_tv_name);
        mGetText = (TextView) findViewById(R.id.item_gift_taohao_tv_get);
        mClassText = (TextView) findViewById(R.id.item_gift_taohao_tv_class);
        mContent = (TextView) findViewById(R.id.item_gift_taohao_tv_content);
        // No listener is attached to mGetText here or in setGiftBean; the row's listener is the
        // only click handler.
        mLine = findViewById(R.id.item_gift_taohao_line);

        //注册界面关闭监听
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    /**
     * A null bean is ignored and the previous binding stays.
     */
    public void setGiftBean(GiftItaoBean bean) {
        if(bean == null){
            return;
        }
        mGiftSimpleBean = bean;
        GlideImageLoadUtils.displayImage(getContext(), mGiftSimpleBean.giftIcon, mIconImage, GlideImageLoadUtils.getIconNormalOptions());
        mNameText.setText(mGiftSimpleBean.giftName);
        mClassText.setText(mGiftSimpleBean.giftClass);
        mContent.setText(mGiftSimpleBean.giftContent);

        mGetText.setText("淘号");
        // The listener reads mGiftSimpleBean when clicked, so a later bind points it at the new
        // gift.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startGiftDetailActivity(getContext(), mGiftSimpleBean.giftId, true);
            }
        });
    }

    public void setLineGone() {
        mLine.setVisibility(View.GONE);
    }
}
