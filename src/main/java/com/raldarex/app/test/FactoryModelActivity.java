/*
 * Routed activity that, once the base onCreate has run, shows FactoryModelFragment as its default
 * fragment with no arguments; dependency injection comes from the Hilt base class.
 */
package com.raldarex.app.test;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/phoneapp/FactoryModelActivity")
public final class FactoryModelActivity extends Hilt_FactoryModelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentContainerBinder.pushDefaultFragment(FactoryModelFragment.class.getName(), null);
    }
}
