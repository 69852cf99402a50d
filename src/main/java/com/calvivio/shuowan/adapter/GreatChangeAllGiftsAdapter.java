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
 * 类描述：大变活礼包-全部礼包
 */
public class GreatChangeAllGiftsAdapter extends BaseRecyclerViewDoubleItemAdapter<HOTGift> {

    /**
     * The base adapter pairs list entries two per row.
     */
    public GreatChangeAllGiftsAdapter(Context context, ArrayList<HOTGift> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The root of item_great_change_general must be a GreatChangeItemTowiceLayout for the
        // holder's cast.
        return new HolderViewGreatChange(LayoutInflater.from(context).inflate(R.layout.item_great_change_general, parent, false));
    }

    /**
     * A right index of -1 is bound as a null right bean. For example, left 4 with right -1 passes
     * dataList.get(4) and null, together with the whole list, both indices and the row position.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int leftItem, int rightItem) {
        ((HolderViewGreatChange) holder).itemLayout.setDataBean(dataList, dataList.get(leftItem), -1 == rightItem ? null : dataList.get(rightItem),
                leftItem, rightItem,
        position);
    }

    public class HolderViewGreatChange extends RecyclerView.ViewHolder {
        GreatChangeItemTowiceLayout itemLayout;
        public HolderViewGreatChange(View itemView) {
            super(itemView);
            // The cast requires the inflated root to be a GreatChangeItemTowiceLayout.
            itemLayout = (GreatChangeItemTowiceLayout) itemView;
        }
    }
}
