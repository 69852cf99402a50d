/*
 * Looks up the server's record for one package through "Game/getGameByPackage", sending the
 * package name and the version code that CommonHelper reports for it. On state 200 the first
 * element of the reply's "data" array becomes mGame, an AppLatestInfo, which is also returned in
 * the pair. The context is kept in its own field because generateParams needs it for the version
 * lookup after construction.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSearchOneGameByPackage extends ProtocolBase {
    private Context context;
    private String actionName = "Game/getGameByPackage";
    private String packageName;
    /**
     * Only the first element of "data" is used; any further elements are ignored.
     */
    public AppLatestInfo mGame;

    public ProtocolSearchOneGameByPackage(Context context, String packageName,
                                          IProtocolListener callback) {
        super(context, callback);
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public JSONArray generateParams() {
        JSONArray jsonPArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonObject.put("action", actionName);
            jsonParams.put("version", CommonHelper.getVersionCodeByPackage(context, packageName));
            jsonParams.put("packageNames", packageName);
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
            if (object.optInt("state") == 200) {
                JSONArray jsonArray = object.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    mGame = new AppLatestInfo(jsonArray.optJSONObject(0));
                }
                // When "data" is missing or empty the result is still 200, carrying mGame as it
                // was before, which is null on a first call.
                return new KeyValuePair<Integer, Object>(200, mGame);
            } else {
                return ERROR;
            }
        }
        return ERROR;
    }
}
