/*
 * Contract on DiagPresenter that combines the lifecycle hooks onStart, onResume and onStop with
 * session handling by long id: set, remove, list and show.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface DiagSessionView extends DiagPresenter {
    void recordRealValue(boolean z);

    void refresh();

    List getSessions();

    void onResume();

    void onStart();

    void onStop();

    void removeSession(long id);

    void setSession(long id);

    void setVisible(boolean visible);

    void showSessions(List list);
}
