/*
 * Base presenter for lists of VehicleSoftInfo. It links itself to a SoftInfoViewContract and
 * collects Rx subscriptions so that onDestroy can cancel them all at once. Subclasses supply the
 * data, title, selection and click handling.
 */
package app.mvp.vehicle;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.navigation.FragmentNavigator;

import com.raldarex.db.bean.VehicleSoftInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public abstract class SoftInfoPresenter {
    public SoftInfoViewContract view;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposables.add(disposable);
        }
    }

    public void attachView(SoftInfoViewContract view) {
        this.view = view;
        // Completes the two-way link, since the view gets this presenter back in the same call.
        view.attachPresenter(this);
    }

    public abstract void refresh();

    public abstract void setSelected(int selected);

    public abstract String getTitle();

    public abstract int getCount();

    /**
     * The items for the given selection.
     */
    public abstract List<VehicleSoftInfo> getItems(int selected);

    /**
     * @param info {@link VehicleSoftInfo}
     * @return boolean
     */
    public abstract boolean handleItemClick(Activity activity, VehicleSoftInfo info, FragmentManager fm);

    public abstract FragmentNavigator getModel();

    public void onDestroy() {
        // Once disposed, the composite disposes anything added later, so the presenter cannot be
        // reused after destroy.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
