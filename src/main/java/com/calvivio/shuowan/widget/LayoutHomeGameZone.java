/*
 * Shows a game-zone block built from a list of articles. The first entry fills a detail row with
 * its title, author, interval, reply and click counts, and up to three images. Each later entry
 * becomes a clickable one-line title underneath. Every tap opens an article by id through
 * ActivityUtils. setData copies its input into a list this view owns, and the click handlers read
 * that list at tap time. onActivityDestory clears and nulls the list and the view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameZoneBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户中---游戏专区布局控件
 */
public class LayoutHomeGameZone extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    //数据相关
    private List<GameZoneBean> mGameZoneData = new ArrayList<>();
    //控件相关
    private TextView mTvTitle;                            //文章的标题，大标题，而且包含游戏名
    private TextView mTvAuther;                            //作者名称
    private TextView mTvInterval;                    //时间间隔
    private TextView mTvReplyNumber;                //回复数
    private TextView mTvClcikNumber;                //点击数
    private RatioColorFilterImageView mIvPicLeft;
    private RatioColorFilterImageView mIvPicCenter;
    private RatioColorFilterImageView mIvPicRight;
    private LinearLayout mLayoutItem;                // 点击item
    private LinearLayout mLayoutTitle;                // 游戏标题的集合
    private LinearLayout mLayoutImages;                // 3张图片的集合


    public LayoutHomeGameZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mTvTitle = null;
        mTvAuther = null;
        mTvInterval = null;
        mTvReplyNumber = null;
        mTvClcikNumber = null;
        mIvPicLeft = null;
        mIvPicCenter = null;
        mIvPicRight = null;
        mLayoutTitle = null;
        mLayoutImages = null;
        mLayoutItem = null;
        if (mGameZoneData != null) {
            mGameZoneData.clear();
            mGameZoneData = null;
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayoutItem = (LinearLayout) findViewById(R.id.layout_fragment_home_game_zone_item);
        mTvTitle = (TextView) findViewById(R.id.layout_fragment_home_game_zone_imgage_title);
        mTvAuther = (TextView) findViewById(R.id.layout_fragment_home_game_zone_auther);
        mTvInterval = (TextView) findViewById(R.id.layout_fragment_home_game_zone_interval);
        mTvReplyNumber = (TextView) findViewById(R.id.layout_fragment_home_game_zone_reply);
        mTvClcikNumber = (TextView) findViewById(R.id.layout_fragment_home_game_zone_click);
        mIvPicLeft = (RatioColorFilterImageView) findViewById(R.id.layout_fragment_home_game_zone_imgage_left);
        mIvPicCenter = (RatioColorFilterImageView) findViewById(R.id.layout_fragment_home_game_zone_imgage_center);
        mIvPicRight = (RatioColorFilterImageView) findViewById(R.id.layout_fragment_home_game_zone_imgage_right);
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_fragment_home_game_zone_title_layout);
        mLayoutImages = (LinearLayout) findViewById(R.id.layout_fragment_home_game_zone_imgage_layout);
    }

    /**
     * 给控件设置值，所有的展示都在里面完成
     *
     * @param gameZone ：每一次的数据bean包
     */
    public void setData(List<GameZoneBean> gameZone) {
        //第一行游戏
        mGameZoneData.clear();
        // The input must hold at least one entry, and entry 0's images list must be non-null; both
        // are read without checks.
        mGameZoneData.addAll(gameZone);
        //首先把基本的东西初始化了，这里是第一个bean里面的东西
        mTvTitle.setText("【" + mGameZoneData.get(0).gameName + "】" + mGameZoneData.get(0).title);
        mTvAuther.setText(mGameZoneData.get(0).name);
        mTvInterval.setText(mGameZoneData.get(0).interval);
        mTvReplyNumber.setText("回复(" + mGameZoneData.get(0).reply + ")");
        mTvClcikNumber.setText("点击(" + mGameZoneData.get(0).click + ")");
        //接下来取得图片 image,get0,get1,get2
        List<String> images = mGameZoneData.get(0).images;
        // The image count picks the layout. Three or more show three images and ignore the rest,
        // two show two at ratio 3:2, one shows one at 2:1, and zero hides the image row. For
        // example, 4 URLs load the first three and leave the fourth unused.
        int imageSize = images.size();
        // This branch sets no ratio, so each image keeps whatever ratio it already has, including
        // one set by an earlier two- or one-image call on this view.
        if (imageSize >= 3) {
            GlideImageLoadUtils.displayImage(getContext(), images.get(0), mIvPicLeft, GlideImageLoadUtils.getIconNormalOptions());
            GlideImageLoadUtils.displayImage(getContext(), images.get(1), mIvPicCenter, GlideImageLoadUtils.getIconNormalOptions());
            GlideImageLoadUtils.displayImage(getContext(), images.get(2), mIvPicRight, GlideImageLoadUtils.getIconNormalOptions());
            //全部可见
            mIvPicLeft.setVisibility(VISIBLE);
            mIvPicCenter.setVisibility(VISIBLE);
            mIvPicRight.setVisibility(VISIBLE);
            mLayoutImages.setVisibility(VISIBLE);
        } else if (imageSize >= 2) {
            mIvPicLeft.setRatioXAndY(3, 2);
            mIvPicCenter.setRatioXAndY(3, 2);
            GlideImageLoadUtils.displayImage(getContext(), images.get(0), mIvPicLeft, GlideImageLoadUtils.getIconNormalOptions());
            GlideImageLoadUtils.displayImage(getContext(), images.get(1), mIvPicCenter, GlideImageLoadUtils.getIconNormalOptions());

            mIvPicLeft.setVisibility(VISIBLE);
            mIvPicCenter.setVisibility(VISIBLE);
            // The third image is hidden explicitly because an earlier three-image call may have
            // left it visible.
            mIvPicRight.setVisibility(GONE);
            mLayoutImages.setVisibility(VISIBLE);
        } else if (imageSize >= 1) {
            // The center and right images are hidden below for the same reason, since earlier
            // calls may have shown them.
            mLayoutImages.setVisibility(VISIBLE);
            mIvPicLeft.setRatioXAndY(2, 1);
            GlideImageLoadUtils.displayImage(getContext(), images.get(0), mIvPicLeft, GlideImageLoadUtils.getIconNormalOptions());
            mIvPicLeft.setVisibility(VISIBLE);
            mIvPicCenter.setVisibility(GONE);
            mIvPicRight.setVisibility(GONE);
        } else {
            // The individual image views keep their previous visibility, but the hidden parent row
            // keeps them from showing.
            mLayoutImages.setVisibility(GONE);
        }
        //添加监听事件
        mLayoutItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at tap time, so the tap opens entry 0 of the most recent setData
                // call.
                ActivityUtils.startActivityGongLueContent(getContext(), mGameZoneData.get(0).id);
            }
        });
        //动态加载后面的几个标题
        mLayoutTitle.removeAllViews();
        // Starts at 1 because entry 0 is already in the detail row, so a one-entry list adds no
        // titles.
        for (int i = 1; i < mGameZoneData.size(); i++) {
            // Inflated against the parent for its layout params but not attached, then added
            // below. The layout's root must be a TextView for this cast to succeed.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_game_zont_title_layout, mLayoutTitle, false);
            item.setText("【" + mGameZoneData.get(i).gameName + "】" + mGameZoneData.get(i).title);
            // A final copy of i for the listener, since the loop counter itself cannot be
            // captured.
            final int index = i;
            //添加监听事件
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivityGongLueContent(getContext(), mGameZoneData.get(index).id);
                }
            });
            //添加到Layout中
            mLayoutTitle.addView(item);
        }
    }

}
