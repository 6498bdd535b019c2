/*
 * Abstract type for views created inside fragments; it declares no methods itself.
 */
package app.injection;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewFragmentComponentBase implements ViewWithFragmentComponent, GeneratedComponent {
}
