/*
 * Builds the data for a regular game's detail page by combining eight requests for the same game
 * id: the detail itself, gifts, activities, KaiFuKaiCe entries, required news, comments, developer
 * games and quick comment phrases. The constructor registers them through addProtocols.
 * validateResults later reads each result by its position in that same order, so the two must be
 * kept in step. Every result must carry status 200 or the whole set is rejected.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.bean.GameGiftBean;
import com.calvivio.shuowan.bean.GameKaiFuKaiCeBean;
import com.calvivio.shuowan.bean.NormalGameDetailBean;
import com.calvivio.shuowan.bean.QuickPhrase;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolCommentQuickPhrase;
import com.calvivio.shuowan.protocol.ProtocolGetDeveloperGame;
import com.calvivio.shuowan.protocol.ProtocolGetGameActivity;
import com.calvivio.shuowan.protocol.ProtocolGetGameComments;
import com.calvivio.shuowan.protocol.ProtocolGetGameGift;
import com.calvivio.shuowan.protocol.ProtocolGetGameKaiFuKaiCe;
import com.calvivio.shuowan.protocol.ProtocolGetGameRequireNews;
import com.calvivio.shuowan.protocol.ProtocolNormalGameDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProtocolNormalGameDetailData extends ProtocolCompositeBase {
    /**
     * Null until result 0 succeeds, and likewise for mCommentBean. The list fields below start
     * empty and are appended to, so they are never null even when validation stops early.
     */
    public NormalGameDetailBean mNormalGameDetailBean;

    public ArrayList<GameGiftBean> mGameGiftBeanList = new ArrayList<>();
    public ArrayList<ActivityBean> mActivityBeanList = new ArrayList<>();
    public ArrayList<GameKaiFuKaiCeBean> mGameKaiFuKaiCeBeanList = new ArrayList<>();
    public ArrayList<RequireNewsBean> mRequireNewsBeanList = new ArrayList<RequireNewsBean>();

    public CommentBean mCommentBean;
    public ArrayList<BaseGameInfoBean> mDeveloperGames = new ArrayList<BaseGameInfoBean>();

    public ArrayList<QuickPhrase> mQuickPhraseArrayList = new ArrayList<>();


    /**
     * Order matters: index 0 must be the detail and index 7 the quick phrases, matching the casts
     * in validateResults.
     */
    public ProtocolNormalGameDetailData(Context context, String gameId, ProtocolBase.IProtocolListener listener) {
        super(context, listener);
        addProtocols(
                new ProtocolNormalGameDetail(context, gameId, null),
                new ProtocolGetGameGift(context, gameId, 0, 3, null),
                new ProtocolGetGameActivity(context, gameId, 0, 4, null),
                new ProtocolGetGameKaiFuKaiCe(context, gameId, 0, 3, null),
                new ProtocolGetGameRequireNews(context, gameId, 0, 3, null),
                new ProtocolGetGameComments(context, gameId, 0, 4, null), // 更多的不查询
                new ProtocolGetDeveloperGame(context, gameId, 0, 10, null),
                new ProtocolCommentQuickPhrase(context, null)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean validateResults(List<Object> results) {
        // Exactly eight results are expected, one per registered request. Any other count, or
        // null, fails the whole load before any field is touched.
        if (results == null || results.size() != 8) return false;

        // Each result is a KeyValuePair whose first is the integer status and whose second is the
        // payload. On a non-200 status the method returns false at once, and fields filled by
        // earlier steps keep their values.
        KeyValuePair kv = (KeyValuePair) results.get(0);
        if ((Integer) kv.first == 200) {
            mNormalGameDetailBean = (NormalGameDetailBean) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(1);
        if ((Integer) kv.first == 200) {
            mGameGiftBeanList.addAll((Collection<GameGiftBean>) kv.second);
        } else return false;

        kv = (KeyValuePair) results.get(2);
        if ((Integer) kv.first == 200) {
            mActivityBeanList.addAll((Collection<ActivityBean>) kv.second);
        } else return false;

        kv = (KeyValuePair) results.get(3);
        if ((Integer) kv.first == 200) {
            mGameKaiFuKaiCeBeanList.addAll((Collection<GameKaiFuKaiCeBean>) kv.second);
        } else return false;

        // 排序
        Collections.sort(mGameKaiFuKaiCeBeanList, new Comparator<GameKaiFuKaiCeBean>() {
            @Override
            public int compare(GameKaiFuKaiCeBean lhs, GameKaiFuKaiCeBean rhs) {
                // Orders the KaiFuKaiCe list by ascending date, and equal dates compare as 0. For
                // example, dates 300, 100, 200 become 100, 200, 300. The sort runs only after
                // index 3 succeeded and before the later results are checked.
                if (lhs.date < rhs.date) return -1;
                if (lhs.date > rhs.date) return 1;
                return 0;
            }
        });
        kv = (KeyValuePair) results.get(4);
        if ((Integer) kv.first == 200) {
            mRequireNewsBeanList.addAll((Collection<RequireNewsBean>) kv.second);
        } else return false;

        kv = (KeyValuePair) results.get(5);
        if ((Integer) kv.first == 200) {
            // Unlike the list results, the comment result is kept as a single object rather than
            // merged into a list.
            mCommentBean = (CommentBean) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(6);
        if ((Integer) kv.first == 200) {
            mDeveloperGames.addAll((Collection<BaseGameInfoBean>) kv.second);
        } else return false;

        kv = (KeyValuePair) results.get(7);
        if ((Integer) kv.first == 200) {
            mQuickPhraseArrayList.addAll((Collection<QuickPhrase>) kv.second);
        } else return false;

        // Reached only when all eight statuses were 200.
        return true;

    }
}
