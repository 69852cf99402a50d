/*
 * List item for a game's server-opening or test-start reminder. setKaiFuKaiCeBean shows the icon,
 * type, time and a button whose label follows the bean's state. The button's click handler hands
 * the bean and its position to an external OnSetRemindClickListener. The result comes back through
 * KaiFuKaiCeBtnClickObserver, where onClickKaiFuKaiCeBtnListener updates the matching item's state
 * and button. The item subscribes to both observers when inflated and leaves the button observer
 * when its activity exits.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 开服开测提醒 列表Item
 */
public class LayoutKaiFuKaiCeItem extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction, KaiFuKaiCeBtnClickObserver.OnClickKaiFuKaiCeBtnListener {

    private ImageView mIconImage;
    private TextView mStateText;
    private TextView mTimeText;
    private TextView mButtonText;
    private GameKaiFuKaiCeBean mGameKaiFuKaiCeBean;
    private String mGameId;
    /**
     * Optional: when no listener is set, reminder taps do nothing.
     */
    public OnSetRemindClickListener mOnSetRemindClickListener;

    public LayoutKaiFuKaiCeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconImage = (ImageView) findViewById(R.id.layout_kai_fu_kai_ce_icon);
        mStateText = (TextView) findViewById(R.id.layout_kai_fu_kai_ce_state);
        mTimeText = (TextView) findViewById(R.id.layout_kai_fu_kai_ce_time);
        mButtonText = (TextView) findViewById(R.id.layout_kai_fu_kai_ce_button);
        // 添加 退出界面 监听
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(),this);

        // 添加 点击设置提醒状态 和设置提醒成功监听
        KaiFuKaiCeBtnClickObserver.getInstance().addOnClickKaiFuKaiCeBtnListener(this);
       
    }

    public void setKaiFuKaiCeBean(final GameKaiFuKaiCeBean gameKaiFuKaiCeBean, final String gameId, final int viewPosition) {

        // This holds a reference, not a copy, so state changes made by
        // onClickKaiFuKaiCeBtnListener are also seen by whoever owns the bean.
        mGameKaiFuKaiCeBean = gameKaiFuKaiCeBean;
        mGameId = gameId;

        // 显示缩略图
        GlideImageLoadUtils.displayImage(getContext(), mGameKaiFuKaiCeBean.icon, mIconImage, GlideImageLoadUtils.getGameIconOptions());
        // Type 0 means server opening; any other value is shown as test start.
        mStateText.setText(mGameKaiFuKaiCeBean.type == 0 ? "状态 : 开服" : "状态 : 开测");
        mTimeText.setText("时间 : " + CommonHelper.formatTime(mGameKaiFuKaiCeBean.date, true));
        // State 0 offers to set a reminder and state 1 offers to cancel it. State 2 means the
        // event has already happened and uses the disabled background. Any other value leaves the
        // button's previous label.
        switch (mGameKaiFuKaiCeBean.state) {
            case 0:
                // 未提醒状态
                mButtonText.setText("提醒");
                mButtonText.setBackgroundResource(R.drawable.gift_get_button);
                break;
            case 1:
                mButtonText.setText("取消");
                mButtonText.setBackgroundResource(R.drawable.gift_get_button);
                break;
            case 2:
                mButtonText.setText(mGameKaiFuKaiCeBean.type == 0 ? "已开服" : "已开测");
                mButtonText.setBackgroundResource(R.drawable.gift_cannot_get_button);
                break;
        }
        mButtonText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, not at bind time, so a state changed by the
                // observer decides what the tap means. States 0 and 1 make the same call, so the
                // listener must tell set from cancel by the bean's state.
                switch (mGameKaiFuKaiCeBean.state) {
                    case 0:
                        //手动设置提醒
                        if (mOnSetRemindClickListener != null) {
                            mOnSetRemindClickListener.onClick(mGameKaiFuKaiCeBean, viewPosition);
                        }
                        break;
                    case 1:
                        //手动取消提醒
                        if (mOnSetRemindClickListener != null) {
                            mOnSetRemindClickListener.onClick(mGameKaiFuKaiCeBean, viewPosition);
                        }
                        break;
                    case 2:
                        break;
                }

            }
        });
    }

    @Override
    public void onActivityDestory() {
        // 移除开服开测提醒按钮 点击监听
        KaiFuKaiCeBtnClickObserver.getInstance().removeOnClickKaiFuKaiCeBtnListener(this);
    }

    @Override
    public void onClickKaiFuKaiCeBtnListener(String kid, String gameId, String state) {
        // Both kid and game id must match, so items for other games or events ignore the
        // broadcast.
        if (mGameKaiFuKaiCeBean!=null && mGameKaiFuKaiCeBean.kid.equals(kid) && mGameId.equals(gameId)) {
            // "yes" maps to 1 (reminder set) and anything else to 0. The button text then toggles
            // between remind and cancel.
            mGameKaiFuKaiCeBean.state = state.equals("yes")?1:0;
            switch (mGameKaiFuKaiCeBean.state) {
                case 0:
                case 1:
                    if (mButtonText==null) return;
                    mButtonText.setText( mGameKaiFuKaiCeBean.state == 0 ? "提醒":"取消");
                    mButtonText.setBackgroundResource(R.drawable.gift_get_button);
                    break;
                case 2:
                    break;
            }
        }

    }

    public void setOnSetRemindClickListener(OnSetRemindClickListener onSetRemindClickListener) {
        this.mOnSetRemindClickListener = onSetRemindClickListener;
    }

    public interface OnSetRemindClickListener {
        void onClick(GameKaiFuKaiCeBean mGameKaiFuKaiCeBean, int viewPosition);
    }

}
