package app.update2;

import java.util.List;

import observable.Observable2;

/**
 * Remote calls behind the update flow, each returning an observable for the caller to subscribe
 * to.
 */
public interface UpdateApi {

    /**
     * 加载更新的数据
     */
    Observable2 loadUpdateInfo(List vehicleInfos, String packageName);

    /**
     * 验证sn状态
     */
    Observable2 checkSerialNumberStatus(String sn);

    /**
     * 获取下载链接
     */
    Observable2 getDownloadUrls(String sn);

}
