/*
 * Loads more replies under one review, sending the current user's id along with the review id,
 * start and size. parseResult differs from most list requests here: a one-element reply with a
 * state other than 200 comes back as a pair of that state and the server's "msg" text. Only a null
 * or wrong-length reply yields ProtocolBase.ERROR. On state 200 each data entry becomes a
 * CommentBean.Comments added to the public list.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.CommentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取更多评论
 */
public class ProtocolGetReviewComment extends ProtocolBase {

	private String reviewId;
	private int start;
	private int size;

	private final String actionName = "Comment/reviewComment";
	public ArrayList<CommentBean.Comments> mCommentsArrayList = new ArrayList<CommentBean.Comments>();

	public ProtocolGetReviewComment(Context context, String reviewId, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.reviewId = reviewId;
		this.start = start;
		this.size = size;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			jsonObject.put("action", actionName);
			paramsObject.put("reviewId", reviewId);
			// The user id is read from UserManager when the params are built, not when the object
			// is constructed.
			paramsObject.put("userId", UserManager.getInst().getUserId());
			paramsObject.put("start", start);
			paramsObject.put("size", size);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null) {
			return ProtocolBase.ERROR;
		}
		if (resultArray.length() == 1) {
			CommentBean.Comments comments;
			JSONObject resultObject = resultArray.optJSONObject(0);
			int state = resultObject.optInt("state");
			if (state == 200) {
				JSONArray dataArray = resultObject.optJSONArray("data");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						// Comments is an inner class of CommentBean, so a throwaway CommentBean is
						// created for each entry to serve as its enclosing instance.
						comments = new CommentBean().new Comments(dataArray.optJSONObject(i));
						mCommentsArrayList.add(comments);
					}
				}
				// Returned even when "data" is missing, giving the list as it stood (empty on a
				// fresh instance) under key 200.
				return new KeyValuePair<Integer, Object>(state, mCommentsArrayList);
			} else {
				String msg = resultObject.optString("msg");
				return new KeyValuePair<Integer, Object>(state, msg);
			}
		}
		return ProtocolBase.ERROR;
	}
}
