/*
 * Declares view callbacks for loading, error text and an AutoDispose converter.
 */
package com.raldarex.businesslib.base;

import autodispose2.AutoDisposeConverter;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(String string);

    <T> AutoDisposeConverter<T> bindAutoDispose();
}
