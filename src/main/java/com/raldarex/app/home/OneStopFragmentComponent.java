/*
 * Fragment injection entry that InjectableDataBindingFragment casts its generated component to.
 */
package com.raldarex.app.home;

public interface OneStopFragmentComponent {
    void injectFragment(OneStopServerFragment oneStopServerFragment);
}
