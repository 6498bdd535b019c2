// Scaffold twin of this part's AutoScanSaveDialog.kt (still in pending/: its report rows need app.model.CategoryBean and ReportGroup members): signatures only, until the real class lands.
package com.raldarex.app.diag.dialogs;

import java.util.List;

import app.dialog.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AutoScanSaveDialog extends BaseDialog {
    public AutoScanSaveDialog(int dataType, List itemInfoList, String relativeWidths, String title) {
        throw new UnsupportedOperationException();
    }

    public void setListener(Function2<? super Integer, ? super Long, Unit> listener) {
        throw new UnsupportedOperationException();
    }
}
