package com.calvivio.shuowan.util;

import android.content.Context;
import android.os.AsyncTask;

import com.calvivio.shuowan.dataBean.AppItem;

import org.json.JSONObject;

/**
 * Loads one game (getGameById) off the main thread. The success listener gets its JSON, the
 * failure listener is told when the request or its answer fails.
 */
public class ActivityListLoadTask extends AsyncTask<Integer, Void, JSONObject> {

	public interface OnSuccessListener {
		void onSuccess(JSONObject game);
	}

	public interface OnFailureListener {
		void onFailure();
	}

	private OnSuccessListener successListener;
	private OnFailureListener failureListener;

	public ActivityListLoadTask(Context context) {
	}

	public void setOnSuccessListener(OnSuccessListener listener) {
		successListener = listener;
	}

	public void setOnFailureListener(OnFailureListener listener) {
		failureListener = listener;
	}

	@Override
	protected JSONObject doInBackground(Integer... ids) {
		String response = new HttpClient().getHttpClient(AppItem.SERVER + "/game/getGameById/id/" + ids[0]);
		try {
			return new JSONObject(response);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject game) {
		if (game != null) {
			if (successListener != null) {
				successListener.onSuccess(game);
			}
		} else if (failureListener != null) {
			failureListener.onFailure();
		}
	}
}
