package app.navigation;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Receives touch and key events forwarded by a host, plus a class check against a stack position.
 */
public interface TouchKeyDispatcher{

    /**
     * 事件传递
     */
    boolean dispatchTouchEvent(MotionEvent ev);

    /**
     * 按键事件传递
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 判断是否为某类
     * @param fromIndex 起始栈编号
     * @param clasz 匹配的类
     */
    boolean matchesClass(int fromIndex, Class clasz);

}
