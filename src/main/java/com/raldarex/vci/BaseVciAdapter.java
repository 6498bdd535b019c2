/*
 * Base for adapter objects served over binder. The IVciAdapter entry points open, start, transmit,
 * transmitAndWait and queryState forward to abstract do* hooks and return the integer state of the
 * result. Subclasses report changes through notifyStateChanged and notifyCallbackState. Each
 * writes the new communication type and state into one shared VciAdapterDetail, hands it to the
 * wrapper, and then calls the listener's closeDevice or openDevice. read, write and close are left
 * for subclasses to implement.
 */
package com.raldarex.vci;

import android.content.Context;
import android.content.Intent;

import app.config.VciConfig;
import app.log.Logger;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;

public abstract class BaseVciAdapter extends IVciAdapter.Stub {
    
    /**
     * Holds the application context obtained in the constructor, not the context passed in.
     */
    public final Context context;
    
    public final VCIOperationListener listener;
    
    /**
     * Last state given to notifyStateChanged. It starts as Unknown.
     */
    public VCIState state;

    public VciAdapterWrapper notifier;

    public final VciAdapterDetail stateInfo;

    /**
     * Last state given to notifyCallbackState, kept separately from state. It starts as Unknown.
     */
    public VCIState callbackState;

    public COMMUNICATION_TYPE communicationType = COMMUNICATION_TYPE.UNKNOWN;

    /**
     * initialize runs before listener, notifier and stateInfo are assigned, so a subclass sees
     * them as null there. A setCommunicationType call made inside initialize is what stateInfo
     * picks up a few statements later, since the field initializer has already set UNKNOWN.
     */
    public BaseVciAdapter(final Context context, final VCIOperationListener listener) {
        this.callbackState = this.state = VCIState.Unknown;
        this.context = context.getApplicationContext();
        this.initialize();
        this.listener = listener;
        notifier = new VciAdapterWrapper(this);
        stateInfo = new VciAdapterDetail("", "", VciMode.UNKNOW);
        stateInfo.setCommunicationType(communicationType);
        stateInfo.setVciState(VCIState.Closed);
    }

    /**
     * Only the field changes. stateInfo takes the type on the next notify call, and that call
     * takes the type as its own argument.
     */
    public void setCommunicationType(final COMMUNICATION_TYPE communicationType) {
        this.communicationType = communicationType;
    }

    public abstract boolean initialize();

    public abstract VCIError doOpen(final Intent intent);

    public abstract VCIError doTransmit(final Intent intent, final boolean isWaitingResponse);

    public abstract VCIError doStart(final Intent intent);

    public abstract VCIState doQueryState(final Intent intent);

    @Override
    public final int open(final Intent intent) {
        // open and start are final, while transmit, transmitAndWait and queryState can be
        // overridden.
        return doOpen(intent).getState();
    }

    @Override
    public int transmit(final Intent intent) {
        // transmit and transmitAndWait share doTransmit and differ only in the flag: false here,
        // true in transmitAndWait.
        return doTransmit(intent, false).getState();
    }

    @Override
    public int transmitAndWait(final Intent intent) {
        return doTransmit(intent, true).getState();
    }

    @Override
    public final int start(final Intent intent) {
        return doStart(intent).getState();
    }

    @Override
    public int queryState(final Intent intent) {
        return doQueryState(intent).getState();
    }

    @Override
    public int sendCommand(final int command, final int suberr, final int errno, final int flag, final byte[] buffer, final int offset, final int size) {
        return 0;
    }

    @Override
    public VciConfig getVciConfig() {
        return null;
    }

    /**
     * synchronized on this adapter, so this method and notifyCallbackState never interleave their
     * writes to the shared stateInfo. The detail is refreshed only while notifier exists. A null
     * notifier is recreated, but the detail is not pushed into it until the next call. closeDevice
     * then receives the wrapper.
     */
    public synchronized void notifyStateChanged(final COMMUNICATION_TYPE communicationType, final VCIState state) {
        this.state = state;
        Logger.debug("BaseVCIAdapterM", "notifyStateChanged    communicationType = " + communicationType + " , state = " + state);
        if (notifier != null && stateInfo != null) {
            stateInfo.setCommunicationType(communicationType);
            stateInfo.setVciState(state);
            notifier.setAdapterDetail(stateInfo);
        }
        if (notifier == null) {
            notifier = new VciAdapterWrapper(this);
        }
        if (listener != null) {
            listener.closeDevice(communicationType, state, notifier);
        }
    }
    /**
     * Follows the same steps as notifyStateChanged, but it records callbackState and reports
     * through openDevice. The log call is the only step it lacks.
     */
    public synchronized void notifyCallbackState(final COMMUNICATION_TYPE communicationType, final VCIState state) {
        callbackState = state;
        if (notifier != null && stateInfo != null) {
            stateInfo.setCommunicationType(communicationType);
            stateInfo.setVciState(state);
            notifier.setAdapterDetail(stateInfo);
        }
        if (notifier == null) {
            notifier = new VciAdapterWrapper(this);
        }
        if (listener != null) {
            listener.openDevice(communicationType, state, notifier);
        }
    }
}
