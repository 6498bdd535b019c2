/*
 * Declares no methods of its own; implementing it means implementing DiagPresenter under this type
 * name.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface DiagCallbackMarker extends DiagPresenter {
}
