// Stand-in for the data-binding runtime's BaseObservable: keeps property-change callbacks and tells
// them of a change (property id 0 means every property).
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseObservable implements Observable {

    private final CopyOnWriteArrayList<OnPropertyChangedCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyChange() {
        notifyPropertyChanged(0);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : mCallbacks) {
            callback.onPropertyChanged(this, fieldId);
        }
    }
}
