/*
 * Shows ImmediatelyEarnBean items as rank guide rows whose root view is a LayoutRankGuideItem that
 * fills itself from the bean through setData. The adapter only creates and casts the holder and
 * adds no click handling of its own.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.widget.LayoutRankGuideItem;

import java.util.ArrayList;

public class AdapterRankGuide extends BaseRecyclerViewAdapter<ImmediatelyEarnBean> {

    public AdapterRankGuide(Context context, ArrayList<ImmediatelyEarnBean> dataList) {
        super(context, dataList);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        LayoutRankGuideItem itemLayout;
        public MyHolder(View itemView) {
            super(itemView);
            itemLayout = (LayoutRankGuideItem) itemView;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the root's layout_ attributes are not turned into layout
        // params here and RecyclerView supplies its layout manager's default params when adding
        // the view.
        return new MyHolder(View.inflate(context, R.layout.item_rank_guide, null));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final ImmediatelyEarnBean item) {
        final MyHolder guideHolder = (MyHolder) holder;
        // All row content, including any clicks inside it, is left to LayoutRankGuideItem.
        guideHolder.itemLayout.setData(item);

    }
}
