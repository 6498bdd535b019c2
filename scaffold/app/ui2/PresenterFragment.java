package app.ui2;

import androidx.fragment.app.Fragment;

import com.raldarex.businesslib.base.BasePresenter;
import com.raldarex.businesslib.base.BaseView;

import autodispose2.AutoDisposeConverter;

/** Twin of P4's PresenterFragment (signatures only). */
public abstract class PresenterFragment<T extends BasePresenter> extends Fragment implements BaseView {
    public BasePresenter presenter;

    public AutoDisposeConverter bindAutoDispose() { return null; }

    public void hideLoading() { }

    public void onError(String error) { }

    public void showLoading() { }
}
