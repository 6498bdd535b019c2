/*
 * Maps numeric error codes to localized messages from a string array resource, pairing each code
 * with the message at the same index. The map is filled on the first lookup that has a context.
 * Loading and lookups share the instance lock. A missing or empty message falls back to a generic
 * unknown-code string or to a caller default.
 */
package app.error;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.PluginResourceIds;

import java.util.HashMap;

public class ErrorCodeMessages {
    /** 异常码对应的异常信息 */
    public final HashMap errorMessages;
    /** 异常码列表，与 error_codes 字符串数组按下标一一对应 */
    public final int[] errorCodes;
    public volatile static ErrorCodeMessages instance;


    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the second
     * check inside the lock stops two threads each creating one.
     */
    public static ErrorCodeMessages getInstance() {
        if (instance == null) {
            synchronized (ErrorCodeMessages.class) {
                if (instance == null) {
                    instance = new ErrorCodeMessages();
                }
            }
        }
        return instance;
    }

    public ErrorCodeMessages() {
        errorMessages = new HashMap(99);
        // Each code's position must match its message's position in the error_codes array
        // resource.
        errorCodes = new int[] {
                1, -500, -100, -101, -102, -1000, -1001, -1002, -1003, -1010, -1200, -1210, -1220, -1230,
                -1300, -1301, -1302, -1310, -1311, -1312, -1313, -1320, -1321, -1330, -1340, -1341, -1350, -1400, -1401,
                -1402, -1403, -1404, -1406, -1407, -1408, -1409, -1410, -1411, -1412, -1413, -1414, -1415, -1416, -1420,
                -1421, -1422, -1424, -1430, -1431, -1432, -1433, -1434, -1435, -1500, -1501, -1800, -1801, -1802, -1803,
                -1804, -1900, -1901, -1902, -1903, -1
        };
    }

    public synchronized String getMessage(Context context, int code) {
        // A null context returns an empty string without loading, so the map stays empty until a
        // later call supplies one.
        if (context == null) return "";
        if (errorMessages.isEmpty()) {
            loadErrorMessages(context);
        }

        String msg = (String) errorMessages.get(code);
        if (TextUtils.isEmpty(msg)) {
            return context.getString(BusinessLibStrings.unknown_error_code);
        }

        return msg;
    }

    public synchronized String getMessageOrDefault(Context context, int code, String defaultMessage) {
        if (context == null) return "";
        if (errorMessages.isEmpty()) {
            loadErrorMessages(context);
        }

        String msg = (String) errorMessages.get(code);
        if (TextUtils.isEmpty(msg)) {
            return defaultMessage;
        }

        return msg;
    }

    public final synchronized void loadErrorMessages(Context context) {
        if (context == null || !errorMessages.isEmpty()) {
            return;
        }

        String[] errorMsgs = context.getResources().getStringArray(PluginResourceIds.error_codes);
        int errorCodesLength = errorCodes.length;
        int errorMsgsLength = errorMsgs.length;
        // Only the shorter length is paired: with these 65 codes and a 60-entry array, 60 entries
        // load and the last 5 codes fall back, while extra messages would be ignored.
        int msgMax = Math.min(errorCodesLength, errorMsgsLength);
        for (int i = 0; i < msgMax; i++) {
            errorMessages.put(errorCodes[i], errorMsgs[i]);
        }
    }

}
