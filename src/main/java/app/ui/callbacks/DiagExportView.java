/*
 * View contract on BaseView for exports: confirmExport returns a boolean decision, the set methods
 * report exporting state and progress, and the show methods display lists, errors or a File.
 */
package app.ui.callbacks;

import mvp.BaseView;

import java.io.File;
import java.util.List;

public interface DiagExportView extends BaseView {
    boolean confirmExport(boolean firstLoad);

    List getExports();

    void setExporting(boolean z);

    void setProgressPercent(long elapsedMillis, int average);

    void showExports(List list);

    void showExportErrors(List list);

    void showFile(File file);

    void showListRange(List list, long j, long j2);
}
