/*
 * Screen callbacks that RepairUserEditPresenter drives: the loaded items, the save outcome, the
 * JSON and the photo path.
 */
package com.raldarex.app.shop.contract;

import java.util.List;

public interface RepairUserEditView {
    void showUserItems(List userItems);

    void showSaveResult(boolean saveSuccess);

    void showSerializedInfo(String json);

    void showPhotoPath(String picPath);

}
