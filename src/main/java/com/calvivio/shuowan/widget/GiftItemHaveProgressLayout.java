/*
 * Shows one gift row with icon, name, a remaining-quantity progress bar with a percentage label,
 * and an action button driven by the gift's state. When the gift is available, the button label
 * also depends on a row type. setType must be called before setGiftBean, because setGiftBean
 * returns without binding anything while the type is null. onFinishInflate finds the views and
 * registers for activity-exit and gift-state callbacks. onGiftStateChange updates the bean and
 * button for a matching gift id, and onActivityDestory unregisters the row and drops its
 * references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.GiftObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class GiftItemHaveProgressLayout extends RelativeLayout implements View.OnClickListener, ExitActivityObserver.ExitActivityObserverAction, GiftObserver.OnGiftStateChange {
    private ImageView mIconImage;
    private TextView mNameText, mGetText, mProgressText;
    private ProgressBar mProgressBar;
    private View mLine;

    private GiftSimpleBean mGiftSimpleBean;
    /**
     * Compared against GiftFragmentPartHotGetAndNewCardLayout.GIFT_NEW_CAR to choose the
     * available-state label; while it is null, setGiftBean does nothing.
     */
    private String mType;

    public GiftItemHaveProgressLayout(Context context, AttributeSet attrs) {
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
        mProgressBar = null;
        mProgressText = null;
        mGiftSimpleBean = null;
    }

    @Override
    public void onClick(View v) {
        // Handles only the get button, which carries this listener in its non-received states. It
        // opens the detail screen for the bound gift, so it needs a prior setGiftBean.
        switch (v.getId()) {
            case R.id.item_gift_have_progress_tv_get://领取礼包icon
                ActivityUtils.startGiftDetailActivity(getContext(), mGiftSimpleBean.giftId, false);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setGiftBean dereferences each of these fields without a null check, so every id must
        // exist in the inflated layout.
        mIconImage = (ImageView) findViewById(R.id.item_gift_have_progress_iv_icon);
        mNameText = (TextView) findViewById(R.id.item_gift_have_progress_tv_name);
        mProgressBar = (ProgressBar) findViewById(R.id.item_gift_have_progress_pb_remaining_progressBar);
        mProgressText = (TextView) findViewById(R.id.layout_app_detail_gift_item_tv_progresstext);
        mLine = findViewById(R.id.item_gift_have_progress_line);
        mGetText = (TextView) findViewById(R.id.item_gift_have_progress_tv_get);

        // Default handler until setGiftBean picks one by state.
        mGetText.setOnClickListener(this);

        //注册界面关闭监听
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
        //注册状态改变监听
        GiftObserver.getInstance().registerGiftStateListener(this);
    }

    /**
     * Must precede setGiftBean. Changing the type later does not relabel the button until
     * setGiftBean runs again.
     */
    public void setType(String type) {
        mType = type;
    }

    public void setGiftBean(GiftSimpleBean bean) {
        // Both the bean and the type are required; if either is missing, the row keeps whatever it
        // showed before.
        if (bean == null || mType == null) {
            return;
        }
        mGiftSimpleBean = bean;
        GlideImageLoadUtils.displayImage(getContext(), mGiftSimpleBean.giftIcon, mIconImage, GlideImageLoadUtils.getIconNormalOptions());
        mNameText.setText(mGiftSimpleBean.giftName);
        // remainingRate feeds both the bar and its label. For example, 35 sets progress 35 and
        // shows 剩余35%; how full the bar looks depends on the bar's max.
        mProgressBar.setProgress(mGiftSimpleBean.remainingRate);
        mProgressText.setText("剩余" + mGiftSimpleBean.remainingRate+"%");

        if (mGiftSimpleBean.state == GiftSimpleBean.STATE_RECEIVED) {//复制
            mGetText.setText("复制");
            mGetText.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // The code is read at click time, so a code that arrives later through
                    // onGiftStateChange is the one copied.
                    ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(mGiftSimpleBean.giftCode);
                    ToastUtils.showShortToast(getContext(), "复制成功");
                }
            });
            mGetText.setBackgroundResource(R.drawable.gift_get_button);
        } else if (mGiftSimpleBean.state == GiftSimpleBean.STATE_OVERDUE) {
            mGetText.setOnClickListener(this);
            mGetText.setText("已过期");
            mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
        }else if (mGiftSimpleBean.state == GiftSimpleBean.STATE_AVAILABLE) {//领取
            mGetText.setOnClickListener(this);
            // When mType equals GIFT_NEW_CAR an available gift shows 领取; any other type shows 抢号.
            mGetText.setText(mType.equals(GiftFragmentPartHotGetAndNewCardLayout.GIFT_NEW_CAR)?"领取":"抢号");
            mGetText.setBackgroundResource(R.drawable.gift_get_button);
        } else {//已领完
            mGetText.setOnClickListener(this);
            mGetText.setText("已领完");
            mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
        }
        // Rebuilt on each bind. It reads the field when clicked, so it always targets the
        // currently bound gift.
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
        // Ignores other gift ids and broadcasts that arrive while nothing is bound. The bean is
        // updated even if the button was already cleared.
        if (mGiftSimpleBean != null && giftId.equals(mGiftSimpleBean.giftId)) {
            mGiftSimpleBean.state = state;
            mGiftSimpleBean.giftCode = giftCode;
            if (mGetText == null) {
                return;
            }
            if (state == GiftSimpleBean.STATE_RECEIVED) {
                mGetText.setText("复制");
                mGetText.setOnClickListener(new OnClickListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(mGiftSimpleBean.giftCode);
                        ToastUtils.showShortToast(getContext(), "复制成功");
                    }
                });
            } else {
                // Here an available gift is labelled 领取 whatever mType is. Overdue gives 已过期 and
                // any other non-received state gives 已领完; only STATE_AVAILABLE gets the active
                // background.
                String text = "已领完";
                if (state == GiftSimpleBean.STATE_OVERDUE) {
                    text = "已过期";
                } else if (state == GiftSimpleBean.STATE_AVAILABLE) {
                    text =  "领取";
                }
                mGetText.setText(text);
                mGetText.setOnClickListener(this);
                mGetText.setBackgroundResource(state == GiftSimpleBean.STATE_AVAILABLE ? R.drawable.gift_get_button : R.drawable.gift_cannot_get_button);
            }
        }
    }
}
