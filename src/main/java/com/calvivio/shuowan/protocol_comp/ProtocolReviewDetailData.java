/*
 * Combines three requests for a review page: the review itself, its comments and the quick comment
 * phrases. validateResults reads them by position in the order of addProtocols. It accepts the set
 * only when all three report status 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.bean.EvaluateTopBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolCommentQuickPhrase;
import com.calvivio.shuowan.protocol.ProtocolGetReviewComment;
import com.calvivio.shuowan.protocol.ProtocolReviewDetail;

import java.util.ArrayList;
import java.util.List;

public class ProtocolReviewDetailData extends ProtocolCompositeBase {
    public EvaluateTopBean mEvaluateTopBean;
    public List<CommentBean.Comments> mCommentsList;
    public ArrayList<QuickPhrase> mQuickPhraseArrayList;

    public ProtocolReviewDetailData(Context context, String reviewId, ProtocolBase.IProtocolListener listener) {
        super(context, listener);
        addProtocols(
                new ProtocolReviewDetail(context, reviewId, null),
                new ProtocolGetReviewComment(context, reviewId, 0, 10, null),
                new ProtocolCommentQuickPhrase(context, null)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean validateResults(List<Object> results) {
        // Any count other than three, or a null list, rejects the results before any field is
        // touched.
        if (results == null || results.size() != (1 + 1 + 1)) return false;

        KeyValuePair kv = (KeyValuePair) results.get(0);
        if ((Integer) kv.first == 200) {
            // Each field takes the payload reference directly and stays null until its step
            // succeeds. A failure at index 1 or 2 returns false with the earlier fields already
            // set.
            mEvaluateTopBean = (EvaluateTopBean) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(1);
        if ((Integer) kv.first == 200) {
            mCommentsList = (List<CommentBean.Comments>) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(2);
        if ((Integer) kv.first == 200) {
            mQuickPhraseArrayList = (ArrayList<QuickPhrase>) kv.second;
        } else return false;

        return true;
    }
}
