/*
 * Holds one game package download record as a LitePal DataSupport row, so an instance can be saved
 * and queried through LitePal. It keeps the game's identity and display data (id, package name,
 * name, icon address, version code), the download address and save path, and the progress as
 * currentPos out of endPos with a numeric state. All accessors are plain except getEndPos, which
 * fills in a default.
 */
package com.calvivio.shuowan.bean.table;

import org.litepal.crud.DataSupport;

/**
 * 数据库的字段
 * 文件名   	savePath
 * 当前下载位置   	currentPos
 * 结束位置   	endPos
 * 地址 		url
 * 下载状态 	state
 * 唯一代表 		id
 */
public class DownloadApkInfoBean extends DataSupport {
	private long id; // 唯一代表 
	private String gameId;//游戏ID
	private String pkgName;//游戏包名
	private String apkName;//游戏名
	private String iconUrl;//游戏icon地址
	private int versionCode;//版本号
	/**
	 * Starts at -1, so a record whose state was never set reads -1.
	 */
	private int state = -1;//下载状态
	private long currentPos;//当前下载位置  初始为0
	/**
	 * Holds the full size, so currentPos compared with endPos gives progress; for example 512 of
	 * 1024 is half done.
	 */
	private long endPos;//下载文件的大小
	private String url;//下载地址 
	private String savePath;//文件路径
	
	public String getApkName() {
		return apkName;
	}
	public long getCurrentPos() {
		return currentPos;
	}
	public long getEndPos() {
		// An unset size of 0 is overwritten in the field itself with 10, so this getter never
		// returns 0; a later setEndPos(0) is again turned into 10 on the next read.
		if(endPos == 0){
			endPos = 10;//默认为10
		}
		return endPos;
	}
	
	public String getGameId() {
		return gameId;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public long getId() {
		return id;
	}
	public String getPkgName() {
		return pkgName;
	}
	public String getSavePath() {
		return savePath;
	}
	public int getState() {
		return state;
	}
	public String getUrl() {
		return url;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public void setCurrentPos(long currentPos) {
		this.currentPos = currentPos;
	}
	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
