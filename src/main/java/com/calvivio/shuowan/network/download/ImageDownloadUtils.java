package com.calvivio.shuowan.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到本地文件（广告图等）
 */
public class ImageDownloadUtils {

	/**
	 * Downloads on a new thread. The bytes go to a temporary file that replaces savePath only
	 * when the download is complete, so a half-written image is never taken for the cached one.
	 */
	public static void downloadImage(final String imageUrl, final String savePath) {
		new Thread() {
			@Override
			public void run() {
				File tempFile = new File(savePath + ".tmp");
				HttpURLConnection connection = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					connection = (HttpURLConnection) new URL(imageUrl).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					in = connection.getInputStream();
					out = new FileOutputStream(tempFile);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					out = null;
					tempFile.renameTo(new File(savePath));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (connection != null) {
						connection.disconnect();
					}
					tempFile.delete();
				}
			}
		}.start();
	}
}
