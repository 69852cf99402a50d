/*
 * Binds each GameKaiFuKaiCeBean into a LayoutKaiFuKaiCeItem row of a RecyclerView. The base
 * adapter calls createViewHolder to inflate a row and bindViewHolder to fill it. Each bind hands
 * the row its bean, its position and the game tag, plus the remind-click listener; the tag and
 * listener are fixed at construction and shared by all rows.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.widget.LayoutKaiFuKaiCeItem;

import java.util.ArrayList;

/**
 * 类描述：开服开测RecyclerView的适配器
 */
public class GameKaiFuKaiCeAdapter extends BaseRecyclerViewAdapter<GameKaiFuKaiCeBean> {

    /**
     * One listener shared by every row; it is passed to rows as given, so a null here reaches each
     * row as null.
     */
    private LayoutKaiFuKaiCeItem.OnSetRemindClickListener remindClickListener;
    /**
     * Passed unchanged to every row with its bean; it cannot be changed after construction.
     */
    private String gameTag;

    public GameKaiFuKaiCeAdapter(Context context, ArrayList<GameKaiFuKaiCeBean> dataList, String gameTag, LayoutKaiFuKaiCeItem.OnSetRemindClickListener remindClickListener) {
        super(context, dataList);
        this.gameTag = gameTag;
        this.remindClickListener = remindClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so the parent only supplies layout params and
        // RecyclerView attaches the row itself.
        return new GameKaiFuKaiCeHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_kai_fu_kai_ce_item, parent, false));
    }

    /**
     * The listener is set again on every bind, so a recycled row always carries this adapter's
     * listener.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType, GameKaiFuKaiCeBean bean) {
        ((GameKaiFuKaiCeHolder) holder).itemLayout.setKaiFuKaiCeBean(bean, gameTag, position);
        ((GameKaiFuKaiCeHolder) holder).itemLayout.setOnSetRemindClickListener(remindClickListener);
    }

    private class GameKaiFuKaiCeHolder extends RecyclerView.ViewHolder {
        LayoutKaiFuKaiCeItem itemLayout;

        public GameKaiFuKaiCeHolder(View itemView) {
            super(itemView);
            // The layout root must be a LayoutKaiFuKaiCeItem, or this cast throws
            // ClassCastException when the holder is created.
            itemLayout = (LayoutKaiFuKaiCeItem) itemView;
        }
    }
}
