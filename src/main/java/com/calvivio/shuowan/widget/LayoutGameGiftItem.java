/*
 * A row that shows one gift with a name, content and an action button, whose label, background and
 * tap behaviour depend on the gift state. The row listens to a shared gift-state observer, so a
 * gift claimed elsewhere flips the button to copy. It also registers with an exit observer, so
 * that when the Activity is destroyed it unregisters from the gift observer and drops its view and
 * bean references. setGameGiftBean must follow inflation, since it binds the bean and registers
 * the gift listener.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.GiftObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

public class LayoutGameGiftItem extends LinearLayout implements GiftObserver.OnGiftStateChange, ExitActivityObserver.ExitActivityObserverAction {

    private TextView mNameText;
    private TextView mContentText;
    private TextView mGetText;

    private View mLine;

    private GameGiftBean mGameGiftBean;

    public LayoutGameGiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mNameText = (TextView) findViewById(R.id.layout_game_gift_item_name);
        mContentText = (TextView) findViewById(R.id.layout_game_gift_item_content);
        mGetText = (TextView) findViewById(R.id.layout_game_gift_item_get);
        mLine = findViewById(R.id.layout_game_gift_item_line);

        // Registration happens once per inflation and is tied to the hosting context, so cleanup
        // runs when that Activity goes away.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(), this);
    }

    public void setGameGiftBean(final GameGiftBean gameGiftBean) {
        mGameGiftBean = gameGiftBean;

        mNameText.setText(mGameGiftBean.giftName);
        mContentText.setText(mGameGiftBean.giftContent);

        // Any state outside the five handled constants leaves the button's previous text and
        // background.
        switch (mGameGiftBean.state) {
            case GiftSimpleBean.STATE_TAOHAO:
                //淘号
                mGetText.setText("淘号");
                mGetText.setBackgroundResource(R.drawable.gift_get_button);
                break;
            case GiftSimpleBean.STATE_NONE:
                //已领完
                mGetText.setText("已领完");
                mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
                break;
            case GiftSimpleBean.STATE_OVERDUE: {
                //已过期
                mGetText.setText("已过期");
                mGetText.setBackgroundResource(R.drawable.gift_cannot_get_button);
            }
            break;
            case GiftSimpleBean.STATE_RECEIVED: {
                //显示领取成功的礼包
                mGetText.setText("复制");
                mGetText.setBackgroundResource(R.drawable.gift_get_button);
            }
            break;
            case GiftSimpleBean.STATE_AVAILABLE: {
                mGetText.setText("领取");
                mGetText.setBackgroundResource(R.drawable.gift_get_button);
            }
            break;
            default:
                break;
        }
        // The listener reads mGameGiftBean.state at tap time, so a state later changed by
        // onGiftStateChange changes what the tap does. Taohao and available open the detail page
        // with the taohao flag true or false, received copies giftCode to the clipboard, and other
        // states do nothing.
        mGetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mGameGiftBean.state) {
                    case GiftSimpleBean.STATE_TAOHAO:
                        ActivityUtils.startGiftDetailActivity(getContext(), gameGiftBean.giftId, true);

                        break;
                    case GiftSimpleBean.STATE_AVAILABLE:
                        ActivityUtils.startGiftDetailActivity(getContext(), gameGiftBean.giftId, false);

                        break;
                    case GiftSimpleBean.STATE_RECEIVED: {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(mGameGiftBean.giftCode);
                        ToastUtils.showShortToast(getContext(), "复制成功");
                    }

                    break;
                    default:
                        break;
                }
            }
        });
        // A tap anywhere else on the row always opens the detail page, flagged as taohao only in
        // that state.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startGiftDetailActivity(getContext(), gameGiftBean.giftId, mGameGiftBean.state == GiftSimpleBean.STATE_TAOHAO);
            }
        });


        // Each call registers this row again with the shared gift observer.
        GiftObserver.getInstance().registerGiftStateListener(this);
    }

    public void setLineVisiable(int visibility) {
        mLine.setVisibility(visibility);
    }

    @Override
    public void onGiftStateChange(String giftId, int state, String error) {
        // The null checks cover events that arrive after onActivityDestory cleared the fields;
        // events for other gift ids are ignored.
        if (mGetText != null && mGameGiftBean != null && giftId.equals(mGameGiftBean.giftId)) {
            // Only a change to received is applied; any other state reported here leaves the row
            // unchanged.
            if (state == GiftSimpleBean.STATE_RECEIVED) { //领取成功
                mGameGiftBean.state = state;
                //显示复制按钮
                mGetText.setText("复制");
                mGetText.setBackgroundResource(R.drawable.gift_get_button);
            }
        }
    }

    @Override
    public void onActivityDestory() {
        // Unregistering first stops further callbacks before the references are dropped.
        GiftObserver.getInstance().removeGiftStateListener(this);

        mNameText = null;
        mContentText = null;
        mGetText = null;
        mLine = null;
        mGameGiftBean = null;
    }
}
