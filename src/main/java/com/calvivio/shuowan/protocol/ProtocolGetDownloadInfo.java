/*
 * Loads the home page download info (Home/getHomeDownloadInfo) for a start and size, built on
 * ProtocolBaseSimple. getParams sends both numbers as strings, and validateResult parses the
 * reply's data string into DownloadInfo items. getData hands back the accumulated
 * mDownloadInfoList.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.bean.DownloadInfo;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * ProtocolGetDownloadInfo 获取首页下载信息
 */
public class ProtocolGetDownloadInfo extends ProtocolBaseSimple {

	private int start;
	private int size;
	public ArrayList<DownloadInfo> mDownloadInfoList = new ArrayList<>();

	/**
	 * 获取首页下载信息
	 * 
	 * @param context
	 * @param start
	 * @param size
	 * @param listener
	 */
	public ProtocolGetDownloadInfo(Context context, int start, int size, IProtocolListener listener) {
		super(context, listener);
		this.start = start;
		this.size = size;
	}

	@Override
	protected String getAction() {
		return "Home/getHomeDownloadInfo";
	}

	@Override
	protected boolean validateResult(int state, String msg, String data) {
		// State and msg are not consulted; the result depends only on parsing data. If data is not
		// a JSON array, or an element fails to convert, the exception is printed and false is
		// returned. Items added before the failure stay in the list.
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				this.mDownloadInfoList.add(new DownloadInfo(jsonArray.optJSONObject(i)));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		// String.valueOf turns the numbers into text; for example, start 0 and size 20 become "0"
		// and "20".
		params.put("start", String.valueOf(this.start));
		params.put("size", String.valueOf(this.size));
		return params;
	}

	@Override
	protected Object getData() {
		return mDownloadInfoList;
	}

}
