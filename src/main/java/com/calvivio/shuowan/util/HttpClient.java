package com.calvivio.shuowan.util;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * 同步 HTTP 请求，返回响应正文；请求失败返回空字符串。需在子线程调用。
 */
public class HttpClient {

	public String getHttpClient(String url) {
		return execute(new HttpGet(url));
	}

	public String postHttpClient(String url, List<NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private String execute(HttpUriRequest request) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
