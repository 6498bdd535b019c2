// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.diag.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ServerEmailDialog extends app.dialog.BaseDialog {
    public void setSubmitListener(Function2<String, Boolean, Unit> listener) {
    }
}
