package base;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.base.BaseUIData;

import mvp.BaseView;
import mvp.DiagPresenter;

/**
 * Base of every diagnosis presenter (a ViewModel kept per presenter class in DiagViewModelStore).
 * Each payload from the vehicle software goes through setData: the view is updated (onDiagData)
 * and then one reply is due (onRefresh). While the payload says the software waits for the user
 * ("WU"), {@link #paused} is set: no automatic reply goes out and a user action is sent at once.
 * Otherwise the default reply is an acknowledgement of the screen.
 */
public abstract class BaseDiagPresenter extends ViewModel implements DiagPresenter {
    public BaseView view;
    public BaseDiagData diagData;
    /** The vehicle software waits for the user on the current screen. */
    public boolean paused;
    public int mViewState;
    public Object mSavedState;
    public int mLastFlag;

    @Override
    public void attachView(BaseView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void setData(BaseDiagData data) {
        if (data == null || !acceptData(data)) {
            return;
        }
        diagData = data;
        BaseUIData uiData = data.getUIData();
        paused = uiData != null && uiData.isWaitingUser();
        onDiagData(data);
        if (isConnected()) {
            onRefresh(data);
        }
    }

    /** Whether the payloads come from the vehicle software, which is owed replies; a presenter fed from elsewhere answers false. */
    public boolean isConnected() {
        return true;
    }

    @Override
    public BaseDiagData getData() {
        return diagData;
    }

    public BaseDiagData getDiagData() {
        return diagData;
    }

    public void setDiagData(BaseDiagData data) {
        setData(data);
    }

    public String getVisualId() {
        return diagData == null ? null : diagData.getUIVisualId();
    }

    public String getSubVisualId() {
        return diagData == null ? null : diagData.getUISubVisualId();
    }

    public boolean isUpdating() {
        return paused;
    }

    public int getViewState() {
        return mViewState;
    }

    /** Whether this payload is taken at all. */
    public boolean acceptData(BaseDiagData data) {
        return true;
    }

    /** Shows the payload. */
    public void onDiagData(BaseDiagData data) {
        updateDiagData(data);
    }

    public void updateDiagData(BaseDiagData data) {
        onDataReceived(data);
    }

    public void onDataReceived(BaseDiagData data) {
    }

    /** Sends the reply the payload is owed. */
    public void onRefresh(BaseDiagData data) {
        onReplyData(data);
    }

    public void onReplyData(BaseDiagData data) {
        onDataReply(data);
    }

    public void onDataReply(BaseDiagData data) {
        handleBaseData(data);
    }

    public void handleBaseData(BaseDiagData data) {
        onDataUpdated(data);
    }

    public void onDataUpdated(BaseDiagData data) {
        if (!paused) {
            requestRefresh();
        }
    }

    /** Shows the current payload again. */
    public void loadData() {
        if (diagData != null) {
            onDiagData(diagData);
        }
    }

    /** Acknowledges the current screen, which asks the vehicle software for its next state. */
    public void requestRefresh() {
        if (diagData != null) {
            BaseReplyData.newACKReplyData(diagData.getUIDataType(), diagData.getUIVisualId(),
                    diagData.getUISubVisualId()).replyToSTD();
        }
    }

    public void replayLast() {
        requestRefresh();
    }

    public void refreshView() {
        requestRefresh();
    }

    public void redrawView() {
        requestRefresh();
    }

    public boolean isViewVisible() {
        return view != null && view.isVisible();
    }

    @Override
    public void start(BaseDiagData data) {
        if (data != null) {
            diagData = data;
            onDiagData(data);
        }
    }

    /** The screen came back; onResume is the data stream's previous-channel action, not this. */
    @Override
    public void resume() {
    }

    @Override
    public void onResume() {
    }

    public void onStop() {
    }

    @Override
    public void release() {
    }

    public void onClose() {
        release();
    }

    @Override
    public void onVehicleExit(String vehicleId) {
        release();
        view = null;
        diagData = null;
        paused = false;
    }

    @Override
    public boolean canExit() {
        return true;
    }

    @Override
    public void exit(Context context) {
        VehicleDiagManager.getInstance().stopDiagnose(context);
    }

    @Override
    public void takeOver(DiagPresenter old) {
        copyFrom(old);
        restoreFrom(old);
    }

    public void copyFrom(DiagPresenter old) {
        if (old instanceof BaseDiagPresenter) {
            BaseDiagPresenter p = (BaseDiagPresenter) old;
            diagData = p.diagData;
            paused = p.paused;
        }
    }

    public void restoreFrom(DiagPresenter old) {
    }

    @Override
    public boolean isCapturing() {
        return false;
    }

    /** Sends a back reply for the current screen; true when one went out. */
    public boolean onBack() {
        return goBack();
    }

    public boolean goBack() {
        if (diagData == null) {
            return false;
        }
        com.raldarex.diag.datas.replays.ButtonReplyData.buildBack(diagData.getUIDataType(),
                diagData.getUIVisualId()).replyToSTD();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return onBack();
    }

    @Override
    protected void onCleared() {
        release();
    }
}
