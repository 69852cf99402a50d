package com.calvivio.shuowan.custom_interface;

/**
 * Both callbacks get the finger's touch position. Cancel fires once the window is dragged to
 * either side.
 */
public interface OnFloatWindowTouchListener {
	
	/**
	 * 通知开始拖动悬浮窗
	 * @param touchX 手指触摸屏幕时的x坐标
	 * @param touchY 手指触摸屏幕时的y坐标
	 */
	public void onFloatingWindowMove(int touchX, int touchY);
	
	/**
	 * 当拖动到两边时
	 */
	public void onFloatingWindowCancel(int touchX, int touchY);
	
}
