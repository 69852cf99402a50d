/*
 * Shows GongLueContentComments entries as ItemListComentView rows. Each bind hands the bean to the
 * row view, which fills its own content.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentComments;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.widget.ItemListComentView;

import java.util.ArrayList;

public class GonglueDetailCommentAdapter extends BaseRecyclerViewAdapter<GongLueContentComments> {

    public GonglueDetailCommentAdapter(Context context, ArrayList<GongLueContentComments> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The root of item_listview_comment must be an ItemListComentView, because the holder
        // casts it.
        return new GongLueDetailHolder(LayoutInflaterUtils.inflateView(context,R.layout.item_listview_comment));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, GongLueContentComments bean) {
        ((GongLueDetailHolder) holder).commentView.setDataBean(bean);
    }

    private class GongLueDetailHolder extends RecyclerView.ViewHolder {
        ItemListComentView commentView;

        public GongLueDetailHolder(View itemView) {
            super(itemView);
            // The cast throws if the inflated root is any other view type.
            commentView = (ItemListComentView) itemView;
        }
    }
}
