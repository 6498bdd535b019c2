/*
 * Binds a SaveTPMSReportDialog to the save-report layout in both directions. executeBindings reads
 * the dialog's plate-number, photo-URL and report-number ObservableFields and registers them as
 * local fields 0 to 2, so that a later set() on any of them raises a dirty bit through
 * onFieldChange. It then writes the EditText text, the hint and the image, and it also reads the
 * dialog's pending ref. Text typed into the two EditTexts flows back through the two
 * InverseBindingListeners, and a click on the image reaches onItemClick, which calls
 * openWorkshopManager(). Until setDialog supplies a dialog, every read stays null and the
 * listeners do nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.app.diag.report.SaveTPMSReportDialog;
import app.listener.ItemClickListener;
import com.raldarex.app.widgets.ViewBindings;
import com.raldarex.foxscan.phone.R;

public class SaveReportDialogBindingImpl extends SaveTpmsReportDialogBinding  implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two TextViews with ids tv_plate_number and tv_ref_number carry no expressions, so
        // they are found by id and stored at indices 4 and 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_plate_number, 4);
        sViewsWithIds.put(R.id.tv_ref_number, 5);
    }
    // views
    public final ConstraintLayout rootLayout;
    /**
     * An ItemClickListener with source id 1 forwards image clicks to onItemClick.
     */
    public final View.OnClickListener mCallback1;
    // inverse binding listeners
    public InverseBindingListener plateNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into dialog.getPlateNumber()
            String titleEditTextgetTextValue = TextViewBindingAdapter.getTextString(titleEditText);
            // dialog
            SaveTPMSReportDialog dialog = SaveReportDialogBindingImpl.this.mDialog;
            // dialog != null
            boolean dialogJavaLangObjectNull = false;
            // dialog.getPlateNumber()
            ObservableField dialogGetPlateNumber = null;
            // dialog.getPlateNumber() != null
            boolean dialogGetPlateNumber1dialogJavaLangObjectNull = false;

            // dialog != null
            dialogJavaLangObjectNull = (dialog) != (null);
            // dialog != null ? dialog.getPlateNumber() : null
            dialogGetPlateNumber = ((dialogJavaLangObjectNull) ? (dialog.getPlateNumber()) : (null));

            // dialog.getPlateNumber() != null
            dialogGetPlateNumber1dialogJavaLangObjectNull = (dialogGetPlateNumber) != (null);
            // The value is written only when both the dialog and its plate-number field are
            // non-null; otherwise the edit is dropped.
            if (dialogGetPlateNumber1dialogJavaLangObjectNull) {

                // set() notifies the field's callbacks. Because executeBindings registered this
                // field as local id 0, this raises bit 0x1, and the next pass writes the same text
                // back into titleEditText.
                dialogGetPlateNumber.set(((java.lang.String) (titleEditTextgetTextValue)));
            }
        }
    };
    public InverseBindingListener refNumberListener__m_selfJavaLangObjectNull = new InverseBindingListener() {
        @Override
        public void onChange() {
            // passes the edited text to dialog.setPendingRef(String)
            String fileNameEditTextgetTextValue = TextViewBindingAdapter.getTextString(fileNameEditText);
            // dialog
            SaveTPMSReportDialog dialog = SaveReportDialogBindingImpl.this.mDialog;
            // dialog != null
            boolean dialogJavaLangObjectNull = false;


            dialogJavaLangObjectNull = (dialog) != (null);
            if (dialogJavaLangObjectNull) {


                // The ref goes through a plain setter rather than an ObservableField, so no dirty
                // bit is raised. fileNameEditText is reloaded from getPendingRef() only when the
                // dialog bit 0x8 or the full-refresh bit 0x10 is set.
                dialog.setPendingRef(((java.lang.String) (fileNameEditTextgetTextValue)));
            }
        }
    };
    public long mDirtyFlags = -1L;

    public SaveReportDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are six slots: 0 is the root, 1 the image, 2 titleEditText, 3 fileNameEditText,
        // and 4 and 5 are the id-only TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public SaveReportDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 is the number of observed local fields, which matches the ids 0 to 2 used
        // with updateRegistration.
        super(bindingComponent, root, 3
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.titleEditText.setTag(null);
        this.fileNameEditText.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x10 is enough, because every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Slot 0 holds the plate number,
        // slot 1 the photo URL, which onChangeRefField handles, and slot 2 the report number,
        // which onChangeTitleField handles.
        switch (localFieldId) {
            case 0 :
                return onChangePlateNumberField((ObservableField) object, fieldId);
            case 1 :
                return onChangeRefField((ObservableField) object, fieldId);
            case 2 :
                return onChangeTitleField((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleField(ObservableField Title, int fieldId) {
        // ObservableField.set() notifies with field id 0. Any other id returns false and leaves
        // the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 marks the report-number field, which drives the hint on
                        // fileNameEditText.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangePlateNumberField(ObservableField PlateNumber, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeRefField(ObservableField Ref, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public void setDialog(SaveTPMSReportDialog Dialog) {
        // The dialog bit 0x8 appears in every read mask (0x18, 0x19, 0x1a and 0x1c), so a new
        // dialog re-reads all values and re-registers all three fields.
        this.mDialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dialog
        SaveTPMSReportDialog dialog = this.mDialog;
        // dialog.getPendingRef()
        java.lang.String dialogGetPendingRef = null;
        // dialog.getPlateNumber()
        ObservableField dialogGetPlateNumber = null;
        // dialog.getPlateNumber().get()
        java.lang.String dialogPlateNumberText = null;
        // dialog.getPhotoUrl()
        ObservableField dialogGetPhotoUrl = null;
        // dialog.getPhotoUrl().get()
        java.lang.String dialogPhotoUrlText = null;
        // dialog.getReportNumber()
        ObservableField dialogGetReportNumber = null;
        // dialog.getReportNumber().get()
        java.lang.String dialogReportNumberText = null;

        // The mask 0x1f covers all five bits. When none of them is set, every read is skipped.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The pending ref is read only on a new dialog or a full refresh, because nothing
            // observes it.
            if ((dirtyFlags & 0x18L) != 0 && dialog != null) {

                    // read dialog.getPendingRef()
                    dialogGetPendingRef = dialog.getPendingRef();
            }
            // The mask 0x19 is plate 0x1 plus dialog 0x8 plus full refresh 0x10. For example,
            // after only the plate field changes the flags are 0x1: this block runs, but 0x1 &
            // 0x1a is 0, so the photo URL is not re-read.
            if ((dirtyFlags & 0x19L) != 0) {


                if (dialog != null) {
                    // read dialog.getPlateNumber()
                    dialogGetPlateNumber = dialog.getPlateNumber();
                }
                // Passing the current field, or null, moves the listener for slot 0, so a previous
                // dialog's field stops raising bits.
                updateRegistration(0, dialogGetPlateNumber);
                if (dialogGetPlateNumber != null) {
                    // read dialog.getPlateNumber().get()
                    dialogPlateNumberText = (java.lang.String) dialogGetPlateNumber.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (dialog != null) {
                    // read dialog.getPhotoUrl()
                    dialogGetPhotoUrl = dialog.getPhotoUrl();
                }
                updateRegistration(1, dialogGetPhotoUrl);
                if (dialogGetPhotoUrl != null) {
                    // read dialog.getPhotoUrl().get()
                    dialogPhotoUrlText = (java.lang.String) dialogGetPhotoUrl.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                if (dialog != null) {
                    // read dialog.getReportNumber()
                    dialogGetReportNumber = dialog.getReportNumber();
                }
                updateRegistration(2, dialogGetReportNumber);
                if (dialogGetReportNumber != null) {
                    // read dialog.getReportNumber().get()
                    dialogReportNumberText = (java.lang.String) dialogGetReportNumber.get();
                }
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.titleEditText, dialogPlateNumberText);
        }
        // The text watchers and the click listener are attached only on a full refresh, which the
        // constructor's invalidateAll triggers.
        if ((dirtyFlags & 0x10L) != 0) {

                // Only the after-change argument is set, so every edit calls
                // plateNumberListener.onChange.
                TextViewBindingAdapter.setTextWatcher(this.titleEditText, null, null, null, this.plateNumberListener);
                TextViewBindingAdapter.setTextWatcher(this.fileNameEditText, null, null, null, this.refNumberListener__m_selfJavaLangObjectNull);
                this.imageView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.fileNameEditText, dialogGetPendingRef);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The report number is shown as the hint, not as text, so an empty fileNameEditText
            // displays it.
            this.fileNameEditText.setHint(dialogReportNumberText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // This runs on a photo-URL change, a new dialog or a full refresh (0x1a). It passes
            // the URL together with the layer_bg_take_photo drawable, resolved from the image's
            // own context.
            ViewBindings.loadImage(this.imageView, dialogPhotoUrlText, AppCompatResources.getDrawable(this.imageView.getContext(), R.drawable.layer_bg_take_photo));
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialog
        SaveTPMSReportDialog dialog = this.mDialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;



        // sourceId is not checked because only one callback, with id 1, is created. A click made
        // while no dialog is set is ignored.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {



            dialog.openWorkshopManager();
        }
    }
        /* flag mapping
            flag 0 (0x1L): dialog.plateNumber
            flag 1 (0x2L): dialog.photoUrl
            flag 2 (0x4L): dialog.reportNumber
            flag 3 (0x8L): dialog
            flag 4 (0x10L): invalidateAll
        flag mapping end*/
}
