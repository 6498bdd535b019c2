/*
 * Builds one-line operation records and hands each to the VehicleDiagManager singleton under the
 * tag "Operation". Each public wrapper fixes the action name and passes its page argument as the
 * path, so all records share one format.
 */
package action.log;

import android.text.TextUtils;

import com.raldarex.diag.VehicleDiagManager;

public abstract class ActionLogger {

    public static void logEntry(String page, String accesspoint) {
        logOperation("Entry", page, accesspoint);
    }

    public static void logErase(String page, String message) {
        logOperation("Erase", page, message);
    }

    public static void logFreeze(String page, String message) {
        logOperation("Freeze", page, message);
    }

    public static void logHelp(String page, String message) {
        logOperation("Help", page, message);
    }

    public static void logPlayPause(String page) {
        logOperation("PlayPause", page, null);
    }

    public static void logBack(String page) {
        // No value is passed, so the record stops after the path; for example, logBack("Home")
        // gives "Action:Back, Path:Home".
        logOperation("Back", page, null);
    }

    public static void logSelect(String page, String message) {
        logOperation("Select", page, message);
    }

    /**
     * 上报一条操作记录，格式为 Action:xxx, Path:xxx[, Value:xxx]
     *
     * @param page    操作的类型
     * @param type    路径，为空时记为NULL
     * @param message 要记录的值，为空时不记录
     */
    public static void logOperation(String page, String type, String message) {
        StringBuilder content = new StringBuilder();
        content.append("Action").append(":").append(page)
                .append(", ").append("Path").append(":")
                .append(type == null ? "NULL" : type);
        // Null and empty values are both dropped; for example, logSelect("Home", "OBD") yields
        // "Action:Select, Path:Home, Value:OBD".
        if (!TextUtils.isEmpty(message)) {
            content.append(", ").append("Value").append(":").append(message);
        }
        VehicleDiagManager.getInstance().sendDiagnosticInfo("Operation", content.toString());
    }


}
