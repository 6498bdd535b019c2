/*
 * Adds no methods; implementing it means implementing DiagPresenter under this type name.
 */
package app.ui.callbacks;

import mvp.DiagPresenter;

public interface DiagViewMarker extends DiagPresenter {
}
