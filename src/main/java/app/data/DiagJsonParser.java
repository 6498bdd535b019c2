/*
 * Turns a diagnostic JSON string into the typed BaseDiagData subclass for its UI type in two
 * passes: a first parse as BaseDiagData only to read the UI type, then a lenient parse into the
 * class DiagDataEnum gives for that type. Unknown types and failed parses end in null.
 */
package app.data;

import com.raldarex.diag.DiagDataEnum;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import app.log.Logger;
import json.JsonRepair;
import json.JsonUtils;

public class DiagJsonParser {
    public static final String TAG = "j";

    /**
     * Returns null, after logging, for an unknown type or any exception thrown while parsing.
     */
    public final BaseDiagData parseByUiType(String uiType, String json) {
        try {
            final DiagDataEnum dataEnum = DiagDataEnum.parse(uiType);
            if (dataEnum != null) {
                return JsonUtils.getInstance().fromJsonLenient(json, dataEnum.dataClass());
            } else {
                Logger.error(TAG, "parseJsonByUIType: unkonw ui type!");
            }
        } catch (Exception e) {
            Logger.error(TAG, "parseJsonByUIType: " + e.toString());
        }
        return null;
    }

    public BaseDiagData parseBaseData(String json) {
        String jsonCopy = json;
        BaseDiagData baseDiagData;
        try {
            //解析默认的类型获取ui类型
            baseDiagData = JsonUtils.getInstance().fromJson(jsonCopy, BaseDiagData.class);
        } catch (Exception e) {
            //修复错误的json
            jsonCopy = JsonRepair.repair(jsonCopy);
            // The strict parse threw, so the repaired text is parsed leniently; it replaces json
            // for the second pass only when that parse gives an object, otherwise the null result
            // leads to a null return.
            baseDiagData = JsonUtils.getInstance().fromJsonLenient(jsonCopy, BaseDiagData.class);
            if (baseDiagData != null) {
                json = jsonCopy;
            }
        }
        BaseUIData uiType = baseDiagData != null ? baseDiagData.getUIData() : null;
        if (uiType != null) {
            return parseByUiType(uiType.getUiType(), json);
        }
        return null;
    }
}
