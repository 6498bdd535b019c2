package app.injection;

import components.ViewWithFragmentComponent;
import generated.GeneratedComponent;

/**
 * Base type for components built per view that lives inside a fragment; it carries no members of
 * its own.
 */
public abstract class ViewFragmentComponentBase implements ViewWithFragmentComponent, GeneratedComponent {
}
