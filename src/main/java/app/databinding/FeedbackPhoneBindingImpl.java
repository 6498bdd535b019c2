/*
 * Keeps five edit boxes in step with five ObservableField<String> values on a FeedbackPhoneVM. It
 * also forwards submit-button clicks to a Kotlin handler. The constructor captures 17 views and
 * calls invalidateAll(), so the first executeBindings() reads every field, registers each one in
 * an observer slot, fills the boxes, and installs the watchers and the submit listener. After
 * that, a change to a field reaches onFieldChange(), which sets that field's single dirty bit, so
 * the next pass refreshes only its box. A new view model sets a bit that makes every field be read
 * again. All flag reads and writes lock on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.module.mine.vm.FeedbackPhoneVM;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Concrete binding for the feedback form. Each text box writes back into a view model field
 * through its watcher, and observed fields flow back into the boxes in executeBindings().
 */
public class FeedbackPhoneBindingImpl extends FeedbackPhoneBinding implements ItemClickListener.ItemClickCallback {

    /**
     * There are no included layouts, so mapBindings() receives null here.
     */
    public static final IncludedLayouts INCLUDES = null;

    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        VIEWS_WITH_IDS = viewsWithIds;
        // These ten views have no binding tags and are found by id at indices 7 to 16; indices 0
        // to 6 come from the layout's tags.
        viewsWithIds.put( R.id.rv_problem, 7 );
        viewsWithIds.put( R.id.tv_brand_view, 8 );
        viewsWithIds.put( R.id.tv_brand, 9 );
        viewsWithIds.put( R.id.tv_year_view, 10 );
        viewsWithIds.put( R.id.tv_year, 11 );
        viewsWithIds.put( R.id.tv_model_view, 12 );
        viewsWithIds.put( R.id.tv_model, 13 );
        viewsWithIds.put( R.id.tv_vin_view, 14 );
        viewsWithIds.put( R.id.tv_vin, 15 );
        viewsWithIds.put( R.id.rv_img, 16 );
    }

    /**
     * This is the root view, taken from bindings[0].
     */
    public final NestedScrollView scrollView;

    public final TextView submitButton;

    /**
     * An ItemClickListener that wraps this binding with id 1; only a full rebind attaches it to
     * submitButton.
     */
    public final View.OnClickListener submitClickListener;

    public InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The watcher fields do not match their names: this one writes the phone box into
            // getVehicleInfo(), and the others follow the same crossed pairing. Keep each watcher
            // paired with the same field that executeBindings() uses to fill its box, or typing and rebinding
            // will disagree.
            String phoneText = TextViewBindingAdapter.getTextString(etPhone);
            // Because of both null checks, typing before setViewModel(), or with a getter that
            // returns null, leaves the model unchanged.
            FeedbackPhoneVM localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> vehicleInfo = localViewModel.getVehicleInfo();
                if (vehicleInfo != null) {
                    vehicleInfo.set(phoneText);
                }
            }
        }
    };

    public InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the email box into getProblem(), the same field executeBindings() uses to
            // fill etEmail.
            String problemText = TextViewBindingAdapter.getTextString(etEmail);
            FeedbackPhoneVM localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> problem = localViewModel.getProblem();
                if (problem != null) {
                    problem.set(problemText);
                }
            }
        }
    };

    public InverseBindingListener descriptionWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the description box into getSubModel(), the same field executeBindings() uses
            // to fill etDescription.
            String descriptionText = TextViewBindingAdapter.getTextString(etDescription);
            FeedbackPhoneVM localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> subModel = localViewModel.getSubModel();
                if (subModel != null) {
                    subModel.set(descriptionText);
                }
            }
        }
    };

    public InverseBindingListener titleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the title box into getVin(), the same field executeBindings() uses to fill
            // etTitle.
            String titleText = TextViewBindingAdapter.getTextString(etTitle);
            FeedbackPhoneVM localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> vin = localViewModel.getVin();
                if (vin != null) {
                    vin.set(titleText);
                }
            }
        }
    };

    public InverseBindingListener contactWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the contact box into getYear(), the same field executeBindings() uses to fill
            // etContact.
            String contactText = TextViewBindingAdapter.getTextString(etContact);
            FeedbackPhoneVM localViewModel = viewModel;
            if (localViewModel != null) {
                ObservableField<String> year = localViewModel.getYear();
                if (year != null) {
                    year.set(contactText);
                }
            }
        }
    };

    // 0x1-0x10: observed view model fields, 0x20: click handler, 0x40: view model, 0x80: full rebind
    public long dirtyFlags = -1;

    public FeedbackPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen entries cover indices 0 to 16: tagged views at 0 to 6 and id-mapped views at 7
        // to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Slot numbers follow the updateRegistration() calls in executeBindings(): slot 0 holds
        // getSubModel(), 1 getYear(), 2 getVehicleInfo(), 3 getVin() and 4 getProblem(). Each case
        // sets the bit that refreshes that field, whatever the method's name, and an unknown slot
        // returns false.
        switch(localFieldId) {
            case 0:
                return onChangeDescription((ObservableField<String>) variable, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) variable, fieldId);
            case 2:
                return onChangePhone((ObservableField<String>) variable, fieldId);
            case 3:
                return onChangeContact((ObservableField<String>) variable, fieldId);
            case 4:
                return onChangeEmail((ObservableField<String>) variable, fieldId);
        }
        return false;
    }

    @Override
    public void setClickHandler(Function1 clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            // No mask in executeBindings() includes bit 0x20; the new handler takes effect because
            // onItemClick() reads clickHandler at the moment of the click.
            dirtyFlags |= 0x20L;
        }
        // The numbers 5 and 25 are ids of bindable properties, and requestRebind() queues a rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedbackPhoneVM viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Every field mask includes 0x40, so a new view model re-reads and re-registers all
            // five fields, and a null view model unregisters them all.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlagsSnapshot = 0;
        synchronized (this) {
            dirtyFlagsSnapshot = dirtyFlags;
            dirtyFlags = 0;
        }
        String viewModelSubModel = null;
        String viewModelYear = null;
        String viewModelVehicleInfo = null;
        String viewModelVin = null;
        String viewModelProblem = null;

        FeedbackPhoneVM localViewModel = viewModel;
        // 223 is every bit except 0x20, and each field mask is 0xC0 plus that field's own bit. For
        // example, after the year field changes, flags of 0x2 pass mask 194 (128+64+2) and fail
        // 193, 196, 200 and 208, so only year is read and only etContact is set.
        boolean dirent = (dirtyFlagsSnapshot & 223) != 0;
        if (dirent) {
            if ((dirtyFlagsSnapshot & 193) != 0) {
                // A null view model gives a null field, which unregisters slot 0 and leaves the
                // text null.
                ObservableField<String> subModel = localViewModel != null ? localViewModel.getSubModel() : null;
                // updateRegistration() registers the field under its slot so that later changes reach onFieldChange(); a null
                // field stops observation for that slot.
                updateRegistration(0, subModel);
                viewModelSubModel = subModel != null ? subModel.get() : null;
            }
            if ((dirtyFlagsSnapshot & 194) != 0) {
                ObservableField<String> year = localViewModel != null ? localViewModel.getYear() : null;
                updateRegistration(1, year);
                viewModelYear = year != null ? year.get() : null;
            }
            if ((dirtyFlagsSnapshot & 196) != 0) {
                ObservableField<String> vehicleInfo = localViewModel != null ? localViewModel.getVehicleInfo() : null;
                updateRegistration(2, vehicleInfo);
                viewModelVehicleInfo = vehicleInfo != null ? vehicleInfo.get() : null;
            }
            if ((dirtyFlagsSnapshot & 200) != 0) {
                ObservableField<String> vin = localViewModel != null ? localViewModel.getVin() : null;
                updateRegistration(3, vin);
                viewModelVin = vin != null ? vin.get() : null;
            }
            if ((dirtyFlagsSnapshot & 208) != 0) {
                ObservableField<String> problem = localViewModel != null ? localViewModel.getProblem() : null;
                updateRegistration(4, problem);
                viewModelProblem = problem != null ? problem.get() : null;
            }
        }
        if ((dirtyFlagsSnapshot & 196) != 0) {
            // The data binding setText() skips the update when the box already holds the same
            // text, so the write-back from phoneWatcher does not start a loop.
            TextViewBindingAdapter.setText(this.etPhone, viewModelVehicleInfo);
        }
        // Only a full rebind (bit 128) installs the watchers and the submit listener, so field and
        // view model changes never re-add them.
        if ((dirtyFlagsSnapshot & 128) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null, null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etEmail, null, null, null, emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etDescription, null, null, null, descriptionWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etTitle, null, null, null, titleWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etContact, null, null, null, contactWatcher);
            this.submitButton.setOnClickListener(submitClickListener);
        }
        if ((dirtyFlagsSnapshot & 208) != 0) {
            TextViewBindingAdapter.setText(this.etEmail, viewModelProblem);
        }
        if ((dirtyFlagsSnapshot & 193) != 0) {
            TextViewBindingAdapter.setText(this.etDescription, viewModelSubModel);
        }
        if ((dirtyFlagsSnapshot & 200) != 0) {
            TextViewBindingAdapter.setText(this.etTitle, viewModelVin);
        }
        if ((dirtyFlagsSnapshot & 194) != 0) {
            TextViewBindingAdapter.setText(this.etContact, viewModelYear);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting this bit alone forces a full rebind of every section on the next executeBindings().
            dirtyFlags = 128;
        }
        super.requestRebind();
    }

    public FeedbackPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots match the cases in onFieldChange(). The bindings indices must agree with
        // VIEWS_WITH_IDS and with the layout's tags.
        super(bindingComponent,
                root, 5
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[1]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[5]
                , (AppCompatEditText) bindings[3]
                , (RecyclerView) bindings[16]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[9]
                , (View) bindings[8]
                , (TextView) bindings[13]
                , (View) bindings[12]
                , (TextView) bindings[15]
                , (View) bindings[14]
                , (TextView) bindings[11]
                , (View) bindings[10]
        );
        // Each tagged view has its binding tag cleared once it has been captured from the array.
        this.etPhone.setTag(null);
        this.etEmail.setTag(null);
        this.etDescription.setTag(null);
        this.etTitle.setTag(null);
        this.etContact.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.submitButton = (TextView) bindings[6];
        this.submitButton.setTag(null);
        setRootTag(root);
        // This listener must exist before invalidateAll() runs, because the full rebind attaches
        // it to submitButton.
        this.submitClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Handles slot 2 (getVehicleInfo()). fieldId 0 means the whole field changed and sets 0x4,
     * which refreshes etPhone; any other id sets nothing and returns false.
     */
    public final boolean onChangePhone(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 4 (getProblem()); fieldId 0 sets 0x10, which refreshes etEmail.
     */
    public final boolean onChangeEmail(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 0 (getSubModel()); fieldId 0 sets 0x1, which refreshes etDescription.
     */
    public final boolean onChangeDescription(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 3 (getVin()); fieldId 0 sets 0x8, which refreshes etTitle.
     */
    public final boolean onChangeContact(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
        }
        return false;
    }
    /**
     * Handles slot 1 (getYear()); fieldId 0 sets 0x2, which refreshes etContact.
     */
    public final boolean onChangeTitle(ObservableField<String> observable, int fieldId) {
        switch (fieldId) {
            case 0:
            {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        }
        return false;
    }
    @Override
    public final void onItemClick(int position, View clickedView) {
        // The handler is read once into a local. When no handler is set, the click does nothing,
        // and the position argument is never used.
        Function1 callback = clickHandler;
        boolean clickHandlerJavaLangObjectNull = (callback) != (null);
        if (clickHandlerJavaLangObjectNull) {

            // The result is cast to Unit, so the handler is expected to return Unit or null.
            Unit result = (Unit) callback.invoke(clickedView);
        }
    }
}
