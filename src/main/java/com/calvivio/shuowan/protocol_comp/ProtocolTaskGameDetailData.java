/*
 * Loads a task game's detail together with the developer-game list for the same game id. The pair
 * is accepted only when both requests return status 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.TaskGameDetailBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolGetDeveloperGame;
import com.calvivio.shuowan.protocol.ProtocolTaskGameDetail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProtocolTaskGameDetailData extends ProtocolCompositeBase {
    public TaskGameDetailBean mTaskGameDetailBean;
    /**
     * Starts empty and is filled with addAll, so it is never null. mTaskGameDetailBean, by
     * contrast, is null until index 0 succeeds.
     */
    public ArrayList<BaseGameInfoBean> mGameList = new ArrayList<BaseGameInfoBean>();

    public ProtocolTaskGameDetailData(Context context, String gameId, ProtocolBase.IProtocolListener listener) {
        super(context, listener);
        addProtocols(
                new ProtocolTaskGameDetail(context, gameId, null),
                new ProtocolGetDeveloperGame(context, gameId, 0, 10, null)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean validateResults(List<Object> results) {
        // Index 0 is the detail and index 1 the game list, matching the order given to
        // addProtocols. A failing detail returns before the list is filled.
        if (results == null || results.size() != (1 + 1)) return false;

        KeyValuePair kv = (KeyValuePair) results.get(0);
        if ((Integer) kv.first == 200) {
            mTaskGameDetailBean = (TaskGameDetailBean) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(1);
        if ((Integer) kv.first == 200) {
            mGameList.addAll((Collection<BaseGameInfoBean>) kv.second);
        } else return false;

        return true;
    }
}
