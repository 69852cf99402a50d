/*
 * Fetches one home-page section, chosen by type, through "Game/getBestGame" and packs the reply's
 * games list and ad into a ListAndAdBean. Paging uses start and size as given. parseResult fills
 * the public fields mFirstData and mAdBeanFirst and returns them wrapped together, so callers may
 * use either the returned bean or the fields.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.ListAndAdBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolHomeListData extends ProtocolBase {
    /**
     * Values for the "type" parameter; the constructor does not check them.
     */
    public static final int TYPE_CURRENT_HOT = 1;//本周热门
    public static final int TYPE_HOT_GAME = 2;//热门游戏
    public static final int TYPE_STAR_GAME = 3;//明日之星
    public static final int TYPE_FIRST = 4;//首发游戏

    private final String actionName = "Game/getBestGame";
    private int type;
    private int start;
    private int size;

    /**
     * Created once with the object and only appended to by parseResult, which never clears it.
     */
    public ArrayList<BaseGameInfoBean> mFirstData = new ArrayList<BaseGameInfoBean>();
    public AdBean mAdBeanFirst;

    public ProtocolHomeListData(Context context, int type, int start, int size,
                                IProtocolListener callback) {
        super(context, callback);
        this.type = type;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonPArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("type", type);
            jsonParams.put("start", start);
            jsonParams.put("size", size);
            jsonObject.put("action", actionName);
            jsonObject.put("params", jsonParams);
            jsonPArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPArray;
    }

    @Override
    public Object parseResult(JSONArray result) {
        if (result != null && result.length() == 1) {
            JSONObject object = result.optJSONObject(0);
            int state = object.optInt("state");
            if (state == 200) {
                JSONObject objData = object.optJSONObject("data");
                // A 200 reply without a "data" object falls through to ERROR. A missing "list" is
                // different: it still succeeds, with no new games added.
                if (objData != null) {
                    JSONArray jsonArray = objData.optJSONArray("list");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            BaseGameInfoBean baseBeant = new BaseGameInfoBean(
                                    jsonArray.optJSONObject(i));
                            mFirstData.add(baseBeant);
                        }
                    }
                    // The AdBean is built even when "ad" is absent; in that case it receives null
                    // from optJSONObject.
                    mAdBeanFirst = new AdBean(objData.optJSONObject("ad"));
                    ListAndAdBean gamePageListAndAdBean = new ListAndAdBean(
                            mFirstData, mAdBeanFirst);
                    return new KeyValuePair<Integer, Object>(state,
                            gamePageListAndAdBean);
                }

            }

        }
        return ERROR;
    }
}
