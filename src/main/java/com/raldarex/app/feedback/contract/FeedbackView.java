/*
 * Main-thread callbacks sent by FeedbackPresenter: progress on and off, the generated PDF (a null
 * title and path on failure), the email attachments (null on failure), and whether an upload or a
 * save succeeded.
 */
package com.raldarex.app.feedback.contract;

import android.net.Uri;
import java.util.ArrayList;

public interface FeedbackView {

    void showProgress();

    void hideProgress();

    void showSavedFile(String title, String path);

    void showAttachments(ArrayList<Uri> attachments);

    void onUploadResult(boolean success);

    void onSaveResult(boolean success);
}
