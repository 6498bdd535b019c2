package app.navigation;

import android.os.Bundle;

/**
 * 状态恢复类
 */
public interface StateRestorable {
    /**
     * 状态恢复
     * @param savedInstanceState 前次状态
     */
    void restoreState(Bundle savedInstanceState);
}
