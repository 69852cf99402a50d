/*
 * A list row for one game's server-opening or test-opening entry. setData binds a KaiFuKaiCeBean
 * and picks the remind button's look from kaifukaiceState and kaifukaiceSetNotify. The constructor
 * registers the row with two observers. When the click observer reports a changed notify setting,
 * the row updates its button only if that report matches its own bean's gameId and kaifukaiceId.
 * The inner item view can be shifted right by a density-scaled offset, either at once through
 * open/close or animated, and a mask view scales and fades in step with it.
 */
package com.calvivio.shuowan.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.KaiFuKaiCeBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.KaiFuKaiCeBtnClickObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 开服开测的item
 */
public class ItemKaiFuKaiCeLayout extends RelativeLayout implements KaiFuKaiCeBtnClickObserver.OnClickKaiFuKaiCeBtnListener, ExitActivityObserver.ExitActivityObserverAction
{

    /**
     * Bean from the last setData call; the observer callback reads and changes it, so setData must
     * run before that callback can reach this row.
     */
    private KaiFuKaiCeBean mBean;
    private View mLayout;
    private View mLayoutLine;
    private ImageView mIvIcon;
    // 游戏类型标识
    private ImageView mIvTypeMarkIcon;
    private TextView mTvTitle;
    // 显示状态
    private TextView mTvStatus;
    private TextView mTvTime;
    // 预约点击的view
    private View mTvRemindBtnLayout;
    private TextView mTvRemindBtn;

    /**
     * Mask view that doAnimationSet shows, scales and fades together with the slide.
     */
    private ImageView mClearView;
    private OnClickRemindListener mOnClickRemindListener;

    /**
     * Slide distance in pixels, set by setOffset from a dp value.
     */
    private int mOffset;

    /**
     * Registers with ExitActivityObserver under this context so onActivityDestory runs when that
     * activity ends, and with the click observer so notify changes for this entry reach the row.
     */
    public ItemKaiFuKaiCeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
        KaiFuKaiCeBtnClickObserver.getInstance().addOnClickKaiFuKaiCeBtnListener(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mIvTypeMarkIcon = (ImageView)findViewById(R.id.item_kaifukaice_layout_mark_icon);
        mLayout = findViewById(R.id.item_kaifukaice_layout_item);
        mLayoutLine = findViewById(R.id.item_kaifukaice_layout_line);
        mIvIcon = (ImageView) findViewById(R.id.item_kaifukaice_layout_icon);
        mClearView = (ImageView)findViewById(R.id.item_kaifukaice_layout_iv_clear);
        mTvTitle = (TextView) findViewById(R.id.item_kaifukaice_layout_title);
        mTvStatus = (TextView) findViewById(R.id.item_kaifukaice_layout_infor);
        mTvTime = (TextView) findViewById(R.id.item_kaifukaice_layout_time);
        mTvRemindBtn = (TextView) findViewById(R.id.item_kaifukaice_layout_remind_btn);
        mTvRemindBtnLayout = findViewById(R.id.item_kaifukaice_layout_remind_btn_layout);
        // Default slide distance of 42dp; a caller can change it later through setOffset.
        setOffset(42);
    }

    /**
     * Value of setData's from argument that attaches the remind click listener; any other value
     * leaves the remind button without one.
     */
    public static final int NORMAL = 1000;

