package app.injection;

import com.raldarex.app.widgets.WindowComponent;

import components.ViewComponent;
import generated.GeneratedComponent;

/**
 * View-scope base; it adds window injection to the standard view component.
 */
public abstract class ViewComponentBase implements WindowComponent, ViewComponent, GeneratedComponent {
}
