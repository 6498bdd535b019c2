/*
 * Turns raw VCI open-state callbacks into two abstract hooks. Opened and Changed both call
 * onVciOpened, Closed calls onVciClosed, and any other state is only logged. Communication-state
 * callbacks are ignored.
 */
package ui.input;

import app.log.Logger;

import com.raldarex.vci.VCIStateListener;
import com.raldarex.vci.contants.VCIState;

public abstract class VciStateListener extends VCIStateListener.Stub {

    @Override
    public void onOpenStateChanged(int type, int state) {
        new StringBuilder().append("onStateChanged: ")
                .append(state);
        VCIState vciState = VCIState.valueOf(state);
        Logger.debug("OnVCIStateListener.onStateChanged ", vciState.name());
        switch (vciState) {
            case Opened:
            // Changed is handled like Opened, so onVciOpened can run more than once without a
            // Closed in between.
            case Changed:
                onVciOpened();
                break;
            case Closed:
                onVciClosed();
                break;
        }
    }

    @Override
    public void onCommStateChanged(int type, int state) {
    }

    public abstract void onVciOpened();

    public abstract void onVciClosed();
}
