package form;

import app.info.BaseInformationItem;

/**
 * A row of the complaint form the user types into: editable unless the screen locks it.
 */
public class TextFieldItem extends BaseInformationItem {
    public TextFieldItem() {
        editable = true;
    }
}
