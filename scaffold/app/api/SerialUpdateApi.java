package app.api;

import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean;
import com.raldarex.businesslib.bean.SerialNumberStatusBean;
import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.businesslib.bean.base.BaseArrayBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

import io.reactivex.rxjava3.core.Observable;

/** Twin of P4's SerialUpdateApi (signatures only; its l_2 is RxJava's Observable). */
public interface SerialUpdateApi {
    Observable<BaseObjectBean<SerialNumberStatusBean>> searchSerialInfo(String serialNumber);

    Observable<BaseArrayBean<UpdateNetDataBean>> searchSoftwareBySerial(String serialNumber);

    Observable<BaseObjectBean<BatchGetDownloadUrlBean>> downloadBatch(String isBackgroundRequest, String idLists, String serialNumber);
}
