/*
 * Static dispatch methods that pair an UpdateCallback with a success bean or an error message for
 * each update request. Every body is empty, so each call returns without touching the callback or
 * its arguments.
 */
package app.update2;

import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

public abstract class UpdateCallbackDispatcher {

    /**
     * Takes a BaseArrayBean, matching onLoadUpdateDataSuccess, while the other success methods
     * take BaseObjectBean.
     */
    public static void dispatchLoadUpdateDataSuccess(UpdateCallback callback, BaseArrayBean baseObjectBean) {
    }

    public static void dispatchLoadUpdateDataError(UpdateCallback callback, String errorMessage) {
    }

    public static void dispatchUpdateInfoSuccess(UpdateCallback callback, BaseObjectBean baseObjectBean) {

    }

    public static void dispatchUpdateInfoError(UpdateCallback callback, String errorMessage) {

    }

    public static void dispatchUpdateStatusSuccess(UpdateCallback callback, BaseObjectBean baseObjectBean) {
    }

    public static void dispatchUpdateStatusError(UpdateCallback callback, String errorMessage) {

    }

    public static void dispatchCheckSerialNumberStatusSuccess(UpdateCallback callback, BaseObjectBean baseObjectBean) {
    }

    public static void dispatchCheckSerialNumberStatusError(UpdateCallback callback, String errorMessage) {
    }

    public static void dispatchGetDownloadUrlsSuccess(UpdateCallback callback, BaseObjectBean baseObjectBean) {
    }

    public static void dispatchGetDownloadUrlsError(UpdateCallback callback, String errorMessage) {
    }

}
