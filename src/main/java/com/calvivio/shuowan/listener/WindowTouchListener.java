package com.calvivio.shuowan.listener;

/**
 * 悬浮窗拖动: 手指移动中和抬起时窗口左上角的位置
 */
public interface WindowTouchListener {
    void onMove(int x, int y);

    void onUp(int x, int y);
}
