/*
 * Keeps a fault-detection screen in step with a FaultDetectionVM and sends taps on its five
 * clickable layouts back to it. Nine observable fields of the view model are watched, and each
 * change callback only sets its own bit in mDirtyFlags, while setViewModel and invalidateAll set
 * higher bits that cover every field. executeBindings takes and clears the flags under the lock,
 * rereads only the fields whose bits are set, registers them again under the same local ids, and
 * pushes the derived text, images and visibility to the views. Clicks arrive in onItemClick, which
 * forwards a slot index to whatever view model is current, so listeners never need rebinding when
 * the model changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.app.widgets.ViewBindings;
import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.util.OBDFunEnum;
import com.raldarex.foxscan.phone.vm.FaultDetectionVM;

import app.listener.ItemClickListener;

/**
 * Bit layout of mDirtyFlags: 0x1 slot3Visible, 0x2 slot3Function, 0x4 bindBtnText, 0x8
 * connectingVisible, 0x10 statusText, 0x20 bindBtnVisible, 0x40 slot2Visible, 0x80 slot1Function,
 * 0x100 slot2Function, 0x200 view model replaced, 0x400 full invalidation. Bits from 0x800 upward
 * are only set on the local copy inside executeBindings.
 */
public class FaultDetectionBinding2 extends FaultDetectionBinding implements ItemClickListener.ItemClickCallback {

    /**
     * There are no included layouts, so null is handed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps the ids of views that have no binding expression to their slots 15 to 20 in the
     * bindings array, which the three-argument constructor then reads at those positions.
     */
    public static final SparseIntArray sViewsWithIds;

    public final NestedScrollView scrollView;

    /**
     * Listeners 22 to 26 carry source ids 1, 2, 3, 4 and 5 respectively, and onItemClick turns
     * these into slot indexes 0 to 4.
     */
    public final View.OnClickListener mCallback22;

    public final View.OnClickListener mCallback23;

    public final TextView firstLabel;

    public final View.OnClickListener mCallback24;

    public final View.OnClickListener mCallback25;

    public final TextView secondLabel;

    public final TextView thirdLabel;

