/*
 * Shows a titled section of recommended games: an icon and a name for the title, a separator line,
 * and one LayoutGameDetailRecomendItem per game added into an inner LinearLayout. An empty list
 * hides the section. The title and line are set by separate setters, independent of the list.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;

import java.util.List;

/**
 * 推荐游戏
 */
public class LayoutGameDetailRecomendGame extends LinearLayout {
    public LayoutGameDetailRecomendGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private LinearLayout mLinearLayout;
    private ImageView mTitltIcon;
    private TextView mTitleName;
    private View     mLine;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_game_detail_recommend_games);
        mTitltIcon = (ImageView) findViewById(R.id.layout_game_detail_recommend_titile_icon);
        mTitleName = (TextView) findViewById(R.id.layout_game_detail_recommend_titile_name);
        mLine = findViewById(R.id.layout_game_detail_recommend_lines);
    }

    /**
     * gameInfoBeens must be non-null. Existing items are not removed first, so each call appends
     * its games after those already shown.
     */
    public void setRecomendGame(List<BaseGameInfoBean> gameInfoBeens) {
        if(gameInfoBeens.size() > 0){
            setVisibility(VISIBLE);
            LayoutGameDetailRecomendItem item;
            for (int i = 0; i < gameInfoBeens.size(); i++) {
                // Passing mLinearLayout as the parent with attach set to false applies the item's
                // XML layout parameters, and the item is added explicitly on the next lines. The
                // layout's root must be a LayoutGameDetailRecomendItem for the cast to succeed.
                item = (LayoutGameDetailRecomendItem) LayoutInflater.from(getContext()).inflate(R.layout.layout_game_detail_recommend_item, mLinearLayout, false);
                item.setGameInfo(gameInfoBeens.get(i));
                mLinearLayout.addView(item);
            }
        }else{
            setVisibility(GONE);
        }
    }

    /**
     * resIds is a drawable resource id, passed to setImageResource.
     */
    public void setTitleInfo(int resIds, String name) {
        mTitltIcon.setImageResource(resIds);
        mTitleName.setText(name);
    }

    public void setLineaVisiable(int visiable){
        mLine.setVisibility(visiable);
    }
}
