/*
 * Loads the ranking page from two requests, ads and a ranking list, and keeps both payloads when
 * each reports status 200.
 */
package com.calvivio.shuowan.protocol_comp;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolCompositeBase;
import com.calvivio.shuowan.protocol.ProtocolAD;
import com.calvivio.shuowan.protocol.ProtocolGetRankingList;

import java.util.ArrayList;
import java.util.List;

public class ProtocolRankData extends ProtocolCompositeBase {
    public List<AdBean> mAdBean;
    public ArrayList<BaseGameInfoBean> mRankData;

    public ProtocolRankData(Context context, ProtocolBase.IProtocolListener listener) {
        super(context, listener);
        addProtocols(
                new ProtocolAD(context, 1, null),
                new ProtocolGetRankingList(context, 5, 0, 12, null)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean validateResults(List<Object> results) {
        // Two results are expected, in the order given to addProtocols: ads at index 0 and the
        // ranking at index 1.
        if (results == null || results.size() != (1 + 1)) return false;

        KeyValuePair kv = (KeyValuePair) results.get(0);
        if ((Integer) kv.first == 200) {
            // Payloads are stored by reference rather than appended to existing lists, so both
            // fields stay null until their result succeeds. A failed ranking result still leaves
            // mAdBean set.
            mAdBean = (List<AdBean>) kv.second;
        } else return false;

        kv = (KeyValuePair) results.get(1);
        if ((Integer) kv.first == 200) {
            mRankData = (ArrayList<BaseGameInfoBean>) kv.second;
        } else return false;

        return true;
    }
}