    public final View.OnClickListener mCallback26;
    /**
     * Starts as all ones, but the constructor's final invalidateAll replaces it with 0x400 before
     * any pass runs; every read and write of it here happens inside synchronized (this).
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl, 15);
        sViewsWithIds.put(R.id.panelCl, 16);
        sViewsWithIds.put(R.id.moreFunctionsIv, 17);
        sViewsWithIds.put(R.id.maxCarIv, 18);
        sViewsWithIds.put(R.id.recyclerView, 19);
        sViewsWithIds.put(R.id.recyclerView1, 20);
    }

    public FaultDetectionBinding2(DataBindingComponent bindingComponent, View root) {
        // Allocates 21 binding slots, one for each index 0 to 20 that the three-argument
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration in executeBindings, so each cast
        // matches the field registered under it: 0 slot3Visible, 1 slot3Function, 2 bindBtnText, 3
        // connectingVisible, 4 statusText, 5 bindBtnVisible, 6 slot2Visible, 7 slot1Function, 8
        // slot2Function.
        switch (localFieldId) {
            case 0: {
                return onChangeField0((ObservableField<java.lang.Boolean>) object, fieldId);
            }
            case 1: {
                return onChangeField1((ObservableField<com.raldarex.foxscan.phone.util.OBDFunEnum>) object, fieldId);
            }
            case 2: {
                return onChangeField2((ObservableField<java.lang.String>) object, fieldId);
            }
            case 3: {
                return onChangeField3((ObservableField<java.lang.Boolean>) object, fieldId);
            }
            case 4: {
                return onChangeField4((ObservableField<java.lang.String>) object, fieldId);
            }
            case 5: {
                return onChangeField5((ObservableField<java.lang.Boolean>) object, fieldId);
            }
            case 6: {
                return onChangeField6((ObservableField<java.lang.Boolean>) object, fieldId);
            }
            case 7: {
                return onChangeField7((ObservableField<com.raldarex.foxscan.phone.util.OBDFunEnum>) object, fieldId);
            }
            case 8: {
                return onChangeField8((ObservableField<com.raldarex.foxscan.phone.util.OBDFunEnum>) object, fieldId);
            }
        }
        // An unknown id reports no change, so no rebind is requested.
        return false;
    }

    @Override
    public void setViewModel(FaultDetectionVM ViewModel) {
        // Assigning the field alone would not refresh the views; bit 0x200 is part of every field
        // mask, so the next pass rereads all nine fields from the new model and moves the
        // registrations to its observables.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public final boolean onChangeField5(ObservableField<Boolean> ViewModelBindBtnVisible, int fieldId) {
        // Only a whole-field change (BR._all, which ObservableField.set sends) marks bit 0x20 and
        // returns true so a rebind is scheduled; any other property id returns false. The other
        // onChangeField methods follow the same pattern with their own bit.
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField2(ObservableField<String> ViewModelBindBtnText, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField4(ObservableField<String> ViewModelStatusText, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField7(ObservableField<OBDFunEnum> ViewModelSlot1Function, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField8(ObservableField<OBDFunEnum> ViewModelSlot2Function, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField6(ObservableField<Boolean> ViewModelSlot2Visible, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField1(ObservableField<OBDFunEnum> ViewModelSlot3Function, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeField0(ObservableField<Boolean> ViewModelSlot3Visible, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View oView) {
        // Source ids 1 to 5 map to slot indexes 0 to 4, e.g. a tap on sectionLayout3 (mCallback22,
        // id 1) calls onFunctionClicked(0). The view model is read once per click, and with no
        // view model set, or with any other id, the tap is dropped.
        switch (sourceId) {
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                com.raldarex.foxscan.phone.vm.FaultDetectionVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFunctionClicked(0);
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                com.raldarex.foxscan.phone.vm.FaultDetectionVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFunctionClicked(1);
                }
                break;
            }
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                com.raldarex.foxscan.phone.vm.FaultDetectionVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFunctionClicked(2);
                }
                break;
            }
            case 4: {
                boolean viewModelJavaLangObjectNull = false;
                com.raldarex.foxscan.phone.vm.FaultDetectionVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFunctionClicked(3);
                }
                break;
            }
            case 5: {
                boolean viewModelJavaLangObjectNull = false;
                com.raldarex.foxscan.phone.vm.FaultDetectionVM viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFunctionClicked(4);
                }
                break;
            }
        }
    }

    public final boolean onChangeField3(ObservableField<Boolean> ViewModelConnectingVisible, int fieldId) {
        if (fieldId == com.raldarex.foxscan.phone.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock so that a field change arriving during this
        // pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FaultDetectionVM viewModel = mViewModel;
        int viewModelSlot3VisibleViewVISIBLEViewGONE;
        int viewModelSlot3FunctionResImg;
        int viewModelSlot3FunctionResText;
        String viewModelBindBtnTextGet;
        int viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE;
        String viewModelStatusTextGet;
        boolean viewModelBindBtnVisibleGetBoolean;
        int viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE;
        int viewModelSlot2VisibleViewVISIBLEViewGONE;
        int viewModelSlot1FunctionResImg;
        int viewModelSlot1FunctionResText;
        int viewModelSlot2FunctionResText;
        int viewModelSlot2FunctionResImg;

        // 0x7ff covers every bit that can be set from outside this method; with none set the
        // derived values get defaults and no view is touched.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // Each block tests its field's bit together with 0x200 and 0x400, so a new model or a
            // full invalidation rereads every field; e.g. 0x601 = 0x400 | 0x200 | 0x1 for
            // slot3Visible.
            if ((dirtyFlags & 0x601L) != 0) {
                ObservableField<Boolean> viewModelSlot3Visible = null;
                if (viewModel != null) {
                    // read viewModel.slot3Visible
                    viewModelSlot3Visible = viewModel.getSlot3Visible();
                }
                // Registration is redone on every read, so listening follows the model to a
                // different ObservableField when one is returned.
                updateRegistration(0, viewModelSlot3Visible);
                // safeUnbox turns a missing field or a null value into false, which makes the
                // slot3 layout GONE.
                boolean viewModelSlot3VisibleGetBoolean = ViewDataBinding.safeUnbox(viewModelSlot3Visible != null ? viewModelSlot3Visible.get() : null);
                if ((dirtyFlags & 0x601L) != 0) {
                    dirtyFlags |= viewModelSlot3VisibleGetBoolean ? 0x400000L : 0x200000L;
                }
                viewModelSlot3VisibleViewVISIBLEViewGONE = viewModelSlot3VisibleGetBoolean ? View.VISIBLE : View.GONE;
            } else {
                viewModelSlot3VisibleViewVISIBLEViewGONE = 0;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableField<OBDFunEnum> viewModelSlot3Function = null;
                if (viewModel != null) {
                    // read viewModel.slot3Function
                    viewModelSlot3Function = viewModel.getSlot3Function();
                }
                updateRegistration(1, viewModelSlot3Function);
                OBDFunEnum viewModelSlot3FunctionGet = null;
                if (viewModelSlot3Function != null) {
                    viewModelSlot3FunctionGet = viewModelSlot3Function.get();
                }
                // A null function yields 0 for both the image and the text resource id.
                if (viewModelSlot3FunctionGet != null) {
                    viewModelSlot3FunctionResImg = viewModelSlot3FunctionGet.getResImg();
                    viewModelSlot3FunctionResText = viewModelSlot3FunctionGet.getResText();
                } else {
                    viewModelSlot3FunctionResText = 0;
                    viewModelSlot3FunctionResImg = 0;
                }
            } else {
                viewModelSlot3FunctionResText = 0;
                viewModelSlot3FunctionResImg = 0;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableField<String> viewModelBindBtnText = null;
                if (viewModel != null) {
                    // read viewModel.bindBtnText
                    viewModelBindBtnText = viewModel.getBindBtnText();
                }
                updateRegistration(2, viewModelBindBtnText);
                if (viewModelBindBtnText != null) {
                    viewModelBindBtnTextGet = viewModelBindBtnText.get();
                } else {
                    viewModelBindBtnTextGet = null;
                }
            } else {
                viewModelBindBtnTextGet = null;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableField<String> viewModelStatusText = null;
                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.getStatusText();
                }
                updateRegistration(4, viewModelStatusText);
                if (viewModelStatusText != null) {
                    viewModelStatusTextGet = viewModelStatusText.get();
                } else {
                    viewModelStatusTextGet = null;
                }
            } else {
                viewModelStatusTextGet = null;
            }
            if ((dirtyFlags & 0x628L) != 0) {
                ObservableField<Boolean> viewModelBindBtnVisible = null;
                if (viewModel != null) {
                    // read viewModel.bindBtnVisible
                    viewModelBindBtnVisible = viewModel.getBindBtnVisible();
                }
                updateRegistration(5, viewModelBindBtnVisible);
                viewModelBindBtnVisibleGetBoolean = ViewDataBinding.safeUnbox(viewModelBindBtnVisible != null ? viewModelBindBtnVisible.get() : null);

                // bindBtnVisible drives two views in opposite ways: true shows confirmButton and
                // makes titleText INVISIBLE, false does the reverse, and INVISIBLE keeps each
                // view's space in the layout.
                if ((dirtyFlags & 0x620L) != 0) {
                    if (viewModelBindBtnVisibleGetBoolean) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                    }
                }
                // 0x40000 marks that connectingVisible has to be read below
                if ((dirtyFlags & 0x628L) != 0) {
                    if (viewModelBindBtnVisibleGetBoolean) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x620L) != 0) {
                    viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE = viewModelBindBtnVisibleGetBoolean ? View.VISIBLE : View.INVISIBLE;
                    viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE = viewModelBindBtnVisibleGetBoolean ? View.INVISIBLE : View.VISIBLE;
                } else {
                    viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE = 0;
                    viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE = 0;
                }
            } else {
                viewModelBindBtnVisibleGetBoolean = false;
                viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE = 0;
                viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE = 0;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                ObservableField<Boolean> viewModelSlot2Visible = null;
                if (viewModel != null) {
                    // read viewModel.slot2Visible
                    viewModelSlot2Visible = viewModel.getSlot2Visible();
                }
                updateRegistration(6, viewModelSlot2Visible);
                boolean viewModelSlot2VisibleGetBoolean = ViewDataBinding.safeUnbox(viewModelSlot2Visible != null ? viewModelSlot2Visible.get() : null);
                if ((dirtyFlags & 0x640L) != 0) {
                    if (viewModelSlot2VisibleGetBoolean) {
                        dirtyFlags |= 0x1000L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // slot2Visible shows or removes sectionLayout2; a null value counts as false and
                // gives GONE.
                viewModelSlot2VisibleViewVISIBLEViewGONE = viewModelSlot2VisibleGetBoolean ? View.VISIBLE : View.GONE;
            } else {
                viewModelSlot2VisibleViewVISIBLEViewGONE = 0;
            }
            // slot1Function feeds statusIcon3 and secondLabel, while slot2Function below feeds
            // statusIcon2 and thirdLabel.
            if ((dirtyFlags & 0x680L) != 0) {
                ObservableField<OBDFunEnum> viewModelSlot1Function = null;
                if (viewModel != null) {
                    // read viewModel.slot1Function
                    viewModelSlot1Function = viewModel.getSlot1Function();
                }
                updateRegistration(7, viewModelSlot1Function);
                OBDFunEnum viewModelSlot1FunctionGet = null;
                if (viewModelSlot1Function != null) {
                    viewModelSlot1FunctionGet = viewModelSlot1Function.get();
                }
                if (viewModelSlot1FunctionGet != null) {
                    viewModelSlot1FunctionResImg = viewModelSlot1FunctionGet.getResImg();
                    viewModelSlot1FunctionResText = viewModelSlot1FunctionGet.getResText();
                } else {
                    viewModelSlot1FunctionResText = 0;
                    viewModelSlot1FunctionResImg = 0;
                }
            } else {
                viewModelSlot1FunctionResText = 0;
                viewModelSlot1FunctionResImg = 0;
            }
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableField<OBDFunEnum> viewModelSlot2Function = null;
                if (viewModel != null) {
                    // read viewModel.slot2Function
                    viewModelSlot2Function = viewModel.getSlot2Function();
                }
                updateRegistration(8, viewModelSlot2Function);
                OBDFunEnum viewModelSlot2FunctionGet = null;
                if (viewModelSlot2Function != null) {
                    viewModelSlot2FunctionGet = viewModelSlot2Function.get();
                }
                if (viewModelSlot2FunctionGet != null) {
                    viewModelSlot2FunctionResText = viewModelSlot2FunctionGet.getResText();
                    viewModelSlot2FunctionResImg = viewModelSlot2FunctionGet.getResImg();
                } else {
                    viewModelSlot2FunctionResImg = 0;
                    viewModelSlot2FunctionResText = 0;
                }
            } else {
                viewModelSlot2FunctionResImg = 0;
                viewModelSlot2FunctionResText = 0;
            }
        } else {
            viewModelSlot2FunctionResImg = 0;
            viewModelSlot1FunctionResText = 0;
            viewModelSlot1FunctionResImg = 0;
            viewModelSlot3VisibleViewVISIBLEViewGONE = 0;
            viewModelSlot3FunctionResText = 0;
            viewModelBindBtnTextGet = null;
            viewModelSlot3FunctionResImg = 0;
            viewModelStatusTextGet = null;
            viewModelBindBtnVisibleGetBoolean = false;
            viewModelSlot2VisibleViewVISIBLEViewGONE = 0;
            viewModelSlot2FunctionResText = 0;
            viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE = 0;
            viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE = 0;
        }
        boolean viewModelConnectingVisibleGetBoolean;
        // connectingVisible is read and registered only when bindBtnVisible was true in this pass,
        // so a change to it alone (bit 0x8) reaches this read only while bindBtnVisible is true.
        if ((dirtyFlags & 0x40000L) != 0) {
            ObservableField<Boolean> viewModelConnectingVisible = null;
            if (viewModel != null) {
                // read viewModel.connectingVisible
                viewModelConnectingVisible = viewModel.getConnectingVisible();
            }
            updateRegistration(3, viewModelConnectingVisible);
            viewModelConnectingVisibleGetBoolean = ViewDataBinding.safeUnbox(viewModelConnectingVisible != null ? viewModelConnectingVisible.get() : null);
        } else {
            viewModelConnectingVisibleGetBoolean = false;
        }
        int viewModelConnectingVisibleViewVISIBLEViewGONE;
        if ((dirtyFlags & 0x628L) != 0) {
            // rainbowTitle is VISIBLE only when bindBtnVisible and connectingVisible are both
            // true; e.g. true and false gives GONE, and a false bindBtnVisible skips
            // connectingVisible entirely.
            if (!viewModelBindBtnVisibleGetBoolean) {
                viewModelConnectingVisibleGetBoolean = false;
            }
            if ((dirtyFlags & 0x628L) != 0) {
                dirtyFlags |= viewModelConnectingVisibleGetBoolean ? 0x100000L : 0x80000L;
            }
            viewModelConnectingVisibleViewVISIBLEViewGONE = viewModelConnectingVisibleGetBoolean ? View.VISIBLE : View.GONE;
        } else {
            viewModelConnectingVisibleViewVISIBLEViewGONE = 0;
        }
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(confirmButton, viewModelBindBtnTextGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            confirmButton.setVisibility(viewModelBindBtnVisibleViewVISIBLEViewINVISIBLE);
            titleText.setVisibility(viewModelBindBtnVisibleViewINVISIBLEViewVISIBLE);
        }
        // 0x400 comes from invalidateAll, which the constructor calls, so the five listeners are
        // attached on that first pass and stay valid across setViewModel.
        if ((dirtyFlags & 0x400L) != 0) {
            sectionLayout.setOnClickListener(mCallback24);
            sectionLayout2.setOnClickListener(mCallback23);
            sectionLayout3.setOnClickListener(mCallback22);
            sectionLayout4.setOnClickListener(mCallback25);
            bottomLayout.setOnClickListener(mCallback26);
        }
        // sectionLayout holds slot3 and sectionLayout2 holds slot2.
        if ((dirtyFlags & 0x601L) != 0) {
            sectionLayout.setVisibility(viewModelSlot3VisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            // slot3Function goes to statusIcon1 and firstLabel.
            ViewBindings.setImageResourceIfValid(statusIcon1, viewModelSlot3FunctionResImg);
            firstLabel.setText(viewModelSlot3FunctionResText);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            sectionLayout2.setVisibility(viewModelSlot2VisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            ViewBindings.setImageResourceIfValid(statusIcon2, viewModelSlot2FunctionResImg);
            thirdLabel.setText(viewModelSlot2FunctionResText);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            ViewBindings.setImageResourceIfValid(statusIcon3, viewModelSlot1FunctionResImg);
            secondLabel.setText(viewModelSlot1FunctionResText);
        }
        if ((dirtyFlags & 0x628L) != 0) {
            this.rainbowTitle.setVisibility(viewModelConnectingVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // titleText takes its text from statusText and its visibility from the inverse of
            // bindBtnVisible.
            TextViewBindingAdapter.setText(titleText, viewModelStatusTextGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the 0x400 left by invalidateAll before the first
        // pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: 0x400 is in every mask, so the next pass rebinds all
                // views and listeners whatever other bits were pending.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    public FaultDetectionBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable fields, matching local ids 0 to 8; indexes 15 to 20 are
        // the id-only views from sViewsWithIds.
        super(bindingComponent, root, 9
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ViewAnimator) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (com.raldarex.widgets.view.RainbowTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Data binding marks bound views with tags to find them while mapping; once mapped, the
        // tags are cleared.
        this.confirmButton.setTag(null);
        this.sectionLayout.setTag(null);
        this.statusIcon1.setTag(null);
        this.sectionLayout2.setTag(null);
        this.statusIcon2.setTag(null);
        this.sectionLayout3.setTag(null);
        this.statusIcon3.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstLabel = (android.widget.TextView) bindings[12];
        this.firstLabel.setTag(null);
        this.secondLabel = (android.widget.TextView) bindings[6];
        this.secondLabel.setTag(null);
        this.thirdLabel = (android.widget.TextView) bindings[9];
        this.thirdLabel.setTag(null);
        this.sectionLayout4.setTag(null);
        this.bottomLayout.setTag(null);
        this.rainbowTitle.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so lookups of the binding for that view return it.
        setRootTag(root);
        // listeners
        mCallback25 = new ItemClickListener(this, 4);
        mCallback26 = new ItemClickListener(this, 5);
        mCallback23 = new ItemClickListener(this, 2);
        mCallback22 = new ItemClickListener(this, 1);
        mCallback24 = new ItemClickListener(this, 3);
        // Runs last so that views and listeners exist before the first pass is requested.
        invalidateAll();
    }
}
