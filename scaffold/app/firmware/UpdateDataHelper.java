package app.firmware;

import android.content.Context;

import com.raldarex.webservice.model.UpdateBean;

import java.util.List;

/** Twin of P3's UpdateDataHelper (signatures only; a Kotlin object there). */
public final class UpdateDataHelper {
    public static void saveVehicleSoftInfo(Context context, String softID, String name, String version, String filePath,
                                           String language, long totalSize, long currentSize, String serialNumber,
                                           List<UpdateBean> list) { }

    public static boolean isRefreshedWithinDay() { return false; }

    public static List<UpdateBean> loadLocalUpdateList() { return null; }
}
