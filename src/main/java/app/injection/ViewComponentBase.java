/*
 * Abstract type for the view-level component, joining WindowComponent with Hilt's view component
 * contract.
 */
package app.injection;

import com.raldarex.app.widgets.WindowComponent;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ViewComponentBase implements WindowComponent, ViewComponent, GeneratedComponent {
}
