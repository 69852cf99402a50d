package com.calvivio.shuowan.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calvivio.shuowan.config.Global;
import com.calvivio.shuowan.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class UpdateVersion {

	private AsyncTask<String, Integer, String> asyncTask;
	
	private Activity activity;
	private boolean isShowPD = false;
	private String xmlUrl;
	private int mServerVersion;

	public UpdateVersion(Activity activity, String xmlUrl) {
		this.activity = activity;
		this.xmlUrl = xmlUrl;
	}

	public void update() {

		asyncTask = new AsyncTask<String, Integer, String>() {

			private ProgressDialog pd;

			@Override
			protected void onPreExecute() {
				if(isShowPD) {
					if (pd == null) {
						pd = new ProgressDialog(activity);
					}
					pd.setMessage("正在检查版本...");
					pd.show();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				return parserXml(params[0]);

			}

			@Override
			protected void onPostExecute(String result) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// A null result covers any network or parse failure as well as incomplete update
				// data.
				if (result == null) {
					ToastUtils.showShortToast(activity, "请求超时，请重试");
				}
				if (result != null && !"".equals(result)) {
					// Indices hold version, title, description and URL; index 1, the title, is not
					// kept.
					String[] data = result.split("\u0000");
					mServerVersion = Integer.parseInt(data[0]);
					String mServerContent = data[2];
					Global.serverVersionCode = mServerVersion;
					Global.serverContent = mServerContent;
					Global.updateDownloadUrl = data[3];
				}

				super.onPostExecute(result);
			}

		};

		asyncTask.execute(xmlUrl);
	}

	/**
	 * Runs on the background thread and returns the packed string or null. The stream is closed on
	 * every path.
	 */
	private String parserXml(String path) {

		InputStream inputStream = null;
		String newVersion = null;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体；不支持这些特性的解析器照常使用
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			SAXParser saxParser = factory.newSAXParser();
			UpdateHandler handler = new UpdateHandler();
			URL url = new URL(path);
			inputStream = url.openStream();

			saxParser.parse(inputStream, handler);

			Update update = handler.getUpdate();

			// 服务器版本下载内容
			int serverVersion = update.getVersion();
			String serverTitle = update.getTitle();
			String serverContent = update.getDescription();
			String downloadUrl = update.getDownloadurl();

			// Only a complete entry is packed. A version of -1 or an empty title, description or
			// URL leaves the result null.
			if (serverVersion != -1 && !"".equals(serverTitle) && !"".equals(serverContent) && !"".equals(downloadUrl)) {
				// Fields are joined by U+0000, which XML text cannot contain, so the caller's split
				// keeps any '#' inside a field.
				newVersion = String.format("%s\u0000%s\u0000%s\u0000%s", serverVersion, serverTitle, serverContent, downloadUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return newVersion;
	}
}
