/*
 * Binds the one-stop service screen to its view model: the text fields, the two image slots, the
 * connected and loading states, and four click targets. Setters and observed-field callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes the flags, reads the
 * current values and touches only the views whose inputs changed. Edits to the two text fields
 * flow back into the view model through the inverse listeners. Clicks route through
 * ItemClickListener source ids into onItemClick, which forwards them to the view model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.app.home.vm.OneStopServerViewModel;
import com.raldarex.app.widgets.ClickDrawableEditText;
import com.raldarex.app.widgets.FlowLayout;
import com.raldarex.app.widgets.ViewBindings;
import com.raldarex.foxscan.phone.R;

import app.listener.ItemClickListener;

public class FragmentOneStopServiceLayoutBinding extends FragmentOneStopServiceBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids of views that carry no binding expression to fixed slots 11 to 19 of the
     * bindings array. Views with expressions fill slots 0 to 10 from their binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_feedback_label, 11);
        sViewsWithIds.put(R.id.flow_layout, 12);
        sViewsWithIds.put(R.id.tv_desc_label, 13);
        sViewsWithIds.put(R.id.tv_contract_info_label, 14);
        sViewsWithIds.put(R.id.iv_chat, 15);
        sViewsWithIds.put(R.id.tv_chat, 16);
        sViewsWithIds.put(R.id.line, 17);
        sViewsWithIds.put(R.id.tv_sale, 18);
        sViewsWithIds.put(R.id.iv_arrow, 19);
    }

    // views
    public final ImageView itemService3;
    /**
     * Each listener pairs this binding with a source id: listener0 is id 1, listener1 is id 2,
     * listener2 is id 3 and listener3 is id 4. onItemClick switches on that id.
     */
    public final View.OnClickListener mAndroidViewViewOnClickListener0;
    public final View.OnClickListener mAndroidViewViewOnClickListener1;
    public final View.OnClickListener mAndroidViewViewOnClickListener2;
    public final View.OnClickListener mAndroidViewViewOnClickListener3;
    /**
     * Writes edits in inputEditText back as the view model's description. With no view
     * model set, the edit stays in the view only.
     */
    public InverseBindingListener accountlistSecondInputAttrChanged =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    String accountlistSecondInputValue = TextViewBindingAdapter.getTextString(inputEditText);
                    OneStopServerViewModel viewModel = FragmentOneStopServiceLayoutBinding.this.viewModel;
                    if (viewModel != null) viewModel.setRemark(accountlistSecondInputValue);
                }
            };
    /**
     * Writes edits in clearableEditText back as the contact info. Like the description, it is dropped
     * when no view model is set.
     */
    public InverseBindingListener secondInputandroidTextAttrChanged =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    String secondInputandroidTextValue = TextViewBindingAdapter.getTextString(clearableEditText);
                    OneStopServerViewModel viewModel = FragmentOneStopServiceLayoutBinding.this.viewModel;
                    if (viewModel != null) viewModel.setPhoneOrEmail(secondInputandroidTextValue);
                }
            };

    // local field ids of the observed image fields
    static final int OBJ_SENSOR = 0;
    static final int OBJ_NAMEPLATE = 1;

    // views
    public final FrameLayout mboundView0;
    public final ConstraintLayout mboundView1;
    public final LinearLayout sectionLayout;
    public final AppCompatImageView itemService;
    public final ImageView itemService2;
    public final AppCompatImageView nameplateEmptyIcon;

    // dirty bits: 0x1 sensor field, 0x2 nameplate field, 0x4 connected, 0x8 view model, 0x10 loading, 0x20 initial binding
    public long mDirtyFlags = -1L;

    public FragmentOneStopServiceLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Allocates 20 slots, matching the highest index used below (19), so every cast in the
        // other constructor reads a filled slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20
                , sIncludes, sViewsWithIds));
    }

    public FragmentOneStopServiceLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, OBJ_SENSOR and OBJ_NAMEPLATE, which
        // updateRegistration uses as slot indices.
        super(bindingComponent, root, 2
                , (Button) bindings[9]
                , (EditText) bindings[1]
                , (ClickDrawableEditText) bindings[2]
                , (FlowLayout) bindings[12]
                , (AppCompatImageView) bindings[19]
                , (AppCompatImageView) bindings[15]
                , (View) bindings[17]
                , (TextView) bindings[3]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[11]
                , (TextView) bindings[18]
        );
        // Clearing the tags removes the binding markers that mapBindings used to find these views,
        // so the views carry no stale tag after setup.
        actionButton.setTag(null);
        inputEditText.setTag(null);
        clearableEditText.setTag(null);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (ConstraintLayout) bindings[10];
        mboundView1.setTag(null);
        sectionLayout = (LinearLayout) bindings[4];
        sectionLayout.setTag(null);
        itemService3 = (ImageView) bindings[5];
        itemService3.setTag(null);
        itemService = (AppCompatImageView) bindings[6];
        itemService.setTag(null);
        itemService2 = (ImageView) bindings[7];
        itemService2.setTag(null);
        nameplateEmptyIcon = (AppCompatImageView) bindings[8];
        nameplateEmptyIcon.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // listeners
        mAndroidViewViewOnClickListener0 = new ItemClickListener(this, 1);
        mAndroidViewViewOnClickListener1 = new ItemClickListener(this, 2);
        mAndroidViewViewOnClickListener2 = new ItemClickListener(this, 3);
        mAndroidViewViewOnClickListener3 = new ItemClickListener(this, 4);
        // Sets the initial-binding bit, so the first executeBindings refreshes every view and
        // attaches the listeners once.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case OBJ_SENSOR:
                return onChangeSensorField((ObservableField<String>) object, fieldId);
            case OBJ_NAMEPLATE:
                return onChangeNameplateField((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-value notification that ObservableField.set sends. It marks only the
     * sensor bit, so the next pass reloads just the sensor image and its empty icon.
     */
    public final boolean onChangeSensorField(ObservableField<String> SensorField, int fieldId) {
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
     * Same as the sensor handler, but marks bit 0x2, which limits the next pass to the nameplate
     * image and nameplateEmptyIcon.
     */
    public final boolean onChangeNameplateField(ObservableField<String> NameplateField, int fieldId) {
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

    @Override
    public void setLoading(Boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setConnected(Boolean isConnected) {
        this.connected = isConnected;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setViewModel(OneStopServerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Boolean isConnected = connected;
        OneStopServerViewModel viewModel = this.viewModel;
        Boolean loading = this.loading;
        // 0x24 is the connected bit or the initial bit. Visibility 0 shows the views and 8 removes
        // them, so a true value gives 0 and false or null gives 8.
        long connectedFlags = dirtyFlags & 0x24L;
        int connectedVisibility;
        if (connectedFlags != 0L) {
            boolean connected = ViewDataBinding.safeUnbox(isConnected);
            if (connectedFlags != 0L) {
                dirtyFlags |= connected ? 0x200L : 0x100L;
            }
            connectedVisibility = connected ? 0 : 8;
        } else {
            connectedVisibility = 0;
        }
        String description;
        String contactInfo;
        String sensorGet;
        int sensorEmptyVisibility;
        String nameplateGet;
        ClickDrawableEditText.OnDrawableClickListener drawableClickListener;
        ClickDrawableEditText.OnDrawableClickDeleteListener drawableDeleteListener;
        int nameplateEmptyVisibility;
        // 0x2b combines the sensor, nameplate, view model and initial bits, which are every input
        // read inside this block. Loading and connected changes alone skip it.
        if ((dirtyFlags & 0x2bL) != 0L) {
            // Text and listeners come only from a full view-model refresh (0x28). Without a view
            // model they are null, which clears both text fields and detaches the drawable
            // listeners.
            if ((dirtyFlags & 0x28L) != 0L && viewModel != null) {
                description = viewModel.getRemark();
                contactInfo = viewModel.getPhoneOrEmail();
                drawableClickListener = viewModel.getHistoryClickListener();
                drawableDeleteListener = viewModel.getRecordRemoveListener();
            } else {
                description = null;
                contactInfo = null;
                drawableClickListener = null;
                drawableDeleteListener = null;
            }
            long sensorFlags = dirtyFlags & 0x29L;
            if (sensorFlags != 0L) {
                // updateRegistration moves observation to the field the current view model
                // returns. A null field drops the old registration, so a replaced view model stops
                // triggering rebinds.
                ObservableField<String> sensorField = viewModel != null ? viewModel.getIdPictureField() : null;
                updateRegistration(OBJ_SENSOR, sensorField);
                sensorGet = sensorField != null ? sensorField.get() : null;
                boolean sensorEmpty = TextUtils.isEmpty(sensorGet);
                if (sensorFlags != 0L) {
                    dirtyFlags |= sensorEmpty ? 0x800L : 0x400L;
                }
                // An empty or null image string shows the itemService icon (0). Example: "" gives
                // sensorEmpty true and visibility 0, and any non-empty string gives 8.
                sensorEmptyVisibility = sensorEmpty ? 0 : 8;
            } else {
                sensorGet = null;
                sensorEmptyVisibility = 0;
            }
            long nameplateFlags = dirtyFlags & 0x2aL;
            if (nameplateFlags != 0L) {
                ObservableField<String> nameplateField = viewModel != null ? viewModel.getPictureField() : null;
                updateRegistration(OBJ_NAMEPLATE, nameplateField);
                nameplateGet = nameplateField != null ? nameplateField.get() : null;
                boolean nameplateEmpty = TextUtils.isEmpty(nameplateGet);
                if (nameplateFlags != 0L) {
                    dirtyFlags |= nameplateEmpty ? 0x80L : 0x40L;
                }
                // Same rule for the nameplate slot: nameplateEmptyIcon is visible only while the
                // nameplate string is null or empty.
                nameplateEmptyVisibility = nameplateEmpty ? 0 : 8;
            } else {
                nameplateGet = null;
                nameplateEmptyVisibility = 0;
            }
        } else {
            nameplateGet = null;
            sensorGet = null;
            sensorEmptyVisibility = 0;
            description = null;
            contactInfo = null;
            nameplateEmptyVisibility = 0;
            drawableClickListener = null;
            drawableDeleteListener = null;
        }
        long loadingFlags = dirtyFlags & 0x30L;
        String loadingEmailOrPhone;
        int loadingInputType;
        // Null loading unboxes to false, giving the e-mail hint and input type 32.
        if (loadingFlags != 0L) {
            boolean loadingValue = ViewDataBinding.safeUnbox(loading);
            if (loadingFlags != 0L) {
                if (loadingValue) {
                    dirtyFlags |= 0x2000L | 0x8000L;
                } else {
                    dirtyFlags |= 0x1000L | 0x4000L;
                }
            }
            // phone number input when set, e-mail input otherwise
            loadingInputType = loadingValue ? 2 : 32;
            if (loadingValue) {
                loadingEmailOrPhone = clearableEditText.getResources().getString(R.string.user_register_param_error_2_telephone);
            } else {
                loadingEmailOrPhone = clearableEditText.getResources().getString(R.string.title_email);
            }
        } else {
            loadingEmailOrPhone = null;
            loadingInputType = 0;
        }
        // Runs only on the initial pass, so the click listeners and text watchers are attached
        // once and survive later rebinds.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.actionButton.setOnClickListener(mAndroidViewViewOnClickListener2);
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, null, null, null, accountlistSecondInputAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.clearableEditText, null, null, null, secondInputandroidTextAttrChanged);
            this.mboundView1.setOnClickListener(mAndroidViewViewOnClickListener3);
            this.itemService3.setOnClickListener(mAndroidViewViewOnClickListener0);
            this.itemService2.setOnClickListener(mAndroidViewViewOnClickListener1);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            // TextViewBindingAdapter.setText skips text equal to what the view already shows. That
            // keeps the cursor in place and stops the inverse listener from feeding the same value
            // back.
            TextViewBindingAdapter.setText(this.inputEditText, description);
            ViewBindings.setDrawableDeleteListener(this.clearableEditText, drawableDeleteListener);
            ViewBindings.setDrawableClickListener(this.clearableEditText, drawableClickListener);
            TextViewBindingAdapter.setText(this.clearableEditText, contactInfo);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            this.clearableEditText.setHint(loadingEmailOrPhone);
            // setInputType is applied only when the build SDK is at least 3; the hint is set
            // regardless.
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.clearableEditText.setInputType(loadingInputType);
            }
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            this.sectionLayout.setVisibility(connectedVisibility);
            this.titleText.setVisibility(connectedVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0L) {
            // The drawable passed with the image string goes to ViewBindings.loadImage together
            // with the sensor string, including when that string is null or empty.
            ViewBindings.loadImage(this.itemService3, sensorGet, AppCompatResources.getDrawable(this.itemService3.getContext(), R.drawable.ic_one_stop_service_sensor));
            this.itemService.setVisibility(sensorEmptyVisibility);
        }
        if ((dirtyFlags & 0x2aL) != 0L) {
            ViewBindings.loadImage(this.itemService2, nameplateGet, AppCompatResources.getDrawable(this.itemService2.getContext(), R.drawable.ic_one_stop_service_nameplate));
            this.nameplateEmptyIcon.setVisibility(nameplateEmptyVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial-binding bit left by invalidateAll, counts as pending
        // work.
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
            // Assigns rather than ORs. Every mask in executeBindings includes 0x20, so this one
            // bit makes the next pass refresh all views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // callback impls
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        OneStopServerViewModel viewModel = this.viewModel;
        // Clicks made while no view model is set do nothing. Cases 1 and 2 pass picture type 0 for
        // itemService3 and 1 for itemService2.
        switch (sourceId) {
            case 1:
                if (viewModel != null) {
                    viewModel.onPictureTypeSelected(0);
                }
                break;
            case 2:
                if (viewModel != null) {
                    viewModel.onPictureTypeSelected(1);
                }
                break;
            case 3:
                if (viewModel != null) {
                    viewModel.clickLiveSupport();
                }
                break;
            case 4:
                if (viewModel != null) {
                    viewModel.toggleExpand(callbackArg_0);
                }
                break;
        }
    }
}
