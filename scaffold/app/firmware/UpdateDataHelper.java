package app.firmware;

import android.content.Context;

import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.webservice.model.UpdateBean;

import java.util.List;

/** Twin of P3's UpdateDataHelper (signatures only; a Kotlin object there). */
public final class UpdateDataHelper {
    public static final UpdateDataHelper INSTANCE = new UpdateDataHelper();

    public static List<UpdateBean> buildSimpleUpdateList(List<UpdateNetDataBean> data) { return null; }

    public static List<UpdateBean> buildUpdateList(List<UpdateNetDataBean> data, boolean deleteAll, boolean saveNewDataToDb) { return null; }

    public static List<UpdateBean> buildUpdateList(List<UpdateNetDataBean> data) { return null; }

    public static void saveVehicleSoftInfo(Context context, String softID, String name, String version, String filePath,
                                           String language, long totalSize, long currentSize, String serialNumber,
                                           List<UpdateBean> list) { }

    public static String resolveCurrentBinVersion(String softId, String name) { return null; }

    public static boolean isRefreshedWithinDay() { return false; }

    public static List<UpdateBean> loadLocalUpdateList() { return null; }
}
