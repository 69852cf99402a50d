/*
 * Looks up the latest published info for a set of package names and marks which installed games
 * can be updated. generateParams sends the given JSONArray under "packageName" with the
 * "Game/getGameByPackage" action. On state 200, parseResult builds an AppLatestInfo per "data"
 * entry, fills in its installed version code through CommonHelper, derives canUpdate from it, and,
 * only for updatable entries, reads the ignore flag through DBTool; every entry is then added to
 * mLocalGameLatestInfos. A non-200 state returns the state and message instead of ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过应用包名获取游戏信息
 *
 */
public class ProtocolAppUpdateGameInfo extends ProtocolBase{

    /**
     * Created in the constructor and filled only by parseResult; the result pair carries this same
     * list.
     */
    public List<AppLatestInfo> mLocalGameLatestInfos;

    private JSONArray packages;
    /**
     * Kept because parseResult needs a Context to look up installed version codes.
     */
    private Context context;

    private final String action = "Game/getGameByPackage";

    /**
     * 获取游戏最新信息
     * @param mContext
     * @param packages 包名
     * @param mProtocolListener
     */
    public ProtocolAppUpdateGameInfo(Context mContext, JSONArray packages, IProtocolListener mProtocolListener) {
        super(mContext, mProtocolListener);
        this.context = mContext;
        this.packages = packages;
        mLocalGameLatestInfos = new ArrayList<AppLatestInfo>();
    }

    @Override
    public JSONArray generateParams() {
        JSONArray mJsonArray = new JSONArray();
        JSONObject mSubJsonObject = new JSONObject();
        JSONObject mParamsJsonObject = new JSONObject();
        try {
            // Here mSubJsonObject holds the params and mParamsJsonObject the action wrapper, the
            // reverse of the other protocols' naming; the request shape is the same.
            mSubJsonObject.put("packageName", packages);
            mParamsJsonObject.put("action", action);
            mParamsJsonObject.put("params", mSubJsonObject);
            mJsonArray.put(mParamsJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonArray;
    }

    @Override
    public Object parseResult(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() == 1) {
            JSONObject mJsonResult = jsonArray.optJSONObject(0);
            int state = mJsonResult.optInt("state");
            if (state == 200) {
                JSONArray array = mJsonResult.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        AppLatestInfo bean = new AppLatestInfo(array.optJSONObject(i));
                        // canUpdate is then derived from this code: -1 gives 0, otherwise 1 only
                        // when the installed code is lower than the latest; for example installed
                        // 12 and latest 15 gives 1, while 15 and 15 gives 0.
                        bean.oldVersionCode = CommonHelper.getVersionCodeByPackage(context, bean.pkgName);
                        // 是否有更新(已安装,并且已安装的版本号小于最新版本号)
                        bean.canUpdate = bean.oldVersionCode == -1 ? 0 : (bean.oldVersionCode < bean.versionCode ? 1
                                : 0);

                        // 检查某个游戏是否已经被忽略，如果被忽略，忽略标记为已忽略
                        if (bean.canUpdate == 1) {
                            // Reached only when canUpdate is 1; other entries skip the database
                            // lookup and keep whatever mIgnore the bean was built with.
                            bean.mIgnore = DBTool.getIsIgnore(bean);
                        }
                        // Entries that cannot be updated are added too, so the list has one entry
                        // per "data" element.
                        mLocalGameLatestInfos.add(bean);
                    }
                }
                return new KeyValuePair<Integer, Object>(state, mLocalGameLatestInfos);
            } else {
                // Unlike the sibling protocols, a failure state is kept together with the server's
                // message instead of collapsing to ERROR.
                return new KeyValuePair<Integer, Object>(state, mJsonResult.optString("msg"));
            }
        } else {
            return ERROR;
        }
    }

}
