/*
 * Routes parsed diagnostic data to a presenter and screen picked by the data's UI type, through
 * DeviceController handlers registered under integer ids. handlerSource selects the one handler
 * every operation uses; with -1 or an unregistered id, the handler calls are skipped. showView
 * keeps two presenter slots: a sub slot for data lacking a visual id or sub-visual id, and a
 * visual slot otherwise. Attaching views, delivering data, and start, stop and enable requests are
 * posted to the main looper, while handler lookup and openChannel run on the caller's thread.
 * onVehicleExit resets all of this state.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.raldarex.diag.DiagDataEnum;
import com.raldarex.diag.DiagViewModelStore;
import com.raldarex.diag.datas.base.BaseDiagData;

import app.callback2.DeviceController;
import app.log.Logger;
import mvp.BaseView;
import mvp.DiagPresenter;

public class DiagDispatcher {
    public static final String TAG = "i";
    /**
     * Runnables posted here run in the order they were posted, so in showView a view attach posted
     * before its data is applied before that data.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a handler id to its DeviceController; the array is raw, so each lookup casts the value.
     */
    public final SparseArray viewHandlers = new SparseArray<>();
    public DiagPresenter visualPresenter;
    public DiagPresenter subPresenter;
    /**
     * Type last shown in either slot, shared by both; an incoming type that differs from it makes
     * showView rebuild that slot, and parseDiagDataType uses it as a shortcut.
     */
    public DiagDataEnum currentType;
    /**
     * subType and normalType keep the type each slot's presenter was built for, so a slot that
     * switches back to its own type reuses its presenter instead of creating a new one.
     */
    public DiagDataEnum subType;
    public DiagDataEnum normalType;
    /**
     * -1 means no handler is selected: the lookup with a null default then finds nothing unless a
     * handler was registered under -1.
     */
    public int handlerSource = -1;

    public void registerHandler(int id, DeviceController viewHandler) {
        // Registering the same instance again under the same id does nothing; a different instance
        // replaces the old one, because append falls back to put when the key is not above every
        // existing key.
        if (viewHandlers.get(id) == viewHandler) return;
        viewHandlers.append(id, viewHandler);
    }

    public void removeHandler(int id) {
        viewHandlers.remove(id);
    }

    public void setHandlerSource(int source) {
        this.handlerSource = source;
    }

    public void startHandler() {
        // The handler is looked up when the task runs on the main thread, so it uses the
        // handlerSource in effect then, not at the time of the call.
        mainHandler.post(this::doStartHandler);
    }

    private void doStartHandler() {
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.start();
        }
    }

    private void doSetHandlerState(boolean state) {
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.setEnabled(state);
        }
    }

    public void setHandlerState(boolean state) {
        // The flag is captured now, but the handler is resolved only when the task runs.
        mainHandler.post(() -> doSetHandlerState(state));
    }

    private void doStopHandler() {
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.stop();
        }
    }

    public void stopHandler() {
        mainHandler.post(this::doStopHandler);
    }

    /**
     * An unknown or null type is only logged, and exceptions thrown from showView are printed and
     * swallowed, so a bad payload never reaches the caller.
     */
    public void dispatchData(BaseDiagData diagData) {
        String type = diagData.getUIDataType();
        DiagDataEnum diagDataType = parseDiagDataType(type, currentType);
        if (diagDataType != null) {
            try {
                showView(diagDataType, diagData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.error(TAG, "onDispatchLayer: can't not find uiType=" + type);
        }
    }

    public void forwardStatus(String status) {
        // Unlike start and stop, this runs on the caller's thread and hands the status to the
        // handler's setHost.
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.setHost(status);
        }
    }

    public void forwardMessage(String message) {
        // Also runs on the caller's thread, passing the message to setDeviceId.
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.setDeviceId(message);
        }
    }

    /**
     * The order matters: subPresenter is told before it is nulled, and the handler is looked up
     * before handlerSource goes back to -1. Afterwards both slots are empty, so showView builds
     * fresh presenters for any type.
     */
    public synchronized void onVehicleExit(String vehicleId, int code) {
        Logger.info(TAG, "onVehicleExit: vehicleId=" + vehicleId);
        if (subPresenter != null) {
            subPresenter.onVehicleExit(vehicleId);
        }
        DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
        if (mViewHandlerNormal != null) {
            mViewHandlerNormal.connectTo(vehicleId, code);
        }
        subPresenter = null;
        visualPresenter = null;
        currentType = null;
        subType = null;
        normalType = null;
        handlerSource = -1;
        DiagViewModelStore.getInstance().clearAll();
    }

    private void applyVisualView(DiagPresenter presenter, BaseView view) {
        // A posted task carries the presenter captured when it was posted; if the slot was
        // replaced or cleared since, the identity check drops the stale view.
        if (visualPresenter != null && visualPresenter == presenter) {
            visualPresenter.attachView(view);
        }
    }

    private void applyVisualData(DiagPresenter presenter, BaseDiagData data) {
        if (visualPresenter != null && visualPresenter == presenter) {
            visualPresenter.setData(data);
            // The handler's observer is repointed after each data delivery, so the latest delivery
            // from either slot decides which presenter observes it.
            DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
            if (mViewHandlerNormal != null) {
                mViewHandlerNormal.setObserver(visualPresenter);
            }
        }
    }

    private void applySubView(DiagPresenter presenter, BaseView view) {
        if (subPresenter != null && subPresenter == presenter) {
            subPresenter.attachView(view);
        }
    }

    private void applySubData(DiagPresenter presenter, BaseDiagData data) {
        if (subPresenter != null && subPresenter == presenter) {
            subPresenter.setData(data);
            DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
            if (mViewHandlerNormal != null) {
                mViewHandlerNormal.setObserver(subPresenter);
            }
        }
    }

    /**
     * Skips DiagDataEnum.parse when uiType equals the current type's key. Example: current type
     * keyed TPMS with uiType TPMS returns that same constant; a null uiType returns null.
     */
    public final DiagDataEnum parseDiagDataType(String uiType, DiagDataEnum curDiagType) {
        Logger.verbose(TAG, "parseDiagDataType: uiType=" + uiType + ",curDiagType=" + curDiagType);
        if (uiType == null) {
            return null;
        } else if (curDiagType != null && uiType.equals(curDiagType.key())) {
            return curDiagType;
        } else {
            return DiagDataEnum.parse(uiType);
        }
    }

    public final synchronized void showView(DiagDataEnum diagDataType, BaseDiagData diagData) {
        // Both the visual id and the sub-visual id must be non-empty to use the visual slot; if
        // either is null or empty, the data goes to the sub slot.
        if (TextUtils.isEmpty(diagData.getUIVisualId()) || TextUtils.isEmpty(diagData.getUISubVisualId())) {
            // Rebuild only on first use or a type change; repeated data of the same type goes
            // straight to data delivery.
            if (subPresenter == null || diagDataType != currentType) {
                if (subPresenter != null) {
                    // The old presenter is released even when the next check keeps it for reuse.
                    subPresenter.release();
                }
                // Example: the sub slot shows A, then visual data of type B sets currentType to B;
                // new sub data of type A fails the check above, yet subType is still A, so the
                // released presenter is reused and its channel reopened.
                if (subType != diagDataType) {
                    if (subPresenter != null) {
                        final String key = subPresenter.getClass().toString();
                        // The store key is the presenter class's toString, so view models kept
                        // under the replaced presenter's class are dropped before a new one is
                        // built.
                        DiagViewModelStore.getInstance().removeViewModelStore(key);
                    }
                    subPresenter = diagDataType.newInstancePresenter();
                }
                // When no presenter can be made, the slot stays null, currentType is unchanged and
                // no data is posted.
                if (subPresenter == null) {
                    Logger.error(TAG, "can't find diayType with persenter!");
                    return;
                }
                currentType = diagDataType;
                subType = currentType;
                DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
                Logger.info(TAG, "showView: mCurrentHandlerSource=" + handlerSource);
                if (mViewHandlerNormal != null) {
                    // openChannel runs on this thread; only attaching the returned view is posted.
                    BaseView ui = mViewHandlerNormal.openChannel(diagDataType.key());
                    Logger.info(TAG, "showView: displayView=" + ui);
                    // Captured so the posted attach targets this presenter even if the slot
                    // changes before it runs.
                    final DiagPresenter presenter = subPresenter;
                    mainHandler.post(() -> applySubView(presenter, ui));
                } else {
                    Logger.error(TAG, "showView: 222 mViewHandlerNormal is null!");
                }
            }
            // Data is posted on every call, even when the presenter was not rebuilt. The presenter is
            // taken now: the data goes to the presenter made for its screen, never to a later one.
            final DiagPresenter presenter = subPresenter;
            mainHandler.post(() -> applySubData(presenter, diagData));
        } else {
            // Same steps as the sub slot, using visualPresenter and normalType; the comparison is
            // against the shared currentType.
            if (visualPresenter == null || diagDataType != currentType) {
                if (visualPresenter != null) {
                    visualPresenter.release();
                }
                if (normalType != diagDataType) {
                    if (visualPresenter != null) {
                        final String uuid = visualPresenter.getClass().toString();
                        DiagViewModelStore.getInstance().removeViewModelStore(uuid);
                    }
                    visualPresenter = diagDataType.newInstancePresenter();
                }
                if (visualPresenter == null) {
                    Logger.error(TAG, "can't find diayType with persenter!");
                    return;
                }
                currentType = diagDataType;
                normalType = currentType;
                DeviceController mViewHandlerNormal = (DeviceController) viewHandlers.get(handlerSource, null);
                Logger.info(TAG, "showView: mCurrentHandlerSource=" + handlerSource);
                if (mViewHandlerNormal != null) {
                    BaseView ui = mViewHandlerNormal.openChannel(diagDataType.key());
                    Logger.info(TAG, "showView: displayView=" + ui);
                    final DiagPresenter presenter = visualPresenter;
                    mainHandler.post(() -> applyVisualView(presenter, ui));
                } else {
                    Logger.error(TAG, "showView: mViewHandlerNormal is null!");
                }
            }
            // As in the sub branch, data is posted on every call to the presenter captured now.
            final DiagPresenter presenter = visualPresenter;
            mainHandler.post(() -> applyVisualData(presenter, diagData));
        }
    }
}
