/*
 * Requests the game category list without tags (Game/getCategoryNoTag), sending the type and the
 * app version code, and parses the reply into CategoryBean objects. parseResult answers with
 * ProtocolBase.ERROR for a null or non-single reply, a state other than 200, or a missing data
 * array. Otherwise it returns 200 with mList.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetCategory 获取分类
 */
public class ProtocolGetCategory extends ProtocolBase {

	private String action = "Game/getCategoryNoTag";
	private int type;
	/**
	 * Holds the raw data array of the last 200 reply. mList is never cleared, so it keeps growing
	 * across parses on the same instance.
	 */
	private JSONArray data;
	public List<CategoryBean> mList = new ArrayList<>();

	/**
	 * Values for the type argument, which is sent to the server unchanged.
	 */
	public static int TYPE_ALL = 1;
	public static int TYPE_SINGLE = 2;

	/**
	 * 
	 * @param context
	 * @param type
	 *            TYPE_ALL 或 TYPE_SINGLE
	 * @param listener
	 */
	public ProtocolGetCategory(Context context, int type, IProtocolListener listener) {
		super(context, listener);
		this.type = type;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramJSO = new JSONObject();
		try {
			jsonObject.put("action", action);
			paramJSO.put("type", type);
			// The version code comes from CommonHelper, using the context passed to the
			// constructor and kept by the base class.
			paramJSO.put("version", CommonHelper.getVersionCode(context));
			jsonObject.put("params", paramJSO);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultJSONArray) {
		if (resultJSONArray == null || resultJSONArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject object = resultJSONArray.optJSONObject(0);
		if (object.optInt("state") == 200) {
			this.data = object.optJSONArray("data");
			if (this.data != null) {
				for (int i = 0; i < this.data.length(); i++) {
					this.mList.add(new CategoryBean(this.data.optJSONObject(i)));
				}
				return new KeyValuePair<Integer, Object>(200, this.mList);
			}
			return ProtocolBase.ERROR;
		}
		return ProtocolBase.ERROR;
	}
}
