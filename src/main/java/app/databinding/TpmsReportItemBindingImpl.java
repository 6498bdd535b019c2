/*
 * Binds a report header row to a TPMSReportViewModel. The row has two toggle buttons, two editable
 * fields, a clickable label and three views found only by id. executeBindings reads four
 * ObservableFields from the view model (vin, visible, plateNumber and mileage), registers on each
 * so later changes set dirty bits through onFieldChange, and pushes the values into the views.
 * Clicks return through onItemClick, which flips visible or opens a popup. Two inverse listeners
 * copy typed text back into mileage and vin, giving two-way binding. Every access to mDirtyFlags
 * outside its initializer holds the lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.app.diag.models.TPMSReportViewModel;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;
import com.raldarex.widgets.edittext.TextViewLabel;
import app.listener.ItemClickListener;

/**
 * Dirty bits: 0x1 vin, 0x2 visible, 0x4 plateNumber, 0x8 mileage, 0x10 the view model itself, 0x20
 * a full invalidation. Each update tests a mask of its own bit plus 0x10 and 0x20, so a new view
 * model or invalidateAll refreshes everything.
 */
public class TpmsReportItemBindingImpl extends TpmsReportHeaderBinding  implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 8 are found by id. Slots 1 to 5 are tagged views whose tags the constructor
        // clears, and slot 0 is the root.
        sViewsWithIds.put(R.id.layout_top, 6);
        sViewsWithIds.put(R.id.tv_label, 7);
        sViewsWithIds.put(R.id.tv_mileage, 8);
    }
    // views
    public final LinearLayout rootLayout;
    // listeners
    public final View.OnClickListener mFalseClickListener;
    public final View.OnClickListener mActionClickListener;
    public final View.OnClickListener mTrueClickListener;

    public TpmsReportItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root, the two buttons, the two edit fields, the label and the three
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public TpmsReportItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per registration slot 0 to 3 used in executeBindings. Note that
        // bindings[5] is the second edit field and bindings[4] the label, in the superclass's
        // parameter order.
        super(bindingComponent, root, 4
            , (ButtonBgUi) bindings[1]
            , (ButtonBgUi) bindings[2]
            , (EditText) bindings[3]
            , (EditText) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextViewLabel) bindings[8]
            );
        this.buttonPrimary.setTag(null);
        this.buttonSecondary.setTag(null);
        this.editTextFirst.setTag(null);
        this.editTextSecond.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textViewFirst.setTag(null);
        setRootTag(root);
        // listeners
        mFalseClickListener = new ItemClickListener(this, 2);
        // The ids 1 to 3 are what onItemClick switches on. The listeners exist before
        // invalidateAll, so the first pass can attach them.
        mActionClickListener = new ItemClickListener(this, 3);
        mTrueClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock. Bits set by changes that arrive
        // during the pass are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int buttonSecondaryBackground = 0;
        String mileage = null;
        int buttonPrimaryBackground = 0;
        String plateNumber = null;
        boolean isPrimary = false;
        int buttonPrimaryText = 0;
        String vin = null;
        int buttonSecondaryText = 0;
        ObservableField<String> viewModelVin = null;
        // Read once into a local, so the whole pass works with one view model.
        TPMSReportViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelPlateNumber = null;
        ObservableField<Boolean> viewModelVisible = null;
        Boolean viewModelVisibleGet = null;
        ObservableField<String> viewModelMileage = null;

        // 0x3f is the union of all six bits. The model reads below run only when at least one of
        // them is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vin
                        viewModelVin = viewModel.getVin();
                    }
                    // Called even when the field is null, which drops any listener left on an
                    // earlier view model's vin. Changes on slot 0 arrive in
                    // onModelFieldZeroChanged.
                    updateRegistration(0, viewModelVin);


                    if (viewModelVin != null) {
                        // read viewModel.vin.get()
                        vin = viewModelVin.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visible
                        viewModelVisible = viewModel.getVisible();
                    }
                    // Slot 1. A change to visible sets 0x2 and recolors both buttons on the next
                    // pass.
                    updateRegistration(1, viewModelVisible);


                    // A missing view model or field leaves viewModelVisibleGet null, and safeUnbox
                    // turns that null into false.
                    if (viewModelVisible != null) {
                        // read viewModel.visible.get()
                        viewModelVisibleGet = viewModelVisible.get();
                    }


                    // read safeUnbox(viewModel.visible.get())
                    isPrimary = ViewDataBinding.safeUnbox(viewModelVisibleGet);
                if((dirtyFlags & 0x32L) != 0) {
                    if(isPrimary) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // Example: visible true gives the primary button a color_ec6800 background
                    // with color_white text, and the secondary button a white background with
                    // black text. False swaps the pairs, so one button at a time carries the
                    // highlight.
                    if(isPrimary) {
                        // read getColorFromResource(buttonPrimary, R.color.color_ec6800)
                        buttonPrimaryBackground = ViewDataBinding.getColorFromResource(this.buttonPrimary, R.color.color_ec6800);
                    } else {
                        // read getColorFromResource(buttonPrimary, R.color.white)
                        buttonPrimaryBackground = ViewDataBinding.getColorFromResource(this.buttonPrimary, R.color.white);
                    }

                    if(isPrimary) {
                        // read getColorFromResource(buttonSecondary, R.color.black)
                        buttonSecondaryText = ViewDataBinding.getColorFromResource(this.buttonSecondary, R.color.black);
                    } else {
                        // read getColorFromResource(buttonSecondary, R.color.color_white)
                        buttonSecondaryText = ViewDataBinding.getColorFromResource(this.buttonSecondary, R.color.color_white);
                    }


                    if(isPrimary) {
                        // read getColorFromResource(buttonPrimary, R.color.color_white)
                        buttonPrimaryText = ViewDataBinding.getColorFromResource(this.buttonPrimary, R.color.color_white);
                    } else {
                        // read getColorFromResource(buttonPrimary, R.color.black)
                        buttonPrimaryText = ViewDataBinding.getColorFromResource(this.buttonPrimary, R.color.black);
                    }

                    if(isPrimary) {
                        // read getColorFromResource(buttonSecondary, R.color.white)
                        buttonSecondaryBackground = ViewDataBinding.getColorFromResource(this.buttonSecondary, R.color.white);
                    } else {
                        // read getColorFromResource(buttonSecondary, R.color.color_ec6800)
                        buttonSecondaryBackground = ViewDataBinding.getColorFromResource(this.buttonSecondary, R.color.color_ec6800);
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.plateNumber
                        viewModelPlateNumber = viewModel.getPlateNumber();
                    }
                    // Slot 2. A later set on plateNumber sets 0x4 and refreshes only the label
                    // text.
                    updateRegistration(2, viewModelPlateNumber);


                    if (viewModelPlateNumber != null) {
                        // read viewModel.plateNumber.get()
                        plateNumber = viewModelPlateNumber.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mileage
                        viewModelMileage = viewModel.getMileage();
                    }
                    // Slot 3, feeding the first edit field.
                    updateRegistration(3, viewModelMileage);


                    if (viewModelMileage != null) {
                        // read viewModel.mileage.get()
                        mileage = viewModelMileage.get();
                    }
            }
        }
        // Bit 0x20 is set only by invalidateAll, so listeners and text watchers are attached on a
        // full invalidation. setViewModel does not reattach them; they look up the current view
        // model each time they fire.
        if ((dirtyFlags & 0x20L) != 0) {

            this.buttonPrimary.setOnClickListener(mTrueClickListener);
            this.buttonSecondary.setOnClickListener(mFalseClickListener);
            // The last argument receives the inverse listener, so each edit in the first field
            // runs mFirstFieldListener and writes into mileage.
            TextViewBindingAdapter.setTextWatcher(this.editTextFirst
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , mFirstFieldListener);
            TextViewBindingAdapter.setTextWatcher(this.editTextSecond
                , (TextViewBindingAdapter.BeforeTextChanged)null
                , (TextViewBindingAdapter.OnTextChanged)null
                , (TextViewBindingAdapter.AfterTextChanged)null
                , mSecondFieldListener);
            this.textViewFirst.setOnClickListener(mActionClickListener);
        }
        // Uses the same 0x32 mask under which the four colors were computed, so the colors applied
        // here are the ones just read.
        if ((dirtyFlags & 0x32L) != 0) {

            this.buttonPrimary.setTextColor(buttonPrimaryText);
            this.buttonPrimary.setCustomBackground(buttonPrimaryBackground);
            this.buttonSecondary.setTextColor(buttonSecondaryText);
            this.buttonSecondary.setCustomBackground(buttonSecondaryBackground);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // Mileage goes to the first edit field and vin to the second. A null value from a
            // missing view model or field is passed straight to setText.
            TextViewBindingAdapter.setText(this.editTextFirst, mileage);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.editTextSecond, vin);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The plate number is shown in the clickable label that opens the popup.
            TextViewBindingAdapter.setText(this.textViewFirst, plateNumber);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x20, yet every mask includes it, so the next pass runs every read and
                // every view update.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(TPMSReportViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 forces all four fields to be reread and re-registered against the new view
            // model.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding's property id 27 before asking for the rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    // 1: show as primary, 2: show as secondary, 3: open the popup
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // Each case reads the view model at click time and does nothing when none is set. Ids
        // other than 1 to 3 match no case and are ignored.
        switch (sourceId) {
            case 1: {
                TPMSReportViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setVisible(true);
                }
                break;
            }
            case 2: {
                TPMSReportViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setVisible(false);
                }
                break;
            }
            case 3: {
                TPMSReportViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The clicked label view is handed to showPop.
                    viewModel.showPop(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot used in executeBindings, so slot n maps to dirty
        // bit 1 shifted left by n: 0 gives 0x1, 1 gives 0x2, 2 gives 0x4, 3 gives 0x8. Unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onModelFieldZeroChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onModelFieldOneChanged((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onModelFieldTwoChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onModelFieldThreeChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onModelFieldZeroChanged(ObservableField<String> Model, int fieldId) {
        // Only field id 0, the id ObservableField.set reports for a whole-value change, marks vin
        // dirty. Returning true lets ViewDataBinding schedule a rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for visible, using bit 0x2.
     */
    public final boolean onModelFieldOneChanged(ObservableField<Boolean> Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for plateNumber, using bit 0x4.
     */
    public final boolean onModelFieldTwoChanged(ObservableField<String> Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for mileage, using bit 0x8.
     */
    public final boolean onModelFieldThreeChanged(ObservableField<String> Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }



    /**
     * Two-way path for mileage. It reads the first field's text and sets it into
     * viewModel.mileage. That set fires slot 3, marks 0x8 and rebinds, and setText then finds the
     * text unchanged and leaves the field alone.
     */
    public InverseBindingListener mFirstFieldListener
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mileage.get()
            String mileageGet = TextViewBindingAdapter.getTextString(editTextFirst);
            // viewModel
            TPMSReportViewModel viewModel = TpmsReportItemBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.mileage
            ObservableField<String> viewModelMileage = null;
            // viewModel.mileage != null
            boolean viewModelMileageJavaLangObjectNull = false;



            // With no view model or no mileage field, the typed text is dropped without error and
            // the view keeps showing it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMileage = viewModel.getMileage();

                viewModelMileageJavaLangObjectNull = (viewModelMileage) != (null);
                if (viewModelMileageJavaLangObjectNull) {




                    viewModelMileage.set(((String) (mileageGet)));
                }
            }
        }
    };
    /**
     * Same path for the second field and vin, through registration slot 0 and bit 0x1.
     */
    public InverseBindingListener mSecondFieldListener
            = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.vin.get()
            String vinGet = TextViewBindingAdapter.getTextString(editTextSecond);
            // viewModel
            TPMSReportViewModel viewModel = TpmsReportItemBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.vin
            ObservableField<String> viewModelVin = null;
            // viewModel.vin != null
            boolean viewModelVinJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelVin = viewModel.getVin();

                viewModelVinJavaLangObjectNull = (viewModelVin) != (null);
                if (viewModelVinJavaLangObjectNull) {




                    viewModelVin.set(((String) (vinGet)));
                }
            }
        }
    };
    // dirty flag
    public  long mDirtyFlags = -0x1L;
}
