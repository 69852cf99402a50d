/*
 * Builds the top block of the game detail page from three child widgets: the base info card, the
 * join view and the image gallery. The public setters forward data to them. The children are
 * looked up in onFinishInflate, so every setter must run after inflation.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.NormalGameDetailBean;

import java.util.ArrayList;
import java.util.List;

public class LayoutGameDetailCommonFirstPart extends LinearLayout{
    public LayoutGameDetailCommonFirstPart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private BaseGameInfoBean mBaseGameInfoBean;
    private boolean mIsNormal;
    private LayoutGameDetailBaseInfoLayout mBaseInfoLayout;
    private LayoutTaskGameDetailJoinView   mJoinView;
    private GalleryLayout                  mGalleryLayout;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBaseInfoLayout = (LayoutGameDetailBaseInfoLayout) findViewById(R.id.layout_game_detail_common_first_base);
        mJoinView = (LayoutTaskGameDetailJoinView) findViewById(R.id.layout_game_detail_common_first_join_layout);
        mGalleryLayout = (GalleryLayout) findViewById(R.id.layout_app_detail_first_gallery);
    }

    /**
     * isNormal is forwarded to the base info card and also sets the join view: GONE for normal
     * games, VISIBLE otherwise.
     */
    public void setBaseGameInfo(BaseGameInfoBean baseGameInfoBean,boolean isNormal){
        mBaseGameInfoBean = baseGameInfoBean;
        mBaseInfoLayout.setBaseInfo(baseGameInfoBean,isNormal);
        mIsNormal = isNormal;
        mJoinView.setVisibility(isNormal ? GONE : VISIBLE);
    }

    public void setImageList(ArrayList<String> array,String visitingCard){
        mGalleryLayout.setImageList(array,visitingCard);
    }
    public void setJoinCount(int joinCount,int successCount){
        mJoinView.setJoinCount(joinCount, successCount);
    }
    public void setReview(List<NormalGameDetailBean.ReviewItemBean> list){

    }
    /**
     * This sets the join view directly, so a later call overrides the visibility chosen by
     * setBaseGameInfo.
     */
    public void setJoinViewVisiable(int visibility){
        mJoinView.setVisibility(visibility);
    }
}
