package app.api;

import com.raldarex.businesslib.bean.BatchGetDownloadUrlBean;
import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.businesslib.bean.base.BaseObjectBean;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Twin of P4's AccountApi (signatures only). */
public interface AccountApi {
    Object searchAppSoftwareSuspend(String isBackgroundRequest, String serialNumber, String softIdList,
                                    Continuation<? super BaseObjectBean<List<UpdateNetDataBean>>> continuation);

    Object downloadBatchSuspend(String isBackgroundRequest, String idLists, String serialNumber,
                                Continuation<? super BaseObjectBean<BatchGetDownloadUrlBean>> continuation);
}
