/*
 * Goods-detail block. After inflation it finds a banner, name, remaining-count, price,
 * exchange-rule and detail views, and setData fills them from a GoodsDetailsBean. The image list
 * goes to the banner. The rule HTML is reduced to plain text with Html.fromHtml before
 * HtmlTextUtil styles it, while the detail HTML goes to HtmlTextUtil as is. A button toggles the
 * rule text between 3 and 100 lines and swaps its arrow icon. Registration with
 * ExitActivityObserver lets onActivityDestory drop the view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GoodsDetailsBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.HtmlTextUtil;

public class ItemGoodsDetailsLayout extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private StringBannerLayout mBannerLayout;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvGold;
    private TextView mTvExplain;
    private TextView mLayoutImages;

    /**
     * false means collapsed, matching the three-line limit set in onFinishInflate.
     */
    private boolean isShowMore = false;
    private ImageView mIvMoreBtn;

    public ItemGoodsDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered at construction so the view references can be released when the activity
        // exits.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mBannerLayout = null;
        mTvName = null;
        mTvNum = null;
        mTvGold = null;
        mTvExplain = null;
        mLayoutImages = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBannerLayout = (StringBannerLayout) findViewById(R.id.item_goods_details_layout_banner);
        mTvName = (TextView) findViewById(R.id.item_goods_details_layout_name);
        mTvNum = (TextView) findViewById(R.id.item_goods_details_layout_num);
        mTvGold = (TextView) findViewById(R.id.item_goods_details_layout_gold);
        mTvExplain = (TextView) findViewById(R.id.item_goods_details_layout_expain);
        mIvMoreBtn = (ImageView) findViewById(R.id.item_goods_details_layout_more);
        mLayoutImages = (TextView) findViewById(R.id.item_goods_details_layout_imgs_layout);

        mBannerLayout.setImageRatio(9, 5);


        // Starts collapsed so the toggle's first tap expands the text.
        mTvExplain.setMaxLines(3);
        mIvMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowMore) {
                    isShowMore = false;
                    mTvExplain.setMaxLines(3);
                    mIvMoreBtn.setImageResource(R.mipmap.game_detail_down);
                } else {
                    isShowMore = true;
                    // 100 lines is the expanded cap, so rule text longer than that is still cut
                    // off.
                    mTvExplain.setMaxLines(100);
                    mIvMoreBtn.setImageResource(R.mipmap.game_detail_up);
                }
            }
        });

    }


    /**
     * Must run after inflation and before onActivityDestory, since every view field it writes is
     * set in the first and nulled in the second.
     */
    public void setData(GoodsDetailsBean bean) {
        // Banner轮播
        mBannerLayout.setVideoNewsPaperBean(bean.imgs);
        // 商品名
        mTvName.setText(bean.name);
        // 商品剩余
        mTvNum.setText("剩余" + bean.surplus + "个");
        // 商品价格
        mTvGold.setText(bean.gold);
        // 兑换说明
        mTvExplain.setText(HtmlTextUtil.html2Spanned(Html.fromHtml(bean.rule).toString(), getContext(), mTvExplain, 15));
        // 商品图文详情
        mLayoutImages.setText(HtmlTextUtil.html2Spanned(bean.detail, getContext(), mLayoutImages, 15));
    }
}
