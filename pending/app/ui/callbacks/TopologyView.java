package app.ui.callbacks;

import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.presenters.TopologyEventData;
import mvp.DiagPresenter;

import java.util.List;

public interface TopologyView extends DiagPresenter {
    List filterTopology(List list);

    TopologyCombineData.ItemInfo findItemInfo(String str);

    /**
     * The returned type is used as it stands.
     */
    kotlinx.coroutines.flow.a1_2 getState();

    List mergeTopology(List list);

    void reloadTopology();

    void setPresenter(TopologyEventData topologyEventData);

    void showTopology(List list);

    void updateSelection(Integer integer, List list);
}
