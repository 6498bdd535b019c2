package app.injection;

import components.ActivityRetainedComponent;
import generated.GeneratedComponent;

/**
 * Retained-scope base; it adds the entry point interfaces the Hilt managers cast to.
 */
public abstract class ActivityRetainedComponentBase implements ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2,
    GeneratedComponent {

}
