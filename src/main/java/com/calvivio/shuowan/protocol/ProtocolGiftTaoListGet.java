/*
 * Fetches one page of gifts from the tao list and turns each entry into a GiftItaoBean. The
 * request holds only start and size under the action, with no user id. parseResult needs a
 * single-element reply with state 200 and a data array; it then appends the beans to mGiftList and
 * returns them paired with 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftItaoBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe:获取淘号礼包列表的网络访问
 */
public class ProtocolGiftTaoListGet extends ProtocolBase {

    private final String action = "Gift/getTaoGiftList";
    public List<GiftItaoBean> mGiftList = new ArrayList<GiftItaoBean>();
    /**
     * start and size are passed on unchanged as the paging parameters.
     */
    private int start, size;

    public ProtocolGiftTaoListGet(Context context, int start, int size, IProtocolListener listener) {
        super(context, listener);
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("start", start);
            params.put("size", size);
            obj.put("action", action);
            obj.put("params", params);
            array.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public Object parseResult(JSONArray result) {
        GiftItaoBean giftBean;
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");

            if (200 == state) {
                JSONArray mGiftListJson = data.optJSONArray("data");
                // Unlike the own-gift list, a 200 reply with no data array returns ERROR instead
                // of an empty list.
                if (null != mGiftListJson) {
                    for (int i = 0, size = mGiftListJson.length(); i < size; i++) {
                        giftBean = new GiftItaoBean(mGiftListJson.optJSONObject(i));
                        // Beans build up in mGiftList across parseResult calls on the same
                        // instance, since the list is created once with the object.
                        mGiftList.add(giftBean);
                    }

                    //返回的数据包含状态码和对应的礼包列表
                    return new KeyValuePair<Integer, List<GiftItaoBean>>(200, mGiftList);
                }
            }
        }
        return ERROR;
    }

}
