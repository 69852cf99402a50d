/*
 * Uploads one image file as a multipart POST and reports start, byte progress, success with the
 * server's aid, or failure to a listener. Each callback runs directly on the calling thread when
 * no Handler is given; otherwise it is posted to that Handler. execute runs as a queued IRequest.
 * It builds the entity with a counting stream, adds the TOKEN header when the user has a token,
 * and sends the request on the shared client. It then maps the HTTP status and the JSON state
 * field to a single outcome.
 */
package com.calvivio.shuowan.network.upload;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.IRequest;
import com.calvivio.shuowan.network.PRIORITY;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUpload extends IRequest {
	private String filePath;
	private String serverUrl;
	private File file;
	/**
	 * The client comes from UploadHttpClient, so all uploads share one client instance.
	 */
	private AndroidHttpClient httpClient;
	/**
	 * The length is read once at construction, stays 0 if the file is missing, and is sent as the
	 * total with every progress callback.
	 */
	private long fileLength = 0;

	private Handler handler;
	private Context context;

	public interface IUploadListener {

		void onUploadStart(String filePath);
		
		void onUploadProgress(String filePath, long current, long total);
		
		void onUploadSucceed(String filePath, String aid);
		
		void onUploadFailed(String filePath, Object obj);
		
	}

	private IUploadListener listener;

	public BitmapUpload(Context context, Handler handler, String filePath, String serverUrl, IUploadListener listener) {
		this.context = context;
		this.handler = handler;
		this.file = new File(filePath);
		this.serverUrl = serverUrl;
		this.filePath = filePath;
		if (file.exists()) {
			this.fileLength = file.length();
		}
		this.listener = listener;
		this.httpClient = UploadHttpClient.getInst().getHttpClient();
	}
	
	private void notifySucceeded(final String aid) {
		if (listener != null) {
			if (handler == null) {
				listener.onUploadSucceed(filePath, aid);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadSucceed(filePath, aid);
					}
				});
			}
		}
	}

	private void notifyFailed() {
		if (listener != null) {
			if (handler == null) {
				// The request itself is passed as the failure object, so the listener receives the
				// failed request.
				listener.onUploadFailed(filePath, this);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadFailed(filePath, BitmapUpload.this);
					}
				});
			}
		}
	}
	
	private void notifyStarted() {
		if (listener != null) {
			if (handler == null) {
				listener.onUploadStart(filePath);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadStart(filePath);
					}
				});
			}
		}
	}

	/**
	 * Subclasses may override this; a value of 0 makes getPriority fall back to PRIORITY_LOW.
	 */
	protected int basePriority() {
		return 0;
	}

	// 上传进度回调
	protected void notifyProgress(final long progress) {
		if (listener != null) {
			if (handler == null) {
				listener.onUploadProgress(filePath, (int) progress, (int) fileLength);
			}else{
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadProgress(filePath, (int) progress, (int) fileLength);
					}
				});
			}
		}
	}

	@Override
	public boolean execute() throws Exception {
		HttpPost httppost = new HttpPost(serverUrl);
		// Progress counts every byte the entity writes, including multipart headers and
		// boundaries, so the reported current can slightly exceed fileLength.
		MultipartEntity multipartEntity = new MultipartEntityWithProgress(new MultipartEntityWithProgress.ProgressListener() {
			@Override
			public void transferred(long num) {
				notifyProgress(num);
			}

			@Override
			public void total(long total) {
				
			}
		});
		if (!TextUtils.isEmpty(UserManager.getInst().getToken())) {
			httppost.addHeader("TOKEN", UserManager.getInst().getToken());
		}
		FileBody entityFile = new FileBody(file);
		multipartEntity.addPart("image", entityFile);
		httppost.setEntity(multipartEntity);
		try {
			notifyStarted();
			HttpResponse response = httpClient.execute(httppost);
			int statuscode = response.getStatusLine().getStatusCode();
			// Success requires both HTTP 200 and a JSON body whose state is 200; for example, HTTP
			// 200 with state 500 reports failure.
			if (statuscode == HttpStatus.SC_OK) {
				String resp = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject json = new JSONObject(resp);
				int state = json.optInt("state");
				if(state == 200){
					JSONObject dataObject = json.optJSONObject("data");
					notifySucceeded(dataObject.optString("aid"));
				} else {
					notifyFailed();
				}

	    	} else {
				if (response.getEntity() != null) {
					// The body of a non-200 response is drained so the client's connection can be
					// reused.
					response.getEntity().consumeContent();
				}
				notifyFailed();
	    	}
		} catch (IOException e1) {
			// Network errors and JSON parse errors both end in the same failure callback.
			notifyFailed();
		} catch (JSONException e2) {
			notifyFailed();
		}
		// This returns true whatever the outcome, so the result travels only through the listener.
		return true;
	}

	@Override
	public int getPriority() {
		// A nonzero basePriority is returned unchanged.
		int basePriority = this.basePriority();
		if (basePriority == 0) {
			return PRIORITY.PRIORITY_LOW;
		} else {
			return basePriority;
		}
	}

}
