/*
 * Callbacks a complaint screen implements so a presenter can toggle loading, show vehicle info, a
 * complaint, a PDF, attachments or file lists, and report save and upload results.
 */
package com.raldarex.app.feedback.contract;

import com.raldarex.db.bean.UserComplaint;
import com.raldarex.vehicle.models.CaptureVehicleInfo;

import java.util.ArrayList;
import java.util.List;

public interface ComplaintView2 {
    void showLoading();
    void hideLoading();

    void showVehicleInfo(CaptureVehicleInfo info);
    void onSaved(boolean saved);
    void showPdf(String fileName, String path);
    void showComplaint(UserComplaint complaint);
    void showAttachments(ArrayList itemList);
    void showFileList(List itemList);

    void onUploaded(boolean ok);
}
