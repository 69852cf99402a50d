/*
 * Shows comment previews for a game by inflating one LayoutGameCommentItem per comment into a
 * plain LinearLayout, plus a "more" link that opens the full comment list. setCommentBean hides
 * the whole section when the list is empty and rebuilds the rows on each call. It edits the
 * caller's comment list in place before rendering.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class LayoutGameDetailCommentsLayout extends LinearLayout {
    private LinearLayout mRecyclerView;
    private TextView mMoreText;


    public LayoutGameDetailCommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (LinearLayout) findViewById(R.id.layout_game_detail_comments_recyclerview);
        mMoreText = (TextView) findViewById(R.id.layout_game_detail_comments_more);
    }

    /**
     * commentBean and its comment list must be non-null, because the size check dereferences both.
     * baseGameInfoBean and quickPhrases are only read when the more link is clicked.
     */
    public void setCommentBean(final CommentBean commentBean, final BaseGameInfoBean baseGameInfoBean,final ArrayList<QuickPhrase> quickPhrases) {
        if(commentBean.getCommentList().size() > 0){
            setVisibility(VISIBLE);
            if (commentBean.getCommentList().size() > 3) {
                mMoreText.setVisibility(VISIBLE);
                // This removes the element at index 3 from the caller's own list. For example, 4
                // comments become 3 rendered rows with the more link visible.
                commentBean.getCommentList().remove(3);
                mMoreText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startGameCommentListActivity(getContext(), baseGameInfoBean.gameName,baseGameInfoBean.gameId, baseGameInfoBean.gameStar,quickPhrases);
                    }
                });
            }else{
                mMoreText.setVisibility(GONE);
            }
            // Old rows are cleared first, so calling this again replaces the rows instead of
            // stacking them.
            mRecyclerView.removeAllViews();
            LayoutGameCommentItem item;
            CommentBean.Comments comments;

            int size = commentBean.getCommentList().size();
            for (int i = 0; i < size; i++) {
                comments = commentBean.getCommentList().get(i);
                // Inflating with a null parent means the item's root layout parameters from XML
                // are not applied, and addView then gives it default parameters. The cast requires
                // the layout's root to be a LayoutGameCommentItem.
                item = (LayoutGameCommentItem) LayoutInflater.from(getContext()).inflate(R.layout.layout_game_comment_item, null, false);
                item.setComments(comments);
                // The last row hides its divider. For example, with size 3, rows 0 and 1 keep the
                // line and row 2 gets INVISIBLE.
                item.setLineVisiable(i == size - 1 ? View.INVISIBLE : View.VISIBLE);
                mRecyclerView.addView(item);
            }

        }else{
            setVisibility(GONE);
        }
    }
}
