package com.calvivio.shuowan.desk;

/**
 * 悬浮窗被拖到的位置(窗口左上角)
 */
public interface DragMoveCallback {
    void onDragMove(int x, int y);
}
