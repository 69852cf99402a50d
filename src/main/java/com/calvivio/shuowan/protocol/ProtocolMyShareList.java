/*
 * Fetches one page of the user's shares for a single category under "User/getUserShare". The type
 * given to the constructor is sent to the server and also tells parseResult which bean class and
 * list to use: 1 builds BaseGameInfoBean, 2 CollectArticleBean, 3 ActivityBean and 4
 * GiftSimpleBean items. All four lists exist from construction, but a parse fills only the one
 * matching the type, and that list is the value of the returned pair.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.CollectArticleBean;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分享列表
 * 
 */
public class ProtocolMyShareList extends ProtocolBase {

    public ArrayList<BaseGameInfoBean> mGameList;
    public ArrayList<CollectArticleBean> mNewsList;
    public ArrayList<ActivityBean> mActivityList;
    public ArrayList<GiftSimpleBean> mGiftList;

    private final String actionName = "User/getUserShare";

    private String userId;
    private int type;
    private int start;
    private int size;

    public ProtocolMyShareList(Context mContext, String userId, int type, int start, int size, IProtocolListener protocolListener) {
        super(mContext, protocolListener);
        // Creating every list up front keeps all four public fields non-null whatever the type, so
        // a caller can read any of them without a null check.
        mGameList = new ArrayList<BaseGameInfoBean>();
        mNewsList = new ArrayList<CollectArticleBean>();
        mActivityList = new ArrayList<ActivityBean>();
        mGiftList = new ArrayList<GiftSimpleBean>();

        this.userId = userId;
        this.type = type;
        this.start = start;
        this.size = size;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jArr = new JSONArray();

        JSONObject jObj = new JSONObject();

        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId);
            params.put("type", type);
            params.put("start", start);
            params.put("size", size);

            jObj.put("action", actionName);
            jObj.put("params", params);
            jArr.put(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArr;
    }

    @Override
    public Object parseResult(JSONArray data) {
        if (data == null || data.length() != 1) {
            return ERROR;
        }
        JSONObject jObj = data.optJSONObject(0);

        int errorCode = jObj.optInt("state");
        if (errorCode == 200) {

            JSONArray jsonArr = jObj.optJSONArray("data");
            // With an empty array in its place, each branch below runs its loop zero times and
            // still returns its list, so a 200 reply without "data" is a success with no items.
            if (jsonArr == null) jsonArr = new JSONArray();

            if (1 == type) {
                // Items are appended, so a second parse on the same instance keeps the entries
                // from the first.
                for (int i = 0; i < jsonArr.length(); i++) {
                    BaseGameInfoBean item = new BaseGameInfoBean(jsonArr.optJSONObject(i));
                    mGameList.add(item);
                }
                // errorCode is 200 at this point, so this key equals the literal 200 used by the
                // other branches.
                return new KeyValuePair<Integer, ArrayList<BaseGameInfoBean>>(errorCode, mGameList);
            } else if (2 == type) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    CollectArticleBean item = new CollectArticleBean(jsonArr.optJSONObject(i));
                    mNewsList.add(item);
                }
                // The returned value is the public list itself, not a copy built for this call.
                return new KeyValuePair<Integer, ArrayList<CollectArticleBean>>(200, mNewsList);
            } else if (3 == type) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    ActivityBean item = new ActivityBean(jsonArr.optJSONObject(i));
                    mActivityList.add(item);
                }
                return new KeyValuePair<Integer, ArrayList<ActivityBean>>(200, mActivityList);
            } else if (4 == type) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    GiftSimpleBean item = new GiftSimpleBean(jsonArr.optJSONObject(i));
                    mGiftList.add(item);
                }
                return new KeyValuePair<Integer, ArrayList<GiftSimpleBean>>(200, mGiftList);
            }
            // A type outside 1 to 4 returns ERROR even when the server answered 200, and no list
            // is changed.
            return ERROR;
        }
        return ERROR;
    }

}
