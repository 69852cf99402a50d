/*
 * Fetches a page of comments for one thread. The constructor stores the thread id, sort order,
 * start offset and page size, and generateParams sends them as tid, order, start and size under
 * the "Forum/getPostComment" action. parseResult needs a one-element reply with state 200. It
 * builds a new list of JiangHuPostCommentBean from the data array, stores it in the public field
 * and returns it under key 200. Other replies give ProtocolBase.ERROR and leave the field as it
 * was.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.JiangHuPostCommentBean;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取帖子详情  评论列表*/
public class ProtocolGetPostDetailComment extends ProtocolBase {
	private String actionName = "Forum/getPostComment";
	private String threadId;
	private int order;
	private int start;
	private int size;

	/**
	 * Null until the first successful parse; each success replaces it with a new list rather than
	 * adding to it.
	 */
	public List<JiangHuPostCommentBean> mPostDetailComments;

	public ProtocolGetPostDetailComment(Context context, String threadId, int order, int start, int size,
			IProtocolListener protocolListener) {
		super(context, protocolListener);
		this.threadId = threadId;
		this.start = start;
		this.size = size;
		this.order = order;
	}

	@Override
	public JSONArray generateParams() {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("tid", threadId);
			paramsObject.put("order", order);
			paramsObject.put("start", start);
			paramsObject.put("size", size);
			jsonObject.put("action", actionName);
			jsonObject.put("params", paramsObject);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	@Override
	public Object parseResult(JSONArray resultArray) {
		if (resultArray == null || resultArray.length() != 1) {
			return ProtocolBase.ERROR;
		}
		JSONObject resultObject = resultArray.optJSONObject(0);
		int state = resultObject.optInt("state");
		if (state == 200) {
			JSONArray dataJsonArray = resultObject.optJSONArray("data");
			// The list is filled completely before it is assigned to the field, so the field
			// points either to the previous list or to a finished one.
			List<JiangHuPostCommentBean> tempBean = new ArrayList<JiangHuPostCommentBean>();
			for (int i = 0; dataJsonArray != null && i < dataJsonArray.length(); i++) {
				tempBean.add(new JiangHuPostCommentBean(dataJsonArray.optJSONObject(i)));
			}
			mPostDetailComments = tempBean;
			return new KeyValuePair<Integer, Object>(200, tempBean);
		}
		return ProtocolBase.ERROR;
	}

}
