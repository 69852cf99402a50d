/*
 * Shows one gift's detail card and handles claiming its code. onFinishInflate looks up the child
 * views and registers the view with GiftObserver and ExitActivityObserver, so setDate must come
 * after inflation because it uses those views without null checks. setDate fills the views from a
 * GiftDetailBean and picks the action button's label and listener from tao mode or the gift state.
 * Taps go through onClick (or listeners installed later by onGiftStateChange) to login, a
 * phone-binding alert, a claim or tao request, or copying the code. onActivityDestory unregisters
 * the gift listener and drops view references, after which setDate and setRemainProgress can no
 * longer be used.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GiftDetailBean;
import com.calvivio.shuowan.dialog.AlertCheckPhone;
import com.calvivio.shuowan.dialog.GetGiftDialog;
import com.calvivio.shuowan.dialog.GetGiftSameIpDialog;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.GiftObserver;
import com.calvivio.shuowan.protocol.ProtocolGiftGet;
import com.calvivio.shuowan.protocol.ProtocolGiftTao;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.CircleCustomProgress;

import java.lang.ref.WeakReference;

public class LayoutItemOfGiftDetail extends RelativeLayout implements View.OnClickListener, GiftObserver.OnGiftStateChange, ExitActivityObserver.ExitActivityObserverAction
{
    /**
     * Bean given to setDate and updated in place by onGiftStateChange; null before setDate and
     * after onActivityDestory. Click handlers read it without a null check, so they only work once
     * setDate has wired them.
     */
    private GiftDetailBean mGiftDetailBean;

    private CircleCustomProgress mRemainProgress;
    private TextView mTvName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvContent;
    private TextView mTvMethod;
    private TextView mTvConditions;
    private TextView mTvGetCode;
    private TextView mTvNotice;
    private TextView mTvEarn;

    private ImageView mIvIcon;
    private View mLayout;

    private ProtocolGiftTao mProtocolGiftTao;
    private ProtocolGiftGet mProtocolGiftGet;

    /**
     * Static, so one listener is shared by every instance and the last call to
     * setGiftLoadingListener wins; every use checks it for null first.
     */
    public static OnGiftLoadingListener mOnGiftLoadingListener;

    /**
     * Built with Handler's no-argument constructor, so it runs on the looper of the thread that
     * constructs this view. Through the weak reference, queued messages do not keep the view
     * reachable.
     */
    private ProgressHandler mHandler = new ProgressHandler(LayoutItemOfGiftDetail.this);
    private AlertCheckPhone mAlertCheckPhone;

    /**
     * Set from the current login state on each claim tap in onClick.
     */
    private boolean havaLogin;

    /**
     * Set by setDate; when true the button always shows the tao label regardless of giftState, and
     * onGiftStateChange leaves the button alone.
     */
    private boolean mIsTao;

    /**
     * Receives messages sent by setRemainProgress; arg1 carries the remaining count passed to
     * setDate.
     */
    public void handleMessage(Message msg)
    {
        mRemainProgress.setProgress(msg.arg1);
    }

    private static class ProgressHandler extends Handler
    {
        private WeakReference<LayoutItemOfGiftDetail> mWeakReference = null;

        public ProgressHandler(LayoutItemOfGiftDetail reference)
        {
            mWeakReference = new WeakReference<LayoutItemOfGiftDetail>(reference);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The reference is cleared once the view has been collected, in which case the message
            // is simply dropped.
            if(mWeakReference != null && mWeakReference.get() != null)
            {
                mWeakReference.get().handleMessage(msg);
            }
        }
    }

    public LayoutItemOfGiftDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LayoutItemOfGiftDetail(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mTvGetCode = (TextView) findViewById(R.id.item_gift_detail_tv_get);
        mTvName = (TextView) findViewById(R.id.item_gift_detail_tv_name);

        mIvIcon = (ImageView) findViewById(R.id.item_gift_detail_iv_icon);
        mTvStartTime = (TextView) findViewById(R.id.item_gift_detail_tv_start_time);
        mTvEndTime = (TextView)findViewById(R.id.item_gift_detail_tv_end_time);
        mTvContent = (TextView)findViewById(R.id.item_gift_detail_tv_content);
        mTvEarn = (TextView)findViewById(R.id.item_gift_detail_tv_earn);
        mTvMethod = (TextView)findViewById(R.id.item_gift_detail_tv_method);
        mTvNotice = (TextView)findViewById(R.id.item_gift_detail_tv_notice);
        mTvConditions = (TextView)findViewById(R.id.item_gift_detail_tv_condition3);
        mLayout = findViewById(R.id.item_gift_detail_ll_layout);
        mRemainProgress = (CircleCustomProgress)findViewById(R.id.item_gift_detail_remain);

        // Both registrations hold this view; only the GiftObserver one is undone, in
        // onActivityDestory.
        ExitActivityObserver.getInst().addExitActivityObserverAction(getContext(),this);
        GiftObserver.getInstance().registerGiftStateListener(this);
    }

    /**
     * Callback from ExitActivityObserver when the hosting activity ends. The gift listener is
     * removed first so that later state events cannot reach the fields nulled below.
     */
    @Override
    public void onActivityDestory()
    {
        GiftObserver.getInstance().removeGiftStateListener(this);
        mRemainProgress = null;

        mTvName = null;
        mTvStartTime = null;
        mTvEndTime = null;
        mTvContent = null;
        mTvMethod = null;
        mTvConditions = null;
        mProtocolGiftTao = null;
        mProtocolGiftGet = null;
        mGiftDetailBean = null;

        if (mIvIcon != null)
        {
            mIvIcon.setOnClickListener(null);
            mIvIcon.setImageBitmap(null);
            mIvIcon = null;
        }
        if (mTvGetCode != null)
        {
            mTvGetCode.setOnClickListener(null);
            mTvGetCode = null;
        }
        if (mHandler != null)
        {
            // Drops the pending Runnable and progress messages from setRemainProgress so
            // handleMessage does not run after mRemainProgress is nulled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTvEarn != null)
        {
            mTvEarn.setOnClickListener(null);
            mTvEarn = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The get button only points here when setDate reaches its final setOnClickListener(this);
        // onGiftStateChange may later swap in its own listeners.
        switch (v.getId())
        {
            case R.id.item_gift_detail_iv_icon:
                ActivityUtils.startNormalGameDetailActivity(getContext(), mGiftDetailBean, "");
                break;
            case R.id.item_gift_detail_tv_get:
                // Tao mode checks only phone binding, not login. A phone counts as unbound only
                // when the bind flag is 0 and the stored number is also empty.
                if (mIsTao)
                {
                    if ( UserManager.getInst().getmBindPhone()==0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum()))
                    {
                        mAlertCheckPhone = new AlertCheckPhone(getContext(),
                                "淘号功能需要绑定手机才能使用！", "get_gift_bind", "领取礼包进入绑定");
                        mAlertCheckPhone.show();
                    }
                    else
                    {
                        getTaoCode(mGiftDetailBean.gId);
                    }
                }
                else
                {
                    // Available gift: if logged out, open login and stop; if logged in without a
                    // bound phone, show the alert; otherwise send the claim request.
                    if(mGiftDetailBean.giftState == GiftDetailBean.STATE_AVAILABLE)
                    {
                        if(UserManager.getInst().isLogined())
                        {
                            havaLogin = true;
                        }
                        else
                        {
                            havaLogin = false;
                            ActivityUtils.startLoginActivity(getContext(), "get_gift", "点击领取礼包", true);
                        }
                        if (havaLogin)
                        {
                            if ( UserManager.getInst().getmBindPhone()==0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum()))
                            {
                                mAlertCheckPhone = new AlertCheckPhone(getContext(),
                                        "领取礼包功能需要您账号先绑定手机才能使用！", "get_gift_bind", "领取礼包进入绑定");
                                mAlertCheckPhone.show();
                            }
                            else
                            {
                                getGiftCode(mGiftDetailBean.gId);
                            }

                        }
                    }
                    // A separate check rather than an else: a received gift copies its stored
                    // code. The claim above completes asynchronously, so it does not change
                    // giftState before this line runs.
                    if (mGiftDetailBean.giftState == GiftDetailBean.STATE_RECEIVED)
                    {
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(mGiftDetailBean.giftCode);
                        ToastUtils.showShortToast(getContext(), "复制成功");
                    }
                }
                break;
        }
    }

    @Override
    public void onGiftStateChange(String giftId, int giftState, String giftCode)
    {
        // Ignores events for other gifts, and all events before setDate has given a bean. giftId
        // must be non-null.
        if (mGiftDetailBean != null && giftId.equals(mGiftDetailBean.gId))
        {
            // The bean is updated before the view checks below, so even in tao mode or after
            // teardown of the button it holds the latest state and code.
            mGiftDetailBean.giftState = giftState;
            mGiftDetailBean.giftCode = giftCode;

            // mTvGetCode is null once onActivityDestory has run. Tao mode keeps its own label and
            // handler.
            if(mTvGetCode == null || mIsTao){
                return;
            }
            // Replaces the button's listener for each state. The background drawable is not
            // touched here, unlike in setDate.
            switch (giftState)
            {
                case GiftDetailBean.STATE_AVAILABLE:
                    mTvGetCode.setText("领取");
                    // Re-checks login and phone binding at tap time; unlike onClick, it does not
                    // re-read giftState.
                    mTvGetCode.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(UserManager.getInst().isLogined())
                            {
                                // 开启未绑定 弹出dialog
                                if ( UserManager.getInst().getmBindPhone()==0 && TextUtils.isEmpty(UserManager.getInst().getmPhoneNum()))
                                {
                                    mAlertCheckPhone = new AlertCheckPhone(getContext(),
                                            "领取礼包功能需要您账号先绑定手机才能使用！", "get_gift_bind", "领取礼包进入绑定");
                                    mAlertCheckPhone.show();
                                }
                                else
                                {
                                    getGiftCode(mGiftDetailBean.gId);
                                }
                            }
                            else
                            {
                                ActivityUtils.startLoginActivity(getContext(), "get_gift", "点击领取礼包", true);
                            }

                        }
                    });
                    break;
                case GiftDetailBean.STATE_RECEIVED:
                    mTvGetCode.setText("复制");
                    // Reads giftCode when tapped, so a later state event with a new code is what
                    // gets copied.
                    mTvGetCode.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(mGiftDetailBean.giftCode);
                            ToastUtils.showShortToast(getContext(), "复制成功");

                        }
                    });
                    break;
                case GiftDetailBean.STATE_OVERDUE:
                    mTvGetCode.setText("已过期");
                    mTvGetCode.setOnClickListener(null);
                    break;
                // Any state other than the three named ones, including unknown values, shows the
                // exhausted label with no listener.
                default:
                    mTvGetCode.setText("已领完");
                    mTvGetCode.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * A null result is ignored. Example: needGold 50 shows "消耗50金币", while 0 hides that line;
     * gameType 1 shows the earn layout. Overdue and other non-claimable states return early with
     * no listener and the disabled drawable; tao, available and received fall through to wire
     * onClick.
     */
    public void setDate(final GiftDetailBean result,boolean isTao)
    {
        if (result != null)
        {
            mIvIcon.setOnClickListener(LayoutItemOfGiftDetail.this);
            mGiftDetailBean = result;
            mIsTao = isTao;

            mTvName.setText(result.giftName);
            GlideImageLoadUtils.displayImage(getContext(), result.giftIconUrl, mIvIcon, GlideImageLoadUtils.getIconNormalOptions());
            mTvStartTime.setText("开始时间：" + CommonHelper.formatTimeMoment(result.startDate));
            mTvEndTime.setText("结束时间：" + CommonHelper.formatTimeMoment(result.endDate));
            if(result.needGold>0){
                mTvConditions.setVisibility(View.VISIBLE);
                mTvConditions.setText("消耗"+result.needGold+"金币");
            }else {
                mTvConditions.setVisibility(View.GONE);
            }

            if (result.gameType == 1)
            {
                mLayout.setVisibility(View.VISIBLE);
                // Checks login when tapped, not when bound, and opens the task detail with the
                // bean current at that moment.
                mTvEarn.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (UserManager.getInst().isLogined())
                        {
                            ActivityUtils.startTaskGameDetailActivity(getContext(), mGiftDetailBean);
                        }
                        else
                        {
                            ActivityUtils.startLoginActivity(getContext(), "earn_now_detail", "点击立马赚钱点击进详情", true);
                        }
                    }
                });
            }
            else
            {
                mLayout.setVisibility(View.GONE);
            }

            // Applied asynchronously through mHandler rather than directly on the progress view.
            setRemainProgress(result.remainingNum);

            mTvContent.setText(result.giftContent);
            mTvMethod.setText(result.giftMethod);

            // With an empty notice the view keeps whatever text it already had.
            if (!TextUtils.isEmpty(result.giftNotice))
            {
                mTvNotice.setText(result.giftNotice);
            }
            if (mIsTao)
            {
                mTvGetCode.setText("淘号");
            }
            else
            {
                switch (result.giftState)
                {
                    case GiftDetailBean.STATE_AVAILABLE:
                        mTvGetCode.setText("领取");
                        break;
                    case GiftDetailBean.STATE_RECEIVED:
                        mTvGetCode.setText("复制");
                        break;
                    case GiftDetailBean.STATE_OVERDUE:
                        mTvGetCode.setText("已过期");
                        mTvGetCode.setOnClickListener(null);
                        mTvGetCode.setBackgroundResource(R.drawable.gift_cannot_get_button);
                        return;
                    default:
                        mTvGetCode.setText("已领完");
                        mTvGetCode.setOnClickListener(null);
                        mTvGetCode.setBackgroundResource(R.drawable.gift_cannot_get_button);
                        return;
                }
            }

            // Reached only for tao mode or the available and received states.
            mTvGetCode.setOnClickListener(this);
        }
    }

    /**
     * Creates the tao request, sends it, then shows the shared loading indicator; each callback
     * closes that indicator before showing a dialog. The request object is kept in a field because
     * the callbacks read their result from it.
     */
    private void getTaoCode(final String gId)
    {

        mProtocolGiftTao = new ProtocolGiftTao(getContext(), gId, new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onFailure(int status, String msg)
            {
                // mProtocolGiftTao is nulled by onActivityDestory, so a failure arriving after
                // teardown returns here without closing the loading indicator.
                if (getContext() == null || mProtocolGiftTao == null)
                {
                    return;
                }

                    if(mOnGiftLoadingListener!=null) {
                        mOnGiftLoadingListener.closeGiftLoading();
                    }
                    // The dialog text comes from the request's mMsg field rather than the msg
                    // argument; its confirm button only dismisses it.
                    GetGiftSameIpDialog dialog = new GetGiftSameIpDialog(getContext(), "" + mProtocolGiftTao.mMsg)
                    {
                        @Override
                        protected void onClickConfirmBtn()
                        {
                            dismiss();
                        }
                    };
                    dialog.show();
                    dialog.setCancelText("");

            }

            @Override
            public void onSuccess(Object result)
            {
                if(mOnGiftLoadingListener!=null) {
                    mOnGiftLoadingListener.closeGiftLoading();
                }
                // On success the codes from the request's serials are shown with a copy button.
                GetGiftDialog dialog = new GetGiftDialog(getContext(),
                        mProtocolGiftTao.serials);
                dialog.show();
                dialog.setConfirmText("复制");
            }
        });
        mProtocolGiftTao.postRequest();
        if(mOnGiftLoadingListener!=null){
            mOnGiftLoadingListener.showGiftLoading();
        }
    }

    /**
     * Same flow as getTaoCode for a normal claim. The guards cast the context to Activity, so this
     * view must live directly in an Activity context or the cast fails.
     */
    private void getGiftCode(final String gId)
    {
        mProtocolGiftGet = new ProtocolGiftGet(getContext(), gId, new ProtocolBase.IProtocolListener()
        {
            @Override
            public void onFailure(int status, String msg)
            {
                if (getContext() == null || ((Activity) getContext()).isFinishing())
                {
                    return;
                }
                if(mOnGiftLoadingListener!=null){
                    mOnGiftLoadingListener.closeGiftLoading();
                }
                ToastUtils.showShortToast(getContext(), msg);

            }

            @Override
            public void onSuccess(Object result)
            {
                if (getContext() == null || ((Activity) getContext()).isFinishing())
                {
                    return;
                }
                if(mOnGiftLoadingListener!=null){
                    mOnGiftLoadingListener.closeGiftLoading();
                }

                // mHasGet selects a message-only dialog; otherwise the received codes are shown
                // with a copy button.
                if (mProtocolGiftGet.mHasGet)
                {
                    GetGiftSameIpDialog dialog = new GetGiftSameIpDialog(getContext(), mProtocolGiftGet.mMsg)
                    {
                        @Override
                        protected void onClickConfirmBtn()
                        {
                            dismiss();
                        }
                    };
                    dialog.show();
                    dialog.setCancelText("");
                }
                else
                {
                    GetGiftDialog dialog = new GetGiftDialog(getContext(),
                            mProtocolGiftGet.serials);
                    dialog.show();
                    dialog.setConfirmText("复制");
                }
            }
        });
        mProtocolGiftGet.postRequest();
        if(mOnGiftLoadingListener!=null){
            mOnGiftLoadingListener.showGiftLoading();
        }
    }

    /**
     * Posts a Runnable that in turn sends a message, so the progress view updates two queue turns
     * later on the handler's thread. It must not be called after onActivityDestory, which nulls
     * mHandler.
     */
    public void setRemainProgress(final int remainProgress)
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Message msg = Message.obtain();
                msg.arg1 = remainProgress;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Static setter: replaces the loading listener for all instances at once.
     */
    public static void setGiftLoadingListener(OnGiftLoadingListener onGiftLoadingListener){
        mOnGiftLoadingListener = onGiftLoadingListener;
    }

    public interface OnGiftLoadingListener{
        void showGiftLoading();

        void closeGiftLoading();
    }
}
