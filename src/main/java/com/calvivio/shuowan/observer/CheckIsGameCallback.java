package com.calvivio.shuowan.observer;

import com.calvivio.shuowan.bean.MyGame;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A package the catalog knows is a game: it is added to GameInstalledObserver's list as a MyGame.
 */
class CheckIsGameCallback implements ProtocolBase.IProtocolListener {
	private GameInstalledObserver observer;

	CheckIsGameCallback(GameInstalledObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onSuccess(Object object) {
		AppLatestInfo game = (AppLatestInfo) ((KeyValuePair) object).second;
		if (game == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("gameId", game.gameId);
			json.put("gameName", game.gameName);
			json.put("pkgName", game.pkgName);
			json.put("gamePackageName", game.pkgName);
			json.put("gameIconUrl", game.gameIconUrl);
			json.put("gameSize", game.gameSize);
			json.put("gameDownloadUrl", game.gameDownloadUrl);
			json.put("versionCode", game.versionCode);
			json.put("gameDownloadNum", game.gameDownloadNum);
			observer.addGame(new MyGame(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int state, String message) {
	}
}
