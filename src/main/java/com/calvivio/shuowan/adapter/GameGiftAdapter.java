/*
 * Binds gift beans to rows whose root view is a LayoutGameGiftItem, and makes the separator line
 * invisible on the last row.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.widget.LayoutGameGiftItem;

import java.util.ArrayList;

public class GameGiftAdapter extends BaseRecyclerViewAdapter<GameGiftBean> {
    /**
     * This field hides the inherited context. Both are set from the same constructor argument, so
     * they refer to one object.
     */
    private Context context;

    public GameGiftAdapter(Context context, ArrayList<GameGiftBean> data) {
        super(context, data);
        this.context = context;

    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new GameGiftHolder(LayoutInflater.from(context).inflate(R.layout.layout_game_gift_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, GameGiftBean gameGiftBean) {
        GameGiftHolder giftHolder = (GameGiftHolder) holder;
        giftHolder.giftItem.setGameGiftBean(gameGiftBean);
        // On the last row the line is made INVISIBLE, not GONE, so it still takes up its space.
        // With four gifts, only index 3 is INVISIBLE.
        if (position == dataList.size() - 1) {
            giftHolder.giftItem.setLineVisiable(View.INVISIBLE);
        } else {
            giftHolder.giftItem.setLineVisiable(View.VISIBLE);
        }
    }

    private class GameGiftHolder extends RecyclerView.ViewHolder {
        LayoutGameGiftItem giftItem;

        public GameGiftHolder(View itemView) {
            super(itemView);
            // The row root is cast directly, so the gift item layout's root must be a
            // LayoutGameGiftItem.
            giftItem = (LayoutGameGiftItem) itemView;
        }
    }
}
