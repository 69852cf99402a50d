/*
 * Requests one page of the current user's own gifts and turns the reply into GiftMineBean objects.
 * generateParams puts the user id from UserManager, start and size under a single action entry in
 * a one-element array. On state 200, parseResult appends each item of the data array to mGiftList
 * and returns that list paired with 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GiftMineBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe:获取我的礼包列表的网络访问
 */
public class ProtocolGiftMineListGet extends ProtocolBase {

    private final String action = "Gift/getGiftMineList";
    public List<GiftMineBean> mGiftList = new ArrayList<GiftMineBean>();
    /**
     * Paging window, sent unchanged to the server as start and size.
     */
    private int start, size;

    public ProtocolGiftMineListGet(Context context, int start, int size, IProtocolListener listener) {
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
            params.put("uId", UserManager.getInst().getUserId());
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
        GiftMineBean giftBean;
        // Only a reply with exactly one element is read; an empty array or one with several
        // entries yields ERROR.
        if (null != result && result.length() == 1) {
            JSONObject data = result.optJSONObject(0);
            int state = data.optInt("state");

            if (200 == state) {
                JSONArray mGiftListJson = data.optJSONArray("data");
                // A missing data array counts as zero items, so a 200 reply without data still
                // returns 200 with the list as it stood.
                for (int i = 0, size = mGiftListJson == null ? 0 : mGiftListJson.length(); i < size; i++) {
                    giftBean = new GiftMineBean(mGiftListJson.optJSONObject(i));
                    // mGiftList is never cleared here, so parsing twice on one instance puts the
                    // second page after the first.
                    mGiftList.add(giftBean);
                }

                //返回的数据包含状态码和对应的礼包列表
                return new KeyValuePair<Integer, List<GiftMineBean>>(200, mGiftList);
            }
        }
        return ERROR;
    }

}
