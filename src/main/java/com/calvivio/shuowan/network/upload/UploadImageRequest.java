/*
 * Uploads one local image file as a multipart POST to Config.IMAGE_SERVER plus the upload type,
 * and reports each stage to an OnImageUploadListener keyed by file path. The constructor builds a
 * private AndroidHttpClient and fires onPrepare. execute streams the file, turns transferred byte
 * counts into percentages, then maps the JSON reply to success, error or fail callbacks. The
 * client is closed when execute ends, so each instance serves one execute, and stopRequst can shut
 * its connections from another thread.
 */
package com.calvivio.shuowan.network.upload;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.IRequest;
import com.calvivio.shuowan.network.PRIORITY;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传图片到服务器
 * 
 */
public class UploadImageRequest extends IRequest {

	public interface OnImageUploadListener {
		public boolean contains(String path);
		public void onPrepare(String path);
		public void onStart(String path);
		public void onProgress(String path, int progress);
		public void onSucess(String path, String aid);
		public void onError(String path, String err);
		public void onFail(String path);
	}

	private String filePath;
	
	private String uploadType;
	
	private OnImageUploadListener listener;
	
	private long fileSize;
	
	private AndroidHttpClient httpClient;
	/**
	 * 构建上传请求
	 * @param uploadType 上传接口名
	 * @param filePath 文件路径
	 * @param listener 上传监听
	 */
	public UploadImageRequest(String uploadType, String filePath, OnImageUploadListener listener) {
		this.uploadType =uploadType;
		this.filePath = filePath;
		this.listener = listener;
		httpClient = AndroidHttpClient.newInstance(filePath);
		if (this.listener != null)
			this.listener.onPrepare(this.filePath);
	}

	/**
	 * 直接执行上传请求
	 */
	@Override
	public boolean execute() throws Exception {
		try {
		File file = new File(filePath);
		if (file.exists()) {
			fileSize = file.length();
			HttpPost httpPost = new HttpPost(Config.IMAGE_SERVER + uploadType);
			MultipartEntity multipartEntity = new MultipartEntityWithProgress(new MultipartEntityWithProgress.ProgressListener() {
				@Override
				public void total(long total) {
				}

				@Override
				public void transferred(long num) {
					if (listener == null || fileSize == 0)
						return;
					// Transferred bytes include multipart boundaries and headers as well as the
					// file, so the ratio can pass 100 and is clamped; for example 512 of 2048
					// bytes gives 25.
					int progress = (int) ((num * 100) / fileSize);
					if (progress < 0)
						progress = 0;
					if (progress > 100)
						progress = 100;
					listener.onProgress(filePath, progress);
				}
			});
			// The upload type picks the form field: image for uploadImg, or resIds plus an
			// optional TOKEN header for uploadTaskImg; any other type sends no file part.
			if ("uploadImg".equals(uploadType)) {
				FileBody fileBody = new FileBody(file);
				multipartEntity.addPart("image", fileBody);
			}else if ("uploadTaskImg".equals(uploadType)) {
				if (!TextUtils.isEmpty(UserManager.getInst().getToken())) {
					httpPost.addHeader("TOKEN", UserManager.getInst().getToken());
				}
				FileBody fileBody = new FileBody(file);
				multipartEntity.addPart("resIds", fileBody);
			}
			httpPost.setEntity(multipartEntity);
			// Empty files get no onStart, matching transferred, which skips progress when fileSize
			// is 0.
			if (listener != null && fileSize != 0)
				listener.onStart(filePath);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String string = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(string);
				// state is the server's own code inside the JSON body and is checked after the
				// HTTP 200; the id is read from data.aid for uploadImg and from data.logo
				// otherwise, and an empty id counts as an error.
				if (jsonObject.optInt("state") == 200) {
					String aid = jsonObject.optJSONObject("data").optString("uploadImg".equals(uploadType)?"aid":"logo");
					if (listener != null && !TextUtils.isEmpty(aid)) {
						listener.onSucess(filePath, aid);
					} else if (listener != null)
						listener.onError(filePath, "上传失败");
				} else if (listener != null)
					listener.onFail(filePath);
			} else if (listener != null)
				listener.onFail(filePath);
		} else if (listener != null)
			listener.onError(filePath, filePath + "文件不存在");
		// Returns true for every handled outcome; network or JSON parsing exceptions propagate to
		// the caller after the finally block closes the client.
		return true;
		} finally {
			httpClient.close();
		}
	}

	public String getFilePath() {
		return filePath;
	}
	@Override
	public int getPriority() {
		return PRIORITY.PRIORITY_HIGH;
	}
	
	public void stopRequst() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
