/*
 * Game list item that adds a brief and a category name to the base game info.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

/**
 * 游戏列表item
 */
public class GameListBean extends BaseGameInfoBean {

	private String gameBrief;
	private String gameCategory;

	public GameListBean(JSONObject json) {
		super(json);
		if (json != null) {
			// The JSON keys differ from the field names: gameBrief comes from "gameIntroduce" and
			// gameCategory from "gameCategoryName". Both stay null if json is null.
			gameBrief = json.optString("gameIntroduce");
			gameCategory = json.optString("gameCategoryName");
		}
	}

	public String getGameBrief() {
		return gameBrief;
	}

	public String getGameCategory() {
		return gameCategory;
	}

	public void setGameBrief(String gameBrief) {
		this.gameBrief = gameBrief;
	}

	public void setGameCategory(String gameCategory) {
		this.gameCategory = gameCategory;
	}

}
