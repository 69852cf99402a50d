/*
 * Requests game categories together with their tags (Game/getCategoryAndTag) for a given type, and
 * parses the reply's data array into CategoryBean objects collected in mList. Only the type is
 * sent, with no version code. A null reply, a reply that does not hold exactly one object, a
 * non-200 state, or a missing data array all give ProtocolBase.ERROR.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CategoryBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetCategoryHasTag 获取带了标签的分类
 */
public class ProtocolGetCategoryHasTag extends ProtocolBase {

	private String action = "Game/getCategoryAndTag";
	private int type;
	private JSONArray data;
	/**
	 * Every successful parse appends to this list; an empty data array yields 200 with an empty
	 * list.
	 */
	public List<CategoryBean> mList = new ArrayList<>();

	/**
	 * The caller chooses one of these, and it is sent as the type parameter as is.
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
	public ProtocolGetCategoryHasTag(Context context, int type, IProtocolListener listener) {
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
