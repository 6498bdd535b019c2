/*
 * Contract on DiagPresenter for topology. filterTopology and mergeTopology map name lists to Long
 * id lists, ids go to showTopology and updateSelection, and state passes through modifyState and
 * getState's SharedFlow.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.presenters.TopologyEventData;
import mvp.DiagPresenter;

import java.util.List;

public interface TopologyView extends DiagPresenter {
    List<Long> filterTopology(List<String> names);

    TopologyCombineData.ItemInfo findItemInfo(String topologyId);

    kotlinx.coroutines.flow.SharedFlow<TopologyEventData> getState();

    List<Long> mergeTopology(List<String> names);

    void reloadTopology();

    void modifyState(TopologyEventData topologyEventData);

    void onViewCreated();

    void showTopology(List<Long> ids);

    void updateSelection(Integer integer, List<Long> ids);
}
