/*
 * Defines integer request codes for image picking, the camera, image replacement, article images
 * and game-detail comments; each value is distinct, so a result handler can tell which request
 * returned.
 */
package com.calvivio.shuowan.config;

public class RequestConstants {

	/** 申请读取SD卡的权限 */
	public static final int REQUEST_IMAGE_LIST = 160817;
	/** 申请拍照功能 */
	public static final int REQUEST_CAMERA = 160819;

	/** 替换相片 */
	public static final int REQUEST_REPLACE_ONE_IMAGE = 160818;

	/** 发文界面：返回加入图片 */
	public static final int REQUEST_IMAGE_TEXT = 160820;

	/***进入游戏详情评论界面*/
	public static final int GAME_DETAIL_COMMENT = 160821;

}
