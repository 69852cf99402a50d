/*
 * Requests a ranked game list through Game/getRank, sending the app version code, a fixed rankType
 * and the paging values start and size, and parses the reply into GameListBean entries. The two
 * constructors differ only in how size is set: one takes it, the other fixes it at 10. parseResult
 * gives ProtocolBase.ERROR for a null or non-single reply or a state other than 200; otherwise it
 * returns 200 with a freshly built list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.CommonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProtocolGetEveryoneDownload 获取排行（rankType 固定为 3）
 */
public class ProtocolGetEveryoneDownload extends ProtocolBase {

	private String action = "Game/getRank";

	private int start;
	private int size;
	/**
	 * Holds the raw data array from the last 200 reply.
	 */
	private JSONArray data;
	public ArrayList<GameListBean> mGameBeanList;

	/**
	 * 
	 * @param context
	 * @param rankType	未使用
	 * @param start
	 * @param size
	 * @param listener
	 */
	public ProtocolGetEveryoneDownload(Context context, int rankType, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
	}

	/**
	 * 
	 * @param context
	 * @param start
	 * @param listener
	 */
	public ProtocolGetEveryoneDownload(Context context,  int start, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		// When the caller gives only a start, the page size defaults to 10.
		this.size = 10;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			jsonObject.put("action", action);
			// The version code is read through the context kept by the base class.
			paramsObject.put("version", CommonHelper.getVersionCode(context));
			paramsObject.put("rankType", 3);
			paramsObject.put("start", start);
			paramsObject.put("size", size);
			jsonObject.put("params", paramsObject);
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
			// A new list is made for each successful parse, so a list a caller already holds is
			// not changed by later parses.
			mGameBeanList = new ArrayList<>();	//排行
			for (int i = 0; i < this.data.length(); i++) {
				mGameBeanList.add(new GameListBean(this.data.optJSONObject(i)));
			}
			return new KeyValuePair<Integer, Object>(200, mGameBeanList);
		} else {
			return ProtocolBase.ERROR;
		}
	}

}
