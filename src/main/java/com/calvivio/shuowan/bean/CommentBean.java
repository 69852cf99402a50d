/*
 * Parses a comment listing: the total from "commentNum", and each object of the "comments" array
 * into an inner Comments entry, kept in array order in commentList. Each Comments reads its own
 * fields and turns the praise flag into a Boolean. Only the praise count and the flag have
 * setters, which lets callers change them after the object is built.
 */
package com.calvivio.shuowan.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表bean
 */
public class CommentBean {
	/**
	 * Created eagerly, so getCommentList returns an empty list rather than null when "comments" is
	 * absent or the no-argument constructor is used.
	 */
	private ArrayList<Comments> commentList = new ArrayList<Comments>();

	private String commentNum;

	public CommentBean() {
		super();
	}

	/**
	 * json must be non-null; a missing or non-array "comments" leaves the list empty.
	 */
	public CommentBean(JSONObject json) {
		commentNum = json.optString("commentNum");
		JSONArray array = json.optJSONArray("comments");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Every element must be a JSON object, because optJSONObject yields null otherwise
				// and the Comments constructor dereferences its argument.
				JSONObject obj = array.optJSONObject(i);
				Comments comment = new Comments(obj);
				commentList.add(comment);
			}
		}
	}

	public ArrayList<Comments> getCommentList() {
		return commentList;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentList(ArrayList<Comments> commentList) {
		this.commentList = commentList;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * This is a non-static inner class, so each Comments keeps a reference to its enclosing
	 * CommentBean and needs one to be created.
	 */
	public class Comments {
		private String commentId;
		private String commentUserName;
		private String commentUserPicUrl;
		private String commentContent;
		private String commentTime;
		private String commentPraise;
		private Boolean isPraise;

		public Comments(JSONObject json) {
			commentId = json.optString("commentId");
			commentUserName = json.optString("commentUserName");
			commentUserPicUrl = json.optString("commentUserPicUrl");
			commentContent = json.optString("commentContent");
			commentTime = json.optString("commentTime");
			commentPraise = json.optString("commentPraise");
			// True only when the value reads exactly "1": the JSON values 1 and "1" both give
			// true, while 0, "true" or a missing key give false.
			isPraise = json.optString("isPraise").equals("1") ? true : false;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public String getCommentId() {
			return commentId;
		}

		public String getCommentPraise() {
			return commentPraise;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public String getCommentUserName() {
			return commentUserName;
		}

		public String getCommentUserPicUrl() {
			return commentUserPicUrl;
		}

		public Boolean getIsPraise() {
			return isPraise;
		}

		public void setCommentPraise(String commentPraise) {
			this.commentPraise = commentPraise;
		}

		public void setIsPraise(Boolean isPraise) {
			this.isPraise = isPraise;
		}

	}

}
