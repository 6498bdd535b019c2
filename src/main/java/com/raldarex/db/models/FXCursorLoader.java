/*
 * Loads a Cursor on a background thread for subclasses that supply it through getCursor, and hands
 * it to the loader framework. loadInBackground fetches the cursor, fills it with getCount and
 * registers mObserver so that later data changes trigger a reload. deliverResult then swaps the
 * new cursor into mCursor and closes the one it replaces. mCancellationSignal is shared between
 * the worker thread and cancelLoadInBackground under this object's lock. onStartLoading redelivers
 * the cached cursor and reloads only when content changed or nothing is cached, and onReset closes
 * the cached cursor.
 */
package com.raldarex.db.models;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import androidx.loader.content.AsyncTaskLoader;

public abstract class FXCursorLoader extends AsyncTaskLoader<Cursor> {
    /**
     * Set only while loadInBackground runs; guarded by this object's lock because
     * cancelLoadInBackground reaches it from another thread.
     */
    CancellationSignal mCancellationSignal;
    Cursor mCursor;
    /**
     * Registered on each loaded cursor, so a content change either forces a reload while started
     * or is remembered for takeContentChanged.
     */
    final ForceLoadContentObserver mObserver;
    
    public FXCursorLoader(final Context context) {
        super(context);
        this.mObserver = new ForceLoadContentObserver();
    }
    
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
        synchronized (this) {
            if (this.mCancellationSignal != null) {
                this.mCancellationSignal.cancel();
            }
        }
    }
    
    public abstract Cursor getCursor();
    
    /**
     * A cursor that finishes after cancellation is never delivered, so it is closed here to avoid
     * leaking it.
     */
    public void onCanceled(final Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
    
    public void onReset() {
        super.onReset();
        this.onStopLoading();
        if (this.mCursor != null && !this.mCursor.isClosed()) {
            this.mCursor.close();
        }
        this.mCursor = null;
    }
    
    public void onStartLoading() {
        if (this.mCursor != null) {
            this.deliverResult(this.mCursor);
        }
        if (this.takeContentChanged() || this.mCursor == null) {
            this.forceLoad();
        }
    }
    
    public void onStopLoading() {
        this.cancelLoad();
    }
    
    @Override
    public void deliverResult(final Cursor cursor) {
        // After reset nothing owns the cursor, so it is closed instead of being stored.
        if (this.isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        final Cursor mCursor = this.mCursor;
        this.mCursor = cursor;
        if (this.isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, and not when the same
        // cursor is delivered again, so consumers never hold a closed cursor.
        if (mCursor != null && mCursor != cursor && !mCursor.isClosed()) {
            mCursor.close();
        }
    }
    
    @Override
    public Cursor loadInBackground() {
        synchronized (this) {
            if (this.isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }
            this.mCancellationSignal = new CancellationSignal();
        }
        try {
            final Cursor cursor = this.getCursor();
            if (cursor != null) {
                try {
                    // Forces the query to run on this worker thread rather than on first access
                    // from the main thread.
                    cursor.getCount();
                    cursor.registerContentObserver(this.mObserver);
                } catch (RuntimeException ex) {
                    cursor.close();
                    throw ex;
                }
            }
            return cursor;
        } finally {
            synchronized (this) {
                this.mCancellationSignal = null;
            }
        }
    }
}
