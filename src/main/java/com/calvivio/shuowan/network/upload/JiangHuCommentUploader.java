/*
 * Uploads the images for a comment and then submits the comment itself. After the base class has
 * uploaded every image, uploadForm turns the collected aids into a JSON array of {"resId": aid}
 * objects. It submits that array, together with three ids and the comment text, through
 * ProtocolSubmitJiangHuComment, which reports to the protocol listener.
 */
package com.calvivio.shuowan.network.upload;

import android.content.Context;
import android.os.Handler;

import com.calvivio.shuowan.bean.PostUploadBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolSubmitJiangHuComment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 江湖评论图片上传器
 */
public class JiangHuCommentUploader extends MutilImageUpLoader {
	private String primaryId;
	private String secondaryId;
	private String tertiaryId;
	private String contentText;
	private ProtocolBase.IProtocolListener listener;

	public JiangHuCommentUploader(Context context, Handler handler, PostUploadBean uploadBean, String primaryId, String secondaryId, String tertiaryId, String contentText,
			ProtocolBase.IProtocolListener listener) {
		super(context, handler, uploadBean);
		this.listener = listener;
		this.contentText = contentText;
		this.primaryId = primaryId;
		this.secondaryId = secondaryId;
		this.tertiaryId = tertiaryId;
	}

	@Override
	public void uploadForm(HashMap<String, String> uploadedAids) {
		// With no protocol listener, nothing is submitted, even though the images have already
		// been uploaded.
		if (this.listener == null) {
			return;
		}
		JSONArray imgJsonArray = new JSONArray();
		// The entries follow HashMap iteration order, not the order in which the files were
		// listed.
		for (Map.Entry<String, String> entry : uploadedAids.entrySet()) {
			try {
				JSONObject object = new JSONObject();
				// Only the aids are sent; the file paths used as map keys are dropped.
				object.put("resId", entry.getValue());
				imgJsonArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ProtocolSubmitJiangHuComment protocolSubmitJiangHuComment = new ProtocolSubmitJiangHuComment(context, primaryId, secondaryId, tertiaryId,contentText,imgJsonArray, this.listener);
		protocolSubmitJiangHuComment.postRequest();
	}
}
