/*
 * Binds one prize record (MyGift) into a list row: setWinnings loads the prize image, shows name,
 * info and formatted add time, and switches the status text, contact line, fail reason and change
 * link by status and prizeType. onFinishInflate must run before setWinnings, because it looks up
 * every child view that setWinnings writes to. Tapping the change link while a prize is processing
 * sends the prize's id, a type constant, info, contact and, for goods, name and address to one
 * static OnChangeClickListener shared by every instance. When the registered activity is
 * destroyed, onActivityDestory drops that listener and all view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolLuckyInfo;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

public class MyWinningsItemLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    /**
     * Static, so the last listener set applies to every row, and clearing it on destroy clears it
     * for all rows.
     */
    public static OnChangeClickListener mOnChangeClickListener;
    private ImageView mIvIcon;
    private TextView mTvPrizeName;
    private TextView mTvPrizeInfo;
    private TextView mTvAddTime;
    private TextView mTvOrderStatus;
    private TextView mTvChange;
    private TextView mTvQQorPhone;
    //失败原因
    private TextView mTvFailReason;

    private Context mContext;

    public static void setOnChangeClickListener(OnChangeClickListener onChangeClickListener) {
        mOnChangeClickListener = onChangeClickListener;
    }

    /**
     * Unlike the two-argument constructor, this one neither stores mContext nor registers for the
     * destroy callback.
     */
    public MyWinningsItemLayout(Context context) {
        super(context);
    }

    public MyWinningsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Registers this row for onActivityDestory, keyed by this context.
        ExitActivityObserver.getInst().addExitActivityObserverAction(mContext, this);
    }

    @Override
    public void onActivityDestory() {
        // Nulling the static listener affects every instance, not just this row.
        mOnChangeClickListener = null;
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
            mIvIcon = null;
        }
        mTvPrizeName = null;
        mTvPrizeInfo = null;
        mTvAddTime = null;
        mTvOrderStatus = null;
        mTvChange = null;
        mTvQQorPhone = null;
        mTvFailReason = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvIcon = (ImageView) findViewById(R.id.mywinning_img);
        mTvPrizeName = (TextView) findViewById(R.id.mywinning_title);
        mTvPrizeInfo = (TextView) findViewById(R.id.mywinning_info);
        mTvAddTime = (TextView) findViewById(R.id.mywinning_add_time);
        mTvOrderStatus = (TextView) findViewById(R.id.mywinning_status);
        mTvChange = (TextView) findViewById(R.id.mywinning_change_info);
        mTvQQorPhone = (TextView) findViewById(R.id.mywinning_qq_or_phone);
        mTvFailReason = (TextView) findViewById(R.id.mywinning_failreason);

        // Draws the change link's text underlined.
        mTvChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setWinnings(final MyGift bean, final int position) {
        if (bean != null) {
            // Hidden at the start of every bind, so only the status 3 branch below shows it again.
            mTvFailReason.setVisibility(GONE);
            //显示图片
            if (bean.img.contains("http:") || bean.img.contains("https:")) {
                GlideImageLoadUtils.displayImage(mContext, bean.img, mIvIcon, GlideImageLoadUtils.getGameIconOptions());
            } else {
                GlideImageLoadUtils.displayImage(mContext, System.getProperty("shuowan.base_url", "http://img.example") + bean.img, mIvIcon, GlideImageLoadUtils.getGameIconOptions());
            }
            //处理中的状态下显示 申请更改信息 or 修改地址" 提交成功后则不显示
            if (bean.status == 1) {
                // Status 1 hides the contact line and shows the change link, labelled by
                // prizeType: "1" for QQ, "2" for phone, "3" for address, and empty text for any
                // other type.
                mTvOrderStatus.setText("处理中");
                mTvQQorPhone.setVisibility(GONE);
                mTvChange.setVisibility(VISIBLE);
                if (bean.prizeType.equals("1")) {
                    mTvChange.setText("QQ号修改");
                } else if (bean.prizeType.equals("2")) {
                    mTvChange.setText("手机号修改");
                } else if (bean.prizeType.equals("3")) {
                    mTvChange.setText("地址修改");
                } else {
                    mTvChange.setText("");
                }
                // A new listener is set on every bind and captures this bean and position, so a
                // reused row reports the record it currently shows. Only prizeTypes "1", "2" and
                // "3" call the listener: "1" passes qq as the contact, "2" and "3" pass mobile,
                // and only "3" also passes realname and address.
                mTvChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.prizeType.equals("1")) {
                            mOnChangeClickListener.onChangeClick(bean.id, ProtocolLuckyInfo.TYPE_QQ, bean.info, bean.qq, "", "",position);
                        }
                        if (bean.prizeType.equals("2")) {
                            mOnChangeClickListener.onChangeClick(bean.id, ProtocolLuckyInfo.TYPE_CZK, bean.info, bean.mobile, "", "",position);
                        }
                        if (bean.prizeType.equals("3")) {
                            mOnChangeClickListener.onChangeClick(bean.id, ProtocolLuckyInfo.TYPE_GOODS, bean.info, bean.mobile, bean.realname, bean.address,position);
                        }
                    }
                });
            }
            // Statuses 2 and 3 hide the change link and show the QQ or phone line for prizeTypes
            // "1" and "2"; status 3 also shows failReason, status 2 keeps it hidden.
            if (bean.status == 2 || bean.status == 3) {
                mTvChange.setVisibility(GONE);
                if (bean.prizeType.equals("1")) {
                    mTvQQorPhone.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(bean.qq)) {
                        mTvQQorPhone.setText("Q Q号：" + bean.qq);
                    }
                }
                if (bean.prizeType.equals("2")) {
                    mTvQQorPhone.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(bean.mobile)) {
                        mTvQQorPhone.setText("手机号：" + bean.mobile);
                    }
                } else if (bean.prizeType.equals("3")) { //实物地址不用直到
                    mTvQQorPhone.setVisibility(GONE);
                }
                if (bean.status == 3) {
                    mTvOrderStatus.setText("处理失败");
                    mTvFailReason.setVisibility(VISIBLE);
                    mTvFailReason.setText(bean.failReason);
                } else {
                    mTvOrderStatus.setText("处理成功");
                    mTvFailReason.setVisibility(GONE);
                }

            }
            // These fields are set for every non-null bean, whatever its status.
            mTvPrizeName.setText(bean.name);
            mTvPrizeInfo.setText(bean.info);
            mTvAddTime.setText(CommonHelper.timet(bean.addtime));
        }
    }

    public interface OnChangeClickListener {
        void onChangeClick(String id, int type, String info, String contact, String name, String address,int position);
    }
}
