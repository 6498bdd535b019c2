package app.ui.callbacks;

import mvp.DiagPresenter;

import java.util.List;

public interface ButtonReplyView extends DiagPresenter {

    // Applies the default argument: the flag is false unless bit 2 of the mask is clear.
    abstract class DefaultImpls {
        /**
         * The bit mask says which arguments the caller left out. A non-null last argument means a
         * super call, which is rejected.
         */
        public static void buttonClickReply$default(ButtonReplyView buttonReplyView, List list, boolean z, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: buttonClickReply");
            }
            // Mask value 2 marks the second argument as omitted, so z becomes false. For example,
            // i = 2 calls buttonClickReply(list, false).
            if ((i & 2) != 0) {
                z = false;
            }
            buttonReplyView.buttonClickReply(list, z);
        }
    }

    void buttonClickReply(List list, boolean z);
}
