/*
 * Posts one image file as multipart form data to a given URL, optionally with brief, wallId and
 * uid fields, and reports start, byte progress, success with the returned logo id, or failure to
 * an IUploadListener. Every notify method posts the callback to the Handler when one is given and
 * otherwise calls the listener on the executing thread. The HTTP client is a shared one from
 * UploadHttpClient, and a JSON state of 400 sends the user to the login screen.
 */
package com.calvivio.shuowan.network.upload;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.IRequest;
import com.calvivio.shuowan.network.PRIORITY;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogoUpload extends IRequest {
	public interface IUploadListener {
		public void onUploadStart(String filePath);
		public void onUploadProgress(String filePath, long uploaded, long totalSize);
		public void onUploadSucceed(String filePath, String aid);
		public void onUploadFailed(String filePath, Object obj);
	}
	private String brief;
	private String wallId;
	
	private Handler handler;
	private IUploadListener listener;
	private String filePath;
	/**
	 * Read once in the constructor; it stays 0 when the file is missing at that point.
	 */
	private long totalSize = 0;
	private Context context;
	private String url;
	private AndroidHttpClient httpClient;
	private File file;
	public UserLogoUpload(Context context, String brief, String wallId, Handler handler, String filePath, String url, IUploadListener listener) {
		this.context = context;
		this.handler = handler;
		this.file = new File(filePath);
		this.brief = brief;
		this.wallId = wallId;
		this.url = url;
		this.filePath = filePath;
		if (file.exists()) {
			totalSize = file.length();
		}
		this.listener = listener;
		// Shared client, so execute never closes it; only the response entity is consumed on a
		// non-200 reply.
		httpClient = UploadHttpClient.getInst().getHttpClient();
	}
	private void notifySucceed(final String logo) {
		if(listener!=null){
			if (handler == null) {
				listener.onUploadSucceed(filePath, logo);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadSucceed(filePath, logo);
					}
				});
			}
		}
	}
	private void notifyFailed() {
		if(listener!=null){
			if (handler == null) {
				listener.onUploadFailed(filePath, this);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadFailed(filePath, UserLogoUpload.this);
					}
				});
			}
		}
	}
	private void notifyStart() {
		if(listener!=null){
			if (handler == null) {
				listener.onUploadStart(filePath);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadStart(filePath);
					}
				});
			}
		}
	}
	protected int getBaseType() {
		return PRIORITY.PRIORITY_MEDIUM;
	}
	protected void notifyProgress(final long uploaded) {
		if(listener!=null){
			if (handler == null) {
				// Both values go through an int cast, so sizes above Integer.MAX_VALUE wrap;
				// uploaded counts multipart overhead too and can end above totalSize.
				listener.onUploadProgress(filePath, (int) uploaded, (int) totalSize);
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUploadProgress(filePath, (int) uploaded, (int) totalSize);
					}
				});
			}
		}
	}
	@Override
	public boolean execute() throws Exception {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity entity = new MultipartEntityWithProgress(new MultipartEntityWithProgress.ProgressListener() {
			@Override
			public void total(long total) {
			}
			@Override
			public void transferred(long transferred) {
				notifyProgress(transferred);
			}
		});
		if (!TextUtils.isEmpty(UserManager.getInst().getToken())) {
			httpPost.addHeader("TOKEN", UserManager.getInst().getToken());
		}
		entity.addPart("resIds", new FileBody(file));
		// The extra text fields are sent only when wallId is non-empty; brief and uid are then
		// sent as given.
		if (!TextUtils.isEmpty(wallId)) {
			entity.addPart("brief", new StringBody(brief, Charset.forName("UTF-8")));
			entity.addPart("wallId", new StringBody(wallId, Charset.forName("UTF-8")));
			entity.addPart("uid", new StringBody(UserManager.getInst().getUserId(), Charset.forName("UTF-8")));
		}
		httpPost.setEntity(entity);
		try {
			notifyStart();
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(responseResult);
				int state = jsonObject.optInt("state");
				if (state == 200) {
					notifySucceed(jsonObject.optJSONObject("data").optString("logo"));
				} else {
					notifyFailed();
					// A JSON state of 400 is treated as an expired or displaced login: failure is
					// reported first, then the login activity opens and a long toast shows.
					if(state == 400){
						ActivityUtils.startLoginActivity(context, "", "", false);
						ToastUtils.showLongToast(context, "登录过期或账号在其他设备登录!");
					}
				}
			} else {
				if (response.getEntity() != null) {
					// Consuming the body releases the connection back to the shared client.
					response.getEntity().consumeContent();
				}
				notifyFailed();
			}
		} catch (IOException e) {
			e.printStackTrace();
			notifyFailed();
		} catch (JSONException e) {
			e.printStackTrace();
			notifyFailed();
		}
		return true;
	}
	@Override
	public int getPriority() {
		int priority = getBaseType();
		// Falls back to PRIORITY_LOW when getBaseType yields 0, for example from a subclass
		// override.
		if (priority == 0) {
			priority = PRIORITY.PRIORITY_LOW;
		}
		return priority;
	}
}
