/*
 * Fetches one page of comments for the item identified by refId through the Comment/getComment
 * action. generateParams sends refId, the fixed type TYPE_PHOTOS, the current user's id from
 * UserManager, start and size. parseResult reads the comments array nested inside the data object
 * and turns each entry into a ShaiYiShaiCommentBean. A successful parse replaces
 * mShaiYiShaiCommentBeans and returns the same list in a KeyValuePair keyed 200.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.ShaiYiShaiCommentBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒一晒评论
 * 
 */
public class ProtocolGetShaiYiShaiComment extends ProtocolBase {

	/**
	 * 图集
	 */
	public static final int TYPE_PHOTOS = 4;
	/**
	 * 图
	 */
	public static final int TYPE_PHOTO = 5;

	/**
	 * Latest parsed page of comments; null before the first success.
	 */
	public List<ShaiYiShaiCommentBean> mShaiYiShaiCommentBeans;
	private String refId;
	private int start;
	private int size;

	private String actionName = "Comment/getComment";

	/**
	 * 晒一晒评论
	 * 
	 * @param context
	 * @param refId
	 *            晒一晒图集id
	 * @param start
	 * @param size
	 * @param callback
	 */
	public ProtocolGetShaiYiShaiComment(Context context, String refId, int start, int size, IProtocolListener callback) {
		super(context, callback);
		this.refId = refId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray array = new JSONArray();
		JSONObject action = new JSONObject();
		JSONObject param = new JSONObject();
		try {
			param.put("refId", refId);
			// The type is fixed at TYPE_PHOTOS, value 4, for every request this class builds.
			param.put("type", TYPE_PHOTOS);
			// The user id is read from UserManager when the request body is built, not when the
			// protocol is constructed.
			param.put("uid", UserManager.getInst().getUserId());
			param.put("start", start);
			param.put("size", size);
			action.put("action", actionName);
			action.put("params", param);

			array.put(action);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	@Override
	public Object parseResult(JSONArray response) {
		if (response != null && response.length() == 1) {
			try {
				JSONObject json = response.getJSONObject(0);
				int code = json.optInt("state");
				if (code == 200) {
					// Comments are nested one level down: the reply is expected in the form
					// {state:200, data:{comments:[...]}}.
					JSONObject data = json.optJSONObject("data");
					JSONArray array = data.optJSONArray("comments");
					List<ShaiYiShaiCommentBean> newBeans = new ArrayList<ShaiYiShaiCommentBean>();
					for (int i = 0; i < array.length(); i++) {
						ShaiYiShaiCommentBean bean = new ShaiYiShaiCommentBean(array.optJSONObject(i));
						newBeans.add(bean);
					}
					// The field is swapped for the new list, so a list a caller already holds
					// keeps the previous page.
					mShaiYiShaiCommentBeans = newBeans;
					return new KeyValuePair<Integer, Object>(200, newBeans);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ERROR;
	}
}
