/*
 * Comment adapter for the review detail page that gives items 15 dp of left and right padding,
 * converted to pixels with the activity as context.
 */
package com.calvivio.shuowan.activities.game;

import android.content.Context;

import com.calvivio.shuowan.adapter.GameCommentAdapter;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.utils.DisplayUtils;

import java.util.ArrayList;

class ReviewDetailAdapter extends GameCommentAdapter {
    /**
     * Held only as the context for the dp-to-pixel conversion.
     */
    final ReviewDetailActivity activity;

    ReviewDetailAdapter(ReviewDetailActivity reviewDetailActivity, Context context, ArrayList<CommentBean.Comments> commentList) {
        super(context, commentList);
        activity = reviewDetailActivity;
    }

    @Override
    protected int getLeftPadding() {
        return DisplayUtils.dip2px(activity, 15.0F);
    }

    @Override
    protected int getRightPadding() {
        return DisplayUtils.dip2px(activity, 15.0F);
    }
}
