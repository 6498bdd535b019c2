/*
 * Returns the channel ID that KvStore holds for the running application, as the app identifier.
 */
package app.firmware;

import app.storage.KvStore;

import com.raldarex.db.BaseApplication;

/**
 * App信息工具类
 */
public abstract class AppInfoUtils {
    /**
     * 获取App Identifier（渠道ID）
     */
    public static String getAppIdentifier() {
        return KvStore.getChannelId(BaseApplication.getApplication());
    }
}
