/*
 * Callbacks a complaint screen implements: toggling progress, showing a stored complaint or its
 * attachment URIs, showing a saved file's title and path, and the outcome of an upload or a local
 * save.
 */
package com.raldarex.app.feedback.contract;

import android.net.Uri;

import com.raldarex.db.bean.UserComplaint;

import java.util.ArrayList;

public interface ComplaintView {

    void showProgress();

    void hideProgress();

    void showComplaint(UserComplaint complaint);

    void showAttachments(ArrayList<Uri> attachments);

    void showSavedFile(String title, String path);

    void onUploadResult(boolean success);

    void onSaveResult(boolean success);
}
