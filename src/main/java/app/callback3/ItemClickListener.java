/*
 * Callback for a clicked view, with an attribute type name and an attribute id.
 */
package app.callback3;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, String attrTypeName, int attrId);
}
