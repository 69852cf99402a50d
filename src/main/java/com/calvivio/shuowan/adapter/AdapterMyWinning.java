/*
 * Lists the user's won gifts, handing all drawing of a row to a MyWinningsItemLayout, which is the
 * root of each inflated row. The adapter only casts the holder and passes the gift together with
 * the holder's layout position.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MyGift;
import com.calvivio.shuowan.widget.MyWinningsItemLayout;

import java.util.ArrayList;

public class AdapterMyWinning extends BaseRecyclerViewAdapter<MyGift> {

    public AdapterMyWinning(Context context, ArrayList<MyGift> dataList) {
        super(context, dataList);
    }

    class MyWinningHolder extends RecyclerView.ViewHolder {
        MyWinningsItemLayout winningsLayout;

        public MyWinningHolder(View itemView) {
            super(itemView);
            // The root of item_my_winning must itself be a MyWinningsItemLayout; any other root
            // makes this cast throw.
            winningsLayout = (MyWinningsItemLayout) itemView;

        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyWinningHolder(LayoutInflater.from(context).inflate(R.layout.item_my_winning, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final MyGift item) {
        MyWinningHolder winningHolder = (MyWinningHolder) holder;
        // Uses getLayoutPosition rather than either bind index, that is the position RecyclerView
        // last laid this holder out at.
        winningHolder.winningsLayout.setWinnings(item, winningHolder.getLayoutPosition());
    }
}
