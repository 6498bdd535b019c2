package mvp;

import android.content.Context;

import com.raldarex.diag.datas.base.BaseDiagData;

/**
 * A diagnosis screen's presenter as the dispatcher, the screens and the view callbacks see it: it
 * takes each screen payload, drives the attached view and answers the vehicle software.
 */
public interface DiagPresenter {
    void attachView(BaseView view);

    void setData(BaseDiagData data);

    BaseDiagData getData();

    /** Attaches nothing; shows the given data again on the attached view (a recreated screen). */
    void start(BaseDiagData data);

    void resume();

    void onResume();

    void release();

    void onVehicleExit(String vehicleId);

    boolean canExit();

    void exit(Context context);

    /** The new presenter of a recreated screen takes the old one's state. */
    void takeOver(DiagPresenter old);

    boolean isCapturing();

    boolean onBackPressed();
}
