/*
 * Callbacks through which WorkshopPresenter pushes loaded info, image paths and save results to
 * the screen.
 */
package com.raldarex.app.shop.contract;

import com.raldarex.app.shop.beans.WorkshopInfoBean;

public interface WorkshopView {
    void onImageCropped(String cropPath);

    void onImageResult(String path);

    void onSaveResult(boolean success);

    void showWorkshopInfo(WorkshopInfoBean bean);
}
