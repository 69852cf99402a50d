/*
 * Binds comment beans to rows whose root view is a LayoutGameCommentItem, which renders the
 * comment. Horizontal padding comes from getLeftPadding and getRightPadding. Both return 0 here,
 * so a subclass can inset rows by overriding them.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.widget.LayoutGameCommentItem;

import java.util.ArrayList;

public class GameCommentAdapter extends BaseRecyclerViewAdapter<CommentBean.Comments> {

    public GameCommentAdapter(Context context, ArrayList<CommentBean.Comments> data) {
        super(context, data);

    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_game_comment_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, CommentBean.Comments comments) {
        CommentViewHolder comHolder = (CommentViewHolder) holder;
        comHolder.commentItem.setComments(comments);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        LayoutGameCommentItem commentItem;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentItem = (LayoutGameCommentItem) itemView;
            // Padding is applied once, when the row is inflated, not on each bind. Top and bottom
            // padding stay 0, and the overridable getters run from this constructor.
            commentItem.setPadding(getLeftPadding(), 0, getRightPadding(), 0);
        }
    }

    protected int getLeftPadding() {
        return 0;
    }

    protected int getRightPadding() {
        return 0;
    }
}
