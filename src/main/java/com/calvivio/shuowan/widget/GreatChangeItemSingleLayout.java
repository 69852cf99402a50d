/*
 * Single card for one exchange gift. After inflation it looks up an icon and three text views.
 * setDataBean fills them from a HOTGift and installs a click handler that opens a detail screen:
 * gifts with mType 1 go to the virtual-exchange detail screen and every other type goes to the
 * goods detail screen, both keyed by the gift id as a string. onActivityDestory only nulls the
 * child view references, so setDataBean must not run after it.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

/**
 * 精品兑换
 */
public class GreatChangeItemSingleLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private ImageView mIcon;
    private TextView mName;
    private TextView mNumber;
    private TextView mScore;
    /**
     * Kept for the click handler, which starts activities from the context this view was built
     * with.
     */
    private Context mContext;

    public GreatChangeItemSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GreatChangeItemSingleLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onActivityDestory() {
        mIcon = null;
        mName = null;
        mNumber = null;
        mScore = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.layout_great_change_general_Icon);
        mName = (TextView) findViewById(R.id.layout_great_change_general_name);
        mNumber = (TextView) findViewById(R.id.layout_great_change_general_number);
        mScore = (TextView) findViewById(R.id.layout_great_change_general_score);
    }

    /**
     * Requires onFinishInflate to have run, since the views it writes to are found there; for
     * example mNumber 5 is shown as 剩余5个.
     */
    public void setDataBean(ArrayList<HOTGift> giftList, final HOTGift bean, int flag, int size) {
        GlideImageLoadUtils.displayImage(getContext(), bean.img, mIcon, GlideImageLoadUtils.getIconNormalOptions());
        mName.setText(bean.name);
        mNumber.setText("剩余" + bean.mNumber + "个");
        mScore.setText(bean.score);

        //点击事件，点击跳转到详情页面
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为虚拟
                if (bean.mType == 1) {
                    //虚拟
                    ActivityUtils.startExchangeVirtualDetailActivity(mContext, "" + bean.id);
                } else {
                    //实卡
                    ActivityUtils.startToGoodsDetailsActivity(mContext, null, "" + bean.id);
                }
            }
        });

    }


}
