/*
 * Handles a button click by id; true closes the dialog.
 */
package app.dialog;

public interface ButtonClickHandler {

	boolean onButtonClick(int id);

}
