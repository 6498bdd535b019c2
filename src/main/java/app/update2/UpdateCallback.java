package app.update2;

import com.raldarex.businesslib.base.BaseView;
import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

/**
 * Receives the outcome of each UpdateApi call, with one success and one error method per request.
 */
public interface UpdateCallback extends BaseView {

    void onLoadUpdateDataSuccess(BaseArrayBean baseObjectBean);

    void onLoadUpdateDataError(String errorMessage);

    /**
     * 检测序列号状态成功
     */
    void onCheckSerialNumberStatusSuccess(BaseObjectBean baseObjectBean);

    /**
     * Called when the serial number status check fails.
     */
    void onCheckSerialNumberStatusError(String errorMessage);

    /**
     * 获取下载链接成功
     */
    void onGetDownloadUrlsSuccess(BaseObjectBean baseObjectBean);

    /**
     * Called when fetching the download links fails.
     */
    void onGetDownloadUrlsError(String errorMessage);

}
