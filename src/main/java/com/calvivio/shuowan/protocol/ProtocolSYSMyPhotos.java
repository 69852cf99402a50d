/*
 * Loads a page of the current user's photos through Photo/getImgList. The user id is not a
 * constructor argument: generateParams reads it from the UserManager singleton when the request is
 * built and sends it with start and size. On a one-entry state-200 reply, each element of the data
 * array becomes a SYSMyPhotos bean. The list is stored in mData and returned with 200; otherwise
 * the inherited ERROR pair comes back.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.SYSMyPhotos;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的图片
 *
 */
public class ProtocolSYSMyPhotos extends ProtocolBase {
	private final String action = "Photo/getImgList";
	private int start;
	private int size;
	public List<SYSMyPhotos> mData;

	public ProtocolSYSMyPhotos(Context context, int start,
			int size, IProtocolListener callback) {
		super(context, callback);
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray ret = new JSONArray();

		JSONObject paramsEntry = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("userId", UserManager.getInst().getUserId());
			params.put("start", start);
			params.put("size", size);

			paramsEntry.put("action", action);
			paramsEntry.put("params", params);

			ret.put(paramsEntry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public Object parseResult(JSONArray data) {
		KeyValuePair<Integer, Object> ret = ERROR;

		if (null != data && data.length() == 1) {
			JSONObject entry0 = data.optJSONObject(0);
			int state=entry0.optInt("state");
			if (state==200) {
				List<SYSMyPhotos> list=new ArrayList<SYSMyPhotos>();
				JSONArray array=entry0.optJSONArray("data");
				// Because of the null check, a missing data key gives an empty list that still
				// counts as success. optJSONArray also returns null when data is a string, so a
				// string-encoded array yields an empty list as well.
				for(int i=0;array!=null&&i<array.length();i++){
					list.add(new SYSMyPhotos(array.optJSONObject(i)));
				}
				mData = list;
				ret = new KeyValuePair<Integer, Object>(200,mData);
			}
		}
		return ret;
	}

}
