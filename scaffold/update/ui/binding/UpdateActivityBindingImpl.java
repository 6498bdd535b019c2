// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package update.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class UpdateActivityBindingImpl extends ViewDataBinding {
    public UpdateActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        throw new UnsupportedOperationException("twin");
    }

    @Override
    public void invalidateAll() { }

    @Override
    public boolean hasPendingBindings() { return false; }

    @Override
    protected void executeBindings() { }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
