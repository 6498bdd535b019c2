/*
 * Abstract base for data-stream diagnosis screens whose presenter type is DiagSessionView. It
 * answers the export and stream callbacks with no-ops, and keeps the stream listener and session
 * id it is given in public fields for subclasses to read.
 */
package com.raldarex.app.diag.fragments.base;

import com.raldarex.businesslib.annotations.TitleLayout;

import java.io.File;
import java.util.List;

import app.ui.callbacks.DiagExportView;
import app.ui.callbacks.DiagSessionView;

import callback.ChildCallback;
import callback.ChildEventListener;

@TitleLayout(type = 1)
public abstract class BaseDataStreamFragment extends BaseDiagFragment<DiagSessionView> implements DiagExportView, ChildCallback {
    public ChildEventListener streamListener;
    public String sessionId;

    /**
     * Returns false for any value, so an export is declined unless a subclass overrides this.
     */
    @Override
    public boolean confirmExport(boolean value) {
        return false;
    }

    @Override
    public void setExporting(boolean exporting) {
    }

    @Override
    public void setProgressPercent(long exported, int percent) {
    }

    @Override
    public void showExportErrors(List files) {
    }

    @Override
    public void showExports(List exports) {
    }

    @Override
    public void showFile(File file) {
    }

    @Override
    public void onStreamStop() {
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    @Override
    public void setStreamListener(ChildEventListener listener) {
        this.streamListener = listener;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
