/*
 * Lets subclasses handle only selections by making onNothingSelected a no-op.
 */
package ui.input;

import android.widget.AdapterView;

public abstract class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
