/*
 * MVP screen base. It adds the BaseView contract to BaseV2Activity. Loading and error display are
 * delegated to ViewHelper. Rx subscriptions are tied to ON_DESTROY through AutoDispose, and the
 * presenter is detached before teardown. Subclasses assign presenter.
 */
package com.raldarex.businesslib.activity;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.raldarex.businesslib.base.BasePresenter;
import com.raldarex.businesslib.base.BaseView;
import com.raldarex.businesslib.base.ViewHelper;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.device.vci.VciStateNotifier;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseV2Activity implements BaseView {

    public T presenter;


    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams using this converter are disposed when the lifecycle reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void showLoading() {
        ViewHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        ViewHelper.hideLoading(this);

    }

    @Override
    public void onError(String message) {
        ViewHelper.showError(this, message);
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE commType, VCIState state) {
        VciStateNotifier.notifyTpmsState(this, commType, state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy runs the base teardown; a screen that
        // never set a presenter skips this.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
