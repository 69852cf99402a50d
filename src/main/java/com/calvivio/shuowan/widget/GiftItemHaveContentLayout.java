/*
 * Shows one gift row with icon, name, class and content text, plus an action button whose label,
 * background and click handler follow the gift's state. onFinishInflate finds the views and
 * registers the row for activity-exit and gift-state callbacks, and setGiftBean binds the row
 * after that. onGiftStateChange updates the bound bean and button when a broadcast carries a
 * matching gift id. onActivityDestory unregisters the state listener and drops the view and bean
 * references. A tap on the row, or on the button in any state other than received, opens the gift
 * detail screen with a false flag.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.GiftObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class GiftItemHaveContentLayout extends RelativeLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction, GiftObserver.OnGiftStateChange {
    private ImageView mIconImage;
    private TextView mNameText, mGetText, mClassText, mContent;
    private View mLine;

    /**
     * Null until setGiftBean receives a non-null bean, and null again after onActivityDestory;
     * onGiftStateChange checks it before use.
     */
    private GiftSimpleBean mGiftSimpleBean;
    public GiftItemHaveContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivityDestory() {
        // Removes this row from the gift-state listeners before the fields that the callback reads
        // are cleared.
        GiftObserver.getInstance().removeGiftStateListener(this);
        if (mIconImage != null) {
            mIconImage.setImageBitmap(null);
            mIconImage = null;
        }
        if (mGetText != null) {
            mGetText.setOnClickListener(null);
            mGetText = null;
        }
        mNameText = null;
        mClassText = null;
        mContent = null;
        mGiftSimpleBean = null;
    }

    @Override
    public void onClick(View v) {
        // Only the get button is routed here, because setGiftBean and onGiftStateChange attach
        // this listener for its non-received states. It reads mGiftSimpleBean, so it depends on a
        // prior setGiftBean.
        switch (v.getId()) {
            case R.id.item_gift_have_content_tv_get://领取礼包icon
                ActivityUtils.startGiftDetailActivity(getContext(), mGiftSimpleBean.giftId, false);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run here rather than in the constructor because the children exist only
        // after inflation; setGiftBean and setLineGone use these fields.
        mIconImage = (ImageView) findViewById(R.id.item_gift_have_content_iv_icon);
        mNameText = (TextView) findViewById(R.id.item_gift_have_content_tv_name);
        mGetText = (TextView) findViewById(R.id.item_gift_have_content_tv_get);
        mClassText = (TextView) findViewById(R.id.item_gift_have_content_tv_class);
        mContent = (TextView) findViewById(R.id.item_gift_have_content_tv_content);
        mLine = findViewById(R.id.item_gift_have_content_line);

        mGetText.setOnClickListener(this);

        //注册界面关闭监听
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
        //注册状态改变监听
        GiftObserver.getInstance().registerGiftStateListener(this);
    }

    /**
     * A null bean is ignored and any earlier binding stays. Each call rebinds the text and image
     * and chooses the button: received copies giftCode; overdue, available and any other state use
     * this listener, each with its own label.
     */
    public void setGiftBean(GiftSimpleBean bean) {
        if(bean == null){
            return;
        }
        mGiftSimpleBean = bean;
        GlideImageLoadUtils.displayImage(getContext(), mGiftSimpleBean.giftIcon, mIconImage, GlideImageLoadUtils.getIconNormalOptions());
        mNameText.setText(mGiftSimpleBean.giftName);
        mClassText.setText(mGiftSimpleBean.giftClass);
        mContent.setText(mGiftSimpleBean.giftContent);

        if(mGiftSimpleBean.state == GiftSimpleBean.STATE_RECEIVED){//复制
            mGetText.setText("复制");
            mGetText.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // giftCode is read at click time, so the copy uses any code delivered later
                    // through onGiftStateChange.
                    ClipboardManager clip= (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(mGiftSimpleBean.giftCode);
                    ToastUtils.showShortToast(getContext(), "复制成功");
                }
            });
            mGetText.setBackgroundResource(R.drawable.gift_get_button);
        } else if (mGiftSimpleBean.state == GiftSimpleBean.STATE_OVERDUE) {
            mGetText.setOnClickListener(this);
            mGetText.setText("已过期");
            mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
        } else if(mGiftSimpleBean.state == GiftSimpleBean.STATE_AVAILABLE){//领取
            mGetText.setOnClickListener(this);
            mGetText.setText("领取");
            mGetText.setBackgroundResource(R.drawable.gift_get_button);
        } else {//已领完
            mGetText.setOnClickListener(this);
            mGetText.setText("已领完");
            mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
        }
        // A new row listener is set on every bind. It reads the field when clicked, so it opens
        // whichever gift is bound at that moment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startGiftDetailActivity(getContext(), mGiftSimpleBean.giftId, false);
            }
        });
    }

    public void setLineGone() {
        mLine.setVisibility(View.GONE);
    }

    @Override
    public void onGiftStateChange(String giftId, int state, String giftCode) {
        // Broadcasts for other ids, or broadcasts arriving while no bean is bound, are ignored.
        // The bean is updated before the mGetText check, so its state stays current even when
        // there is no button to redraw.
        if (mGiftSimpleBean != null && giftId.equals(mGiftSimpleBean.giftId)) {
            mGiftSimpleBean.state = state;
            mGiftSimpleBean.giftCode = giftCode;
            if(mGetText == null){
                return;
            }
            if(state == GiftSimpleBean.STATE_RECEIVED){
                mGetText.setText("复制");
                mGetText.setOnClickListener(new OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clip= (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(mGiftSimpleBean.giftCode);
                        ToastUtils.showShortToast(getContext(), "复制成功");
                    }
                });
            } else {
                // Labels for the non-received states: STATE_OVERDUE gives 已过期, STATE_AVAILABLE
                // gives 领取, and any other value keeps 已领完. Only STATE_AVAILABLE gets the active
                // background.
                String text = "已领完";
                if(state == GiftSimpleBean.STATE_OVERDUE){
                    text = "已过期";
                }else if(state == GiftSimpleBean.STATE_AVAILABLE){
                    text = "领取";
                }
                mGetText.setText(text);
                mGetText.setOnClickListener(this);
                mGetText.setBackgroundResource(state == GiftSimpleBean.STATE_AVAILABLE ? R.drawable.gift_get_button : R.drawable.gift_cannot_get_button);
            }
        }
    }
}
