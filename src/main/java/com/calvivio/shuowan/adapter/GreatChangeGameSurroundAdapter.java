/*
 * Shows HOTGift entries two per row through the double-item base adapter. That base passes a left
 * and a right list index for each row. Each bind hands the whole list, both beans, both indices
 * and the row position to one GreatChangeItemTowiceLayout, which lays out the pair.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.HOTGift;
import com.calvivio.shuowan.widget.GreatChangeItemTowiceLayout;

import java.util.ArrayList;

/**
 * 类描述：大变活人-游戏周边
 */

public class GreatChangeGameSurroundAdapter extends BaseRecyclerViewDoubleItemAdapter<HOTGift> {

    public GreatChangeGameSurroundAdapter(Context context, ArrayList<HOTGift> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The row layout's root must be a GreatChangeItemTowiceLayout, since the holder casts it.
        return new HolderViewGreatChange(LayoutInflater.from(context).inflate(R.layout.item_great_change_general, parent, false));
    }

    /**
     * A right index of -1 becomes a null right bean. For example, left 2 with right 3 passes
     * entries 2 and 3, while left 6 with right -1 passes entry 6 and null.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int leftItem, int rightITem) {
        ((HolderViewGreatChange) holder).itemLayout.setDataBean(dataList, dataList.get(leftItem), -1 == rightITem ? null : dataList.get(rightITem),
                leftItem, rightITem,
                position);
    }

    public class HolderViewGreatChange extends RecyclerView.ViewHolder {
        GreatChangeItemTowiceLayout itemLayout;
        public HolderViewGreatChange(View itemView) {
            super(itemView);
            // The cast throws ClassCastException for any other root type.
            itemLayout = (GreatChangeItemTowiceLayout) itemView;
        }
    }
}
