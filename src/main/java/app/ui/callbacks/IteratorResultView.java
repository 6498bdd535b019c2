/*
 * View contract on BaseView for topology results. It takes per-system dialog details, with the
 * count as a boxed Integer so it may be null, a string iterator, a config with visible systems,
 * and a status with TopologyCombineData.UIData.
 */
package app.ui.callbacks;

import com.raldarex.diag.datas.TopologyCombineData;
import mvp.BaseView;

import java.util.Iterator;

import org.json.JSONException;

public interface IteratorResultView extends BaseView {
    void showDialogDetails(String status, String systemName, String color, Integer dtcCount);

    void showIterator(Iterator<String> it);

    /**
     * Implementations may throw JSONException while loading the topology config.
     */
    void loadSystem(String config, String visibleSys) throws JSONException;

    void showUIData(int status, TopologyCombineData.UIData uiData);
}