    public void setData(final KaiFuKaiCeBean bean, final int position, int from, boolean hide)
    {
        // Kept so the observer callback can compare ids and update the notify flag in this same
        // object.
        mBean = bean;
        GlideImageLoadUtils.displayImage(getContext(), bean.gameIconUrl,
                mIvIcon, GlideImageLoadUtils.getGameIconOptions());
        mTvTitle.setText(bean.gameName);

        // Default status of download count and size; it survives only when kaifukaiceState is
        // non-empty but none of yikaifu, yikaice, kaifu or kaice, because every other path
        // overwrites it.
        mTvStatus.setText(bean.gameDownloadNum + "下载" + "  " + CommonHelper.formatSize(bean.gameSize));
        mTvRemindBtn.setTextColor(Color.WHITE);
        // Reset first because rows get rebound: only the pending-state branch with from == NORMAL
        // attaches a listener again, so yikaifu and yikaice entries end with no remind action.
        mTvRemindBtnLayout.setOnClickListener(null);
        mTvRemindBtnLayout.setClickable(false);


        if (!TextUtils.isEmpty(bean.kaifukaiceState))
        {
            // yikaifu and yikaice are finished states: gray button and no click listener.
            if ("yikaifu".equals(bean.kaifukaiceState))
            {
                mTvStatus.setText("状态:已开服");
                mTvRemindBtn.setText("已开服");
                mTvRemindBtn.setBackgroundResource(R.drawable.bg_btn_gray);
            }
            else if ("yikaice".equals(bean.kaifukaiceState))
            {
                mTvStatus.setText("状态:已开测");
                mTvRemindBtn.setText("已开测");
                mTvRemindBtn.setBackgroundResource(R.drawable.bg_btn_gray);
            }
            else
                {
                // Any other non-empty state counts as pending and gets the active background,
                // which setBtnStatus may replace with the cancel background.
                mTvRemindBtn.setBackgroundResource(R.drawable.btn_kaifukaice_background);
                if ("kaifu".equals(bean.kaifukaiceState))
                {
                    mTvStatus.setText("状态:开服");
                } else if ("kaice".equals(bean.kaifukaiceState))
                {
                    mTvStatus.setText("状态:开测");
                }


                setBtnStatus(bean);

                if(from == NORMAL)
                {
                    mTvRemindBtnLayout.setOnClickListener(new OnClickListener()
                    {

                        @Override
                        public void onClick(View view)
                        {

                            if (mOnClickRemindListener != null)
                            {
                                // Hands the button view, the bound bean and the position given to
                                // setData to the listener; nothing happens when no listener is
                                // set.
                                mOnClickRemindListener.onClickRemindBtn(mTvRemindBtn, bean, position);
                            }
                        }
                    });
                }
            }

        }
        else
        {
            mTvStatus.setText("");
        }

        // Only gameType 1 shows the type mark icon.
        if (bean.gameType == 1)
        {
            mIvTypeMarkIcon.setVisibility(View.VISIBLE);
        } else
        {
            mIvTypeMarkIcon.setVisibility(View.GONE);
        }

        mTvTime.setText("时间:" + CommonHelper.formatTimeMoment(bean.kaifukaiceTime));

        mLayout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                ActivityUtils.startNormalGameDetailActivity(getContext(), bean, "");
            }
        });

        // hide removes the divider line under this row.
        if (hide)
        {
            mLayoutLine.setVisibility(GONE);
        } else
        {
            mLayoutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: 42dp at density 3.0 gives 126.5, cast to 126; at
     * density 1.5 gives 63.5, cast to 63.
     */
    public void setOffset(int offset)
    {
        final float density = getContext().getResources().getDisplayMetrics().density;
        mOffset = (int)(density * offset + 0.5f);
    }

    public void open()
    {
        // A negative scroll x draws the content shifted right by mOffset; the mask is not touched,
        // so it keeps its last animated state.
        mLayout.scrollTo(-mOffset, 0);
    }

    public void close()
    {
        mLayout.scrollTo(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void openAnimation()
    {
        mTvRemindBtnLayout.setClickable(false);
        // The animator only supplies a 0 to 1 fraction over 300 ms; with mOffset 126, fraction 0.5
        // gives xp -63 and a mask at half scale and alpha.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = animation.getAnimatedFraction();

                int xp = (int) (-mOffset * progress);
                doAnimationSet(xp, progress);
            }
        });

        valueAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeAnimation()
    {
        // Remind clicks become possible as soon as the 150 ms close starts, not when it ends.
        mTvRemindBtnLayout.setClickable(true);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setIntValues(0, 1);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = animation.getAnimatedFraction();
                // Runs the open path backwards: fraction 0.25 gives reverseProgress 0.75 and xp
                // (int)-94.5, which is -94. At the end the mask has scale and alpha 0 but stays
                // VISIBLE.
                float reverseProgress = 1 - progress;

                int xp = (int) (-mOffset * reverseProgress);
                doAnimationSet(xp, reverseProgress);
            }
        });

        valueAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimationSet(int xp, float progress)
    {
        // Made visible on each frame because it may still be hidden from the layout before the
        // first animation.
        mClearView.setVisibility(View.VISIBLE);
        mLayout.scrollTo(xp, 0);

        // 出现遮罩并逐渐变为深色
        mClearView.setScaleX(progress);
        mClearView.setScaleY(progress);
        mClearView.setAlpha(progress);
    }

    public void setOnClickRemindListener(OnClickRemindListener listener)
    {
        mOnClickRemindListener = listener;
    }

    /**
     * Receives remind clicks only for pending entries bound with from == NORMAL.
     */
    public interface OnClickRemindListener
    {
        public void onClickRemindBtn(View v, KaiFuKaiCeBean bean, int position);
    }

    @Override
    public void onActivityDestory()
    {
        // After this the view fields set to null below are unusable, so the row must not be bound
        // or animated again; mLayoutLine, mIvTypeMarkIcon, mTvRemindBtnLayout and mBean keep their
        // references.
        KaiFuKaiCeBtnClickObserver.getInstance().removeOnClickKaiFuKaiCeBtnListener(this);
        mLayout = null;
        mIvIcon = null;
        mTvTitle = null;
        mTvStatus = null;
        mTvTime = null;
        mTvRemindBtn = null;
        mClearView = null;
        mOnClickRemindListener = null;
    }

    @Override
    public void onClickKaiFuKaiCeBtnListener(String kaifukaiceId, String gameId, String kaifukaiceSetNotify)
    {
        // An empty gameId never matches; when gameIds match, kaifukaiceId must be non-null because
        // equals is called on it.
        if (!TextUtils.isEmpty(gameId) && gameId.equals(mBean.gameId))
        {
            if (kaifukaiceId.equals(mBean.kaifukaiceId))
            {
                //预约和取消预约
                mBean.kaifukaiceSetNotify = kaifukaiceSetNotify;// 更新设置状态
                setBtnStatus(mBean);
            }
        }
    }

    /**
     * Three outcomes: notify yes and notified yes changes only the label; notify yes alone gives
     * the cancel styling; anything else, including null, gives the remind styling.
     */
    private void setBtnStatus(KaiFuKaiCeBean bean)
    {
        if ("yes".equals(bean.kaifukaiceSetNotify) )
        {
            if("yes".equals(bean.kaifukaiceNotified))
            {
                // Only the text changes here, so colour and background stay as setData or an
                // earlier call left them.
                mTvRemindBtn.setText("已提醒");
            }
            else{
                mTvRemindBtn.setText("取消");
                mTvRemindBtn.setTextColor(Color.parseColor("#ff6746"));
                mTvRemindBtn.setBackgroundResource(R.drawable.btn_kaifukaice_cancel_background);
            }
        } else
        {
            mTvRemindBtn.setText("提醒");
            mTvRemindBtn.setTextColor(Color.WHITE);
            mTvRemindBtn.setBackgroundResource(R.drawable.btn_kaifukaice_background);
        }
    }
}
