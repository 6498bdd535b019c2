/*
 * Holds the login token, user id and token expiry, stored in KvStore. saveLogin writes a login
 * response into storage and memory; isSessionValid reloads those fields from storage before
 * judging them.
 */
package app.state;

import android.content.Context;
import android.text.TextUtils;

import app.storage.KvStore;

import com.raldarex.db.bean.UserInfo;
import com.raldarex.webservicev2.response.LoginResponse;

public class UserSession {
    public static UserSession instance;

    public String token = "";
    public long userId = 0;
    public long tokenExpiredTime = 0;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public boolean isSessionValid(Context context) {
        token = KvStore.getKv().getString("USER_TOKEN", "");
        userId = KvStore.getKv().getLong("USER_ID", 0);
        tokenExpiredTime = KvStore.getKv().getLong("USER_TOKEN_EXPIRED_TIME", 0);
        if (TextUtils.isEmpty(token)) return false;
        if (tokenExpiredTime < System.currentTimeMillis() / 1000) return false;
        // Values below 10,000,000,000 are taken as seconds and accepted here. Larger values, such
        // as 2,000,000,000,000, always pass the seconds test above and are then compared with the
        // current time in milliseconds.
        if (tokenExpiredTime >= System.currentTimeMillis() / 1000
                && tokenExpiredTime < 10000000000L)
            return true;
        return tokenExpiredTime >= System.currentTimeMillis();
    }

    public UserInfo saveLogin(LoginResponse loginResponse, boolean pwd) {
        if (loginResponse.getData() != null) {
            String token = loginResponse.getData().getToken();
            long tokenExpiredTime = loginResponse.getData().getToken_outtime();
            long userId = loginResponse.getData().getUser_id();
            String userType = loginResponse.getData().getSys_users_type();
            String userName = loginResponse.getData().getUser_name();

            KvStore.getKv().putString("USER_NAME", userName);
            KvStore.getKv().putString("USER_TOKEN", token);
            KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", tokenExpiredTime);
            KvStore.getKv().putLong("USER_ID", userId);
            KvStore.getKv().putString("USER_TYPE", userType);

            // The comparison uses the id held in memory, which is 0 until a load or save. Unless
            // the id was already loaded, the first save after start therefore also clears the
            // stored serial list and refresh timestamp.
            if (this.userId != userId) {
                KvStore.getKv().putStringSet("SERIAL_NO_LIST", null);
                KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L);
            }

            this.token = token;
            this.tokenExpiredTime = tokenExpiredTime;
            this.userId = userId;

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(String.valueOf(userId));
            userInfo.setUserName(userName);
            userInfo.setUserType(userType);
            return userInfo;
        }
        // A response without data changes nothing and returns null.
        return null;
    }
}
