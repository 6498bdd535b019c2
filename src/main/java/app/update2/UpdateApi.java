/*
 * Declares three update requests, each returning an RxJava Observable: update data for vehicles
 * and a package, serial-number status, and download links for a serial number.
 */
package app.update2;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface UpdateApi {

    /**
     * 加载更新的数据
     */
    Observable loadUpdateInfo(List vehicleInfos, String packageName);

    /**
     * 验证sn状态
     */
    Observable checkSerialNumberStatus(String sn);

    /**
     * 获取下载链接
     */
    Observable getDownloadUrls(String sn);

}
