/*
 * Tells the server, through the Game/installed action of ProtocolBaseSimple, that the current user
 * installed the game with the given package name. The user id is read from UserManager when the
 * parameters are built, not when the object is constructed.
 */
package com.calvivio.shuowan.protocol;

import android.content.Context;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.ProtocolBaseSimple;

import java.util.HashMap;

/**
 * ProtocolGameInstalled 下载游戏记录
 */
public class ProtocolGameInstalled extends ProtocolBaseSimple {

	private String pkgName;

	public ProtocolGameInstalled(Context context, String pkgName, IProtocolListener iProtocolListener) {
		super(context, iProtocolListener);
		this.pkgName = pkgName;
	}

	@Override
	protected String getAction() {
		return "Game/installed";
	}

	@Override
	protected boolean validateResult(int state, String msg, String data) {
		// Any state, message or data is accepted, and getData keeps nothing from the reply.
		return true;
	}

	@Override
	protected HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", UserManager.getInst().getUserId());
		params.put("pkgName", pkgName);
		return params;
	}

	@Override
	protected Object getData() {
		return null;
	}

}
