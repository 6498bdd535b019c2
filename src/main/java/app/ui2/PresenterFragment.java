/*
 * Base fragment holding a presenter of type T and implementing BaseView by delegating loading and
 * error display to ViewHelper. Rx subscriptions bound through bindAutoDispose are disposed at the
 * fragment's ON_DESTROY event.
 */
package app.ui2;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.raldarex.businesslib.base.BasePresenter;
import com.raldarex.businesslib.base.BaseView;
import com.raldarex.businesslib.base.ViewHelper;
import com.raldarex.businesslib.fragment.BaseFragment;

public abstract class PresenterFragment<T extends BasePresenter>  extends BaseFragment implements BaseView {

    public T presenter;

    @Override
    public <V> AutoDisposeConverter<V> bindAutoDispose() {
        return AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void hideLoading() {
        ViewHelper.hideLoading(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches on view destruction, which comes before ON_DESTROY, and skips fragments whose
        // presenter was never set; the field itself is kept.
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onError(String error) {
        ViewHelper.showError(this,error);
    }

    @Override
    public void showLoading() {
        ViewHelper.showLoading(this);
    }
    
}
