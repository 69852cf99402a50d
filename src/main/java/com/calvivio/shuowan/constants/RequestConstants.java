package com.calvivio.shuowan.constants;

/**
 * Codes run from 1000 to 1007 with no gaps. A new code must not reuse one, or a returned result is
 * handled as the wrong request.
 */
public class RequestConstants {

	/** 首页用户信息 关于生日start code */
	public static final int HOME_PAGER_REQ_BIRTHDAY = 1000;
	/** 首页用户信息 昵称start code */
	public static final int HOME_PAGER_REQ_NICK_NAME = 1001;
	/** 首页用户信息 关于手机start code */
	public static final int HOME_PAGER_REQ_PHONE = 1002;
	/** 首页用户信息 QQstart code */
	public static final int HOME_PAGER_REQ_QQ = 1003;
	/** 江湖发表页拍照requestCode */
	public static final int JIANG_HU_REQUEST_CAMERA = 1004;
	/** 江湖发表页去 图库 选择图像requestCode */
	public static final int JIANG_HU_PUBLISH_REQUEST_PHOTO = 1005;
	/** 所有图片选择时的StartActivityForResult code */
	public static final int IMG_FILE_LIST_REQUEST_IMG = 1006;
	/** 进入江湖时，弹出的菜单状态值 */
	public static final int JIANG_HU_REQUEST_MENU = 1007;

}
