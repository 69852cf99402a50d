/*
 * Prepends a freshly fetched comment page to GameCommentListActivity's list, or on failure only
 * clears the pending request; the activity field must be set before either callback runs.
 */
package com.calvivio.shuowan.activities.game;

import com.calvivio.shuowan.network.ProtocolBase;

class CommentPrependListener implements ProtocolBase.IProtocolListener {
    GameCommentListActivity activity;

    @Override
    public void onFailure(int state, String msg) {
        if (activity != null && !activity.isFinishing()) {
            activity.commentProtocol=null;
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (activity != null && !activity.isFinishing()) {
            // commentProtocol must still be set here; inserting at 0 with a matching range notify,
            // then scrolling to 0, puts the new rows on top.
            activity.comments.addAll(0, activity.commentProtocol.mCommentBean.getCommentList());
            activity.adapter.notifyItemRangeInserted(0, activity.commentProtocol.mCommentBean.getCommentList().size());
            activity.commentProtocol=null;
            activity.recyclerView.scrollToPosition(0);
        }
    }
}
