package app.update2;

import com.raldarex.businesslib.base.BaseView;
import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean;
import com.raldarex.businesslib.bean.SerialNumberStatusBean;
import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

/**
 * Receives the outcome of each UpdateApi call, with one success and one error method per request.
 * Each has an empty default body (UpdateCallbackDispatcher holds the same empty bodies), so a
 * screen overrides only the answers it uses.
 */
public interface UpdateCallback extends BaseView {

    default void onLoadUpdateDataSuccess(BaseArrayBean<UpdateNetDataBean> baseObjectBean) {
    }

    default void onLoadUpdateDataError(String errorMessage) {
    }

    /**
     * 检测序列号状态成功
     */
    default void onCheckSerialNumberStatusSuccess(BaseObjectBean<SerialNumberStatusBean> baseObjectBean) {
    }

    /**
     * Called when the serial number status check fails.
     */
    default void onCheckSerialNumberStatusError(String errorMessage) {
    }

    /**
     * 获取下载链接成功
     */
    default void onGetDownloadUrlsSuccess(BaseObjectBean<BatchGetDownloadUrlBean> baseObjectBean) {
    }

    /**
     * Called when fetching the download links fails.
     */
    default void onGetDownloadUrlsError(String errorMessage) {
    }

}
