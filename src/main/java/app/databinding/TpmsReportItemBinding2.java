/*
 * Keeps one list row's eleven ClickDrawableEditText fields, two alert radio buttons and several
 * text views in step with a TPMSReportBean, in both directions. The setters store the adapter,
 * bean or position, raise bits in mDirtyFlags and request a rebind. executeBindings later does
 * three things: it copies bean values into the views, attaches the inverse and click listeners
 * once, and shows or hides a group of labels from the adapter's observable state. User edits flow
 * back through the InverseBindingListener fields, each of which reads one widget and calls the
 * matching bean setter. Drawable taps reach onItemIndexClick, which maps the listener's source id
 * to a TyreEnum value and hands position, view and bean to the adapter's block; a tap on the row
 * itself only hides the keyboard. After construction, every read and write of mDirtyFlags happens
 * inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldarex.app.diag.adapters.TPMSReportAdapter;
import com.raldarex.app.diag.beans.TPMSReportBean;
import app.listener.ItemClickListener;
import app.listener.ItemIndexClickListener;
import com.raldarex.app.widgets.ClickDrawableEditText;
import com.raldarex.app.widgets.ViewBindings;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;

/**
 * Implements both click callback interfaces so that every ItemIndexClickListener and
 * ItemClickListener built in the constructor calls back into this same object. The listeners are
 * told apart only by the source id each was created with.
 */
public class TpmsReportItemBinding2 extends TpmsReportItemBinding implements ItemIndexClickListener.ItemIndexClickCallback, ItemClickListener.ItemClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 22 to 34 of the bindings array; these views carry ids but no binding
     * expressions, and every one of them is passed straight to the superclass constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number must stay below 35, the array size given to mapBindings, and must match
        // the index the constructor casts for that view.
        sViewsWithIds.put(R.id.guideline, 22);
        sViewsWithIds.put(R.id.tv_size, 23);
        sViewsWithIds.put(R.id.ll_one, 24);
        sViewsWithIds.put(R.id.tv_split, 25);
        sViewsWithIds.put(R.id.tv_r, 26);
        sViewsWithIds.put(R.id.tv_make, 27);
        sViewsWithIds.put(R.id.tv_dot, 28);
        sViewsWithIds.put(R.id.ll_two, 29);
        sViewsWithIds.put(R.id.tv_tread, 30);
        sViewsWithIds.put(R.id.ll_three, 31);
        sViewsWithIds.put(R.id.radio_group, 32);
        sViewsWithIds.put(R.id.tv_alert, 33);
        sViewsWithIds.put(R.id.tv_note, 34);
    }
    /**
     * Root view, taken from slot 0; executeBindings gives it rootClickListener, so a tap anywhere
     * on the row that no child consumes hides the keyboard.
     */
    public final ConstraintLayout constraintLayout;
    /**
     * Slot 13; its visibility follows the adapter's state together with labelBottom and five text
     * views from the superclass.
     */
    public final TextView labelTop;
    public final TextView labelBottom;
    /**
     * Each drawable listener wraps this object with its own source id. onItemIndexClick uses that
     * id alone to pick the TyreEnum value, so two listeners given the same id would report the
     * same field.
     */
    public final ClickDrawableEditText.OnDrawableClickListener widthClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener yearClickListener;
    /**
     * Source id 1; it routes to onItemClick rather than onItemIndexClick.
     */
    public final View.OnClickListener rootClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener makeDateClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener makeClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener treadUnitClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener speedClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener weightClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener sizeClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener treadClickListener;
    public final ClickDrawableEditText.OnDrawableClickListener ratioClickListener;
    /**
     * Attached to firstEditText in executeBindings; on every text change it writes the current
     * text into the bean's week. The drawable on that same field is wired to
     * makeDateClickListener.
     */
    public InverseBindingListener weekAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.week
            //         is reportBean.setWeek((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(firstEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            // mReportBean is read once into a local, so the null test and the setter act on the
            // same bean even if setReportBean runs in between. With no bean set, the typed text is
            // not stored anywhere.
            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setWeek(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads secondEditText into the bean's year; the same field reports drawable taps through
     * yearClickListener, source id 9.
     */
    public InverseBindingListener yearAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.year
            //         is reportBean.setYear((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(secondEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setYear(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads thirdEditText into the bean's make; drawable taps on that field go through
     * makeClickListener, source id 7.
     */
    public InverseBindingListener makeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.make
            //         is reportBean.setMake((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(thirdEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setMake(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads fourthEditText into the bean's notes. That field gets a text watcher but no drawable
     * click listener, unlike the other ten edit texts.
     */
    public InverseBindingListener notesAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.notes
            //         is reportBean.setNotes((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(fourthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setNotes(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads fifthEditText into the bean's ratio; its drawable uses ratioClickListener, source id
     * 3.
     */
    public InverseBindingListener ratioAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.ratio
            //         is reportBean.setRatio((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(fifthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setRatio(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads sixthEditText into the bean's size; its drawable uses sizeClickListener, source id 4.
     */
    public InverseBindingListener sizeAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.size
            //         is reportBean.setSize((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(sixthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setSize(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads seventhEditText into the bean's speed; its drawable uses speedClickListener, source id
     * 6.
     */
    public InverseBindingListener speedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.speed
            //         is reportBean.setSpeed((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(seventhEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setSpeed(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads eighthEditText into the bean's tread; its drawable uses treadClickListener, source id
     * 10.
     */
    public InverseBindingListener treadAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.tread
            //         is reportBean.setTread((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(eighthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setTread(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads ninthEditText into the bean's treadUnit; its drawable uses treadUnitClickListener,
     * source id 11.
     */
    public InverseBindingListener treadUnitAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.treadUnit
            //         is reportBean.setTreadUnit((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(ninthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setTreadUnit(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads tenthEditText into the bean's weight; its drawable uses weightClickListener, source id
     * 5.
     */
    public InverseBindingListener weightAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.weight
            //         is reportBean.setWeight((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(tenthEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setWeight(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Reads eleventhEditText into the bean's width; its drawable uses widthClickListener, source
     * id 2.
     */
    public InverseBindingListener widthAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.width
            //         is reportBean.setWidth((String) newValue)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(eleventhEditText);
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setWidth(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * firstRadioButton stands for "no alert", so its checked state is stored inverted. For
     * example, when the user checks it, isChecked() is true and setAlert(false) runs.
     */
    public InverseBindingListener alertNoAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.alert
            //         is reportBean.setAlert(!checked)
            boolean callbackArg_0 = firstRadioButton.isChecked();
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                // The negation mirrors executeBindings, which checks this button with !alert; a
                // bean whose alert is false therefore shows this button checked.
                reportBean.setAlert(!(callbackArg_0));
            }
        }
    };
    /**
     * secondRadioButton stores its checked state directly. If checking the first button unchecks
     * this one, this listener sees false and the other sees true, so both write alert false and
     * agree.
     */
    public InverseBindingListener alertYesAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of reportBean.alert
            //         is reportBean.setAlert((Boolean) newValue)
            boolean callbackArg_0 = secondRadioButton.isChecked();
            // localize variables for thread safety
            // reportBean != null
            boolean reportBeanJavaLangObjectNull = false;
            // reportBean
            com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;

            reportBeanJavaLangObjectNull = (reportBean) != (null);
            if (reportBeanJavaLangObjectNull) {
                reportBean.setAlert(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * Entry point for an inflated row. mapBindings walks root and fills a 35-slot array: slots 0
     * to 21 hold views carrying binding expressions, and slots 22 to 34 come from sViewsWithIds.
     */
    public TpmsReportItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    public TpmsReportItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots the base class tracks; slot 0 is the one
        // updateRegistration later uses for the adapter's state field. The casts fix which array
        // slot becomes which superclass field, so if a slot number changes without the cast
        // changing, the wrong view is bound or the cast fails.
        super(bindingComponent, root, 1
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[15]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[16]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[7]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[21]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[3]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[4]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[6]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[17]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[18]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[5]
            , (com.raldarex.app.widgets.ClickDrawableEditText) bindings[2]
            , (Guideline) bindings[22]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RadioGroup) bindings[32]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (com.raldarex.widgets.view.MarqueeTextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[30]
            );
        // Clears the tags on the views that hold bound expressions, once mapBindings has found
        // them.
        this.firstEditText.setTag(null);
        this.secondEditText.setTag(null);
        this.thirdEditText.setTag(null);
        this.fourthEditText.setTag(null);
        this.fifthEditText.setTag(null);
        this.sixthEditText.setTag(null);
        this.seventhEditText.setTag(null);
        this.eighthEditText.setTag(null);
        this.ninthEditText.setTag(null);
        this.tenthEditText.setTag(null);
        this.eleventhEditText.setTag(null);
        // The root, labelTop and labelBottom come from slots 0, 13 and 14 and are held by this
        // class, not the superclass.
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.labelTop = (TextView) bindings[13];
        this.labelTop.setTag(null);
        this.labelBottom = (TextView) bindings[14];
        this.labelBottom.setTag(null);
        this.firstRadioButton.setTag(null);
        this.secondRadioButton.setTag(null);
        this.firstTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fifthTextView.setTag(null);
        this.sixthTextView.setTag(null);
        this.ninthTextView.setTag(null);
        this.eleventhTextView.setTag(null);
        // Ties the root view to this binding object.
        setRootTag(root);
        // listeners
        widthClickListener = new app.listener.ItemIndexClickListener(this, 2);
        // Source ids 1 to 11 are each used exactly once. Ids 2 to 11 must match the case labels in
        // onItemIndexClick, while id 1 belongs to the root listener and goes to onItemClick.
        yearClickListener = new app.listener.ItemIndexClickListener(this, 9);
        rootClickListener = new app.listener.ItemClickListener(this, 1);
        makeDateClickListener = new app.listener.ItemIndexClickListener(this, 8);
        makeClickListener = new app.listener.ItemIndexClickListener(this, 7);
        treadUnitClickListener = new app.listener.ItemIndexClickListener(this, 11);
        speedClickListener = new app.listener.ItemIndexClickListener(this, 6);
        weightClickListener = new app.listener.ItemIndexClickListener(this, 5);
        sizeClickListener = new app.listener.ItemIndexClickListener(this, 4);
        treadClickListener = new app.listener.ItemIndexClickListener(this, 10);
        ratioClickListener = new app.listener.ItemIndexClickListener(this, 3);
        // The listeners must exist before this call, because the first executeBindings attaches
        // them. invalidateAll replaces the all-ones starting value of mDirtyFlags with 0x10 and
        // schedules the first full bind.
        invalidateAll();
    }

    /**
     * Sets mDirtyFlags to exactly 0x10 and drops any other bits. That is enough because the value
     * mask 0x18, the visibility mask 0x13 and the listener mask 0x10 all include 0x10, so the next
     * executeBindings refreshes every view and reattaches every listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings rather than running it here, so several setter calls in a row
        // lead to one bind.
        requestRebind();
    }

    /**
     * Returns true from a setter call or state change until the next executeBindings, which zeroes
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the adapter and raises 0x2, which lies inside mask 0x13. On the next bind the row
     * observes the new adapter's state field instead of the old one and recomputes label
     * visibility.
     */
    @Override
    public void setAdapter(com.raldarex.app.diag.adapters.TPMSReportAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding, using the property's numeric id, that the adapter
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Raises 0x8, which lies inside mask 0x18, so the next bind rewrites every bound text, edit
     * text and radio button from the new bean. A null bean clears the texts and checks the first
     * radio button.
     */
    @Override
    public void setReportBean(com.raldarex.app.diag.beans.TPMSReportBean ReportBean) {
        this.mReportBean = ReportBean;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Raises 0x4, which no block in executeBindings tests. The position changes no view and is
     * read only when a drawable tap calls the adapter's block.
     */
    @Override
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * The base class calls this when a registered observable changes. Slot 0, the adapter's state,
     * is the only slot ever registered. Returning true tells the base class a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAdapterState((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole field changed. It sets 0x1 so the next bind re-reads the state
     * and reapplies visibility. Any other field id leaves the flags alone and returns false, so no
     * rebind follows.
     */
    public final boolean onChangeAdapterState(ObservableField AdapterState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches a drawable tap by source id. Each case reads the bean, adapter and position once.
     * Only when both the adapter and its getBlock() result are non-null does it invoke the block,
     * passing position, the tapped view, the bean and the TyreEnum value for that field. The int
     * index argument is not forwarded, and an id with no case does nothing.
     */
    @Override
    public final void onItemIndexClick(int sourceId , android.view.View callbackArg_0, int callbackArg_1) {
        switch(sourceId) {
            // Id 2 comes from widthClickListener on eleventhEditText.
            case 2: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                // With no adapter, or an adapter whose block is null, the tap is dropped without
                // any effect.
                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    // The block is fetched at tap time, so replacing the adapter or its block
                    // takes effect on the next tap without a rebind.
                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        // Position and bean are passed without a null check, so the block receives
                        // null if setPosition or setReportBean was never called or was given null.
                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_WIDTH);
                    }
                }
                break;
            }
            // Id 5 comes from weightClickListener on tenthEditText.
            case 5: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_WEIGHT);
                    }
                }
                break;
            }
            // Id 3 comes from ratioClickListener on fifthEditText.
            case 3: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_WIDTH_RATIO);
                    }
                }
                break;
            }
            // Id 6 comes from speedClickListener on seventhEditText.
            case 6: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_SPEED_LEVEL);
                    }
                }
                break;
            }
            // Id 9 comes from yearClickListener on secondEditText.
            case 9: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_MAKE_YEAR);
                    }
                }
                break;
            }
            // Id 7 comes from makeClickListener on thirdEditText.
            case 7: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_MAKE);
                    }
                }
                break;
            }
            // Id 8 comes from makeDateClickListener, which is attached to firstEditText, the field
            // whose text binds to the bean's week.
            case 8: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_MAKE_DATE);
                    }
                }
                break;
            }
            // Id 11 comes from treadUnitClickListener on ninthEditText.
            case 11: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_TREAD_THICKNESS_UNIT);
                    }
                }
                break;
            }
            // Id 10 comes from treadClickListener on eighthEditText.
            case 10: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_TREAD_THICKNESS);
                    }
                }
                break;
            }
            // Id 4 comes from sizeClickListener on sixthEditText.
            case 4: {
                // listener - ItemIndexClickListener
                // localize variables for thread safety
                // adapter != null
                boolean adapterJavaLangObjectNull = false;
                // reportBean
                com.raldarex.app.diag.beans.TPMSReportBean reportBean = mReportBean;
                // adapter
                com.raldarex.app.diag.adapters.TPMSReportAdapter adapter = mAdapter;
                // callback != null
                boolean callbackJavaLangObjectNull = false;
                // position
                java.lang.Integer position = mPosition;
                // adapter.getBlock()
                kotlin.jvm.functions.Function4<java.lang.Integer, android.view.View, com.raldarex.app.diag.beans.TPMSReportBean, com.raldarex.app.diag.TyreEnum, kotlin.Unit> callback = null;



                adapterJavaLangObjectNull = (adapter) != (null);
                if (adapterJavaLangObjectNull) {




                    callback = adapter.getBlock();

                    callbackJavaLangObjectNull = (callback) != (null);
                    if (callbackJavaLangObjectNull) {



                        callback.invoke(position, callbackArg_0, reportBean, com.raldarex.app.diag.TyreEnum.TYRE_SIZE);
                    }
                }
                break;
            }
        }
    }
    /**
     * Only rootClickListener, source id 1, is routed here, so sourceId is not inspected.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // hide the soft keyboard when the item itself is clicked
        KeyboardUtils.hideKeyboardFromView(callbackArg_0);
    }

    /**
     * Applies pending changes in three independent groups chosen by masks: 0x13 (adapter or its
     * state) drives visibility, 0x18 (bean) drives values, and 0x10 (full invalidation) drives
     * listeners. For example, after only setReportBean the flags are 0x8, so only the value group
     * runs. After invalidateAll the flags are 0x10, so all three groups run.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a setter that runs during this bind sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The adapter and bean are read once into locals, so the whole pass works on one
        // consistent pair even if a setter swaps them meanwhile.
        TPMSReportAdapter adapter = mAdapter;
        TPMSReportBean reportBean = mReportBean;
        boolean reportBeanAlert = false;
        int adapterBindingVisibility;

        if ((dirtyFlags & 0x13L) != 0) {
            ObservableField<java.lang.Boolean> adapterState;
            // With no adapter, adapterState is null, and updateRegistration(0, null) stops
            // observing any state field from a previous adapter.
            if (adapter != null) {
                // adapter.state
                adapterState = (ObservableField<java.lang.Boolean>) adapter.getState();
            } else {
                adapterState = null;
            }
            // Registers slot 0 so that later set() calls on the state field reach onFieldChange
            // and mark 0x1.
            updateRegistration(0, adapterState);
            // safeUnbox turns a null field or a null value into false.
            boolean adapterStateGet = safeUnbox(adapterState != null ? adapterState.get() : null);
            if ((dirtyFlags & 0x13L) != 0) {
                dirtyFlags |= adapterStateGet ? 0x40L : 0x20L;
            }
            // For example, a state holding Boolean.TRUE gives VISIBLE, while FALSE, a null value,
            // a null field or a missing adapter all give GONE.
            adapterBindingVisibility = adapterStateGet ? View.VISIBLE : View.GONE;
        } else {
            adapterBindingVisibility = 0;
        }
        // These null and false defaults stand when the bean is null, so binding a null bean
        // empties every bound text view and edit text.
        java.lang.String editTextMake = null;
        java.lang.String editTextTread = null;
        java.lang.String editTextNotes = null;
        java.lang.String textViewBatteryState = null;
        java.lang.String textViewTitle = null;
        java.lang.String textViewSensorId = null;
        java.lang.String editTextWeek = null;
        java.lang.String editTextWeight = null;
        java.lang.String editTextWidth = null;
        java.lang.String editTextSize = null;
        java.lang.String textViewPressure = null;
        java.lang.String editTextSpeed = null;
        java.lang.String editTextYear = null;
        java.lang.String editTextRatio = null;
        java.lang.String editTextTreadUnit = null;
        boolean reportBeanAlertNot = false;
        if ((dirtyFlags & 0x18L) != 0) {
            if (reportBean != null) {
                editTextMake = reportBean.getMake();
                editTextTread = reportBean.getTread();
                editTextNotes = reportBean.getNotes();
                textViewBatteryState = reportBean.getBatteryState();
                textViewTitle = reportBean.getTitle();
                textViewSensorId = reportBean.getSensorId();
                editTextWeek = reportBean.getWeek();
                editTextWeight = reportBean.getWeight();
                editTextWidth = reportBean.getWidth();
                editTextSize = reportBean.getSize();
                reportBeanAlert = reportBean.getAlert();
                textViewPressure = reportBean.getPressure();
                editTextSpeed = reportBean.getSpeed();
                editTextYear = reportBean.getYear();
                editTextRatio = reportBean.getRatio();
                editTextTreadUnit = reportBean.getTreadUnit();
            }
            // Computed even when the bean is null, giving true, so the no-alert button ends up
            // checked for an absent bean.
            reportBeanAlertNot = !reportBeanAlert;
        }
        // Each setSelectionToEnd follows its setText so the caret sits after the restored text.
        // TextViewBindingAdapter.setText leaves a view alone when its text already matches, so a
        // rebind caused by the user's own typing does not reset the field or refire its inverse
        // listener.
        if ((dirtyFlags & 0x18L) != 0) {
                TextViewBindingAdapter.setText(this.firstEditText, editTextWeek);
                ViewBindings.setSelectionToEnd(this.firstEditText, editTextWeek);
                TextViewBindingAdapter.setText(this.secondEditText, editTextYear);
                ViewBindings.setSelectionToEnd(this.secondEditText, editTextYear);
                TextViewBindingAdapter.setText(this.thirdEditText, editTextMake);
                ViewBindings.setSelectionToEnd(this.thirdEditText, editTextMake);
                TextViewBindingAdapter.setText(this.fourthEditText, editTextNotes);
                TextViewBindingAdapter.setText(this.fifthEditText, editTextRatio);
                ViewBindings.setSelectionToEnd(this.fifthEditText, editTextRatio);
                TextViewBindingAdapter.setText(this.sixthEditText, editTextSize);
                ViewBindings.setSelectionToEnd(this.sixthEditText, editTextSize);
                TextViewBindingAdapter.setText(this.seventhEditText, editTextSpeed);
                ViewBindings.setSelectionToEnd(this.seventhEditText, editTextSpeed);
                TextViewBindingAdapter.setText(this.eighthEditText, editTextTread);
                ViewBindings.setSelectionToEnd(this.eighthEditText, editTextTread);
                TextViewBindingAdapter.setText(this.ninthEditText, editTextTreadUnit);
                ViewBindings.setSelectionToEnd(this.ninthEditText, editTextTreadUnit);
                TextViewBindingAdapter.setText(this.tenthEditText, editTextWeight);
                TextViewBindingAdapter.setText(this.eleventhEditText, editTextWidth);
                ViewBindings.setSelectionToEnd(this.eleventhEditText, editTextWidth);
                // Both radio buttons are set from one alert value with opposite results: alert
                // true checks the second button and unchecks the first.
                CompoundButtonBindingAdapter.setChecked(this.firstRadioButton, reportBeanAlertNot);
                CompoundButtonBindingAdapter.setChecked(this.secondRadioButton, reportBeanAlert);
                // Only four of the text views receive bean text here; firstTextView and
                // sixthTextView are changed only by the visibility block.
                TextViewBindingAdapter.setText(this.thirdTextView, textViewBatteryState);
                TextViewBindingAdapter.setText(this.fifthTextView, textViewTitle);
                TextViewBindingAdapter.setText(this.ninthTextView, textViewPressure);
                TextViewBindingAdapter.setText(this.eleventhTextView, textViewSensorId);
        }
        // The listeners never change, so they are attached only on a full invalidation. In the
        // first bind this runs after the texts are set, so the initial values do not flow back
        // through the inverse listeners into the bean.
        if ((dirtyFlags & 0x10L) != 0) {
                ViewBindings.setDrawableClickListener(this.firstEditText, makeDateClickListener);
                // A text watcher with only the inverse listener set: every text change calls its
                // onChange, which copies the text into the current bean.
                TextViewBindingAdapter.setTextWatcher(this.firstEditText, null, null, null, weekAttrChanged);
                ViewBindings.setDrawableClickListener(this.secondEditText, yearClickListener);
                TextViewBindingAdapter.setTextWatcher(this.secondEditText, null, null, null, yearAttrChanged);
                ViewBindings.setDrawableClickListener(this.thirdEditText, makeClickListener);
                TextViewBindingAdapter.setTextWatcher(this.thirdEditText, null, null, null, makeAttrChanged);
                TextViewBindingAdapter.setTextWatcher(this.fourthEditText, null, null, null, notesAttrChanged);
                ViewBindings.setDrawableClickListener(this.fifthEditText, ratioClickListener);
                TextViewBindingAdapter.setTextWatcher(this.fifthEditText, null, null, null, ratioAttrChanged);
                ViewBindings.setDrawableClickListener(this.sixthEditText, sizeClickListener);
                TextViewBindingAdapter.setTextWatcher(this.sixthEditText, null, null, null, sizeAttrChanged);
                ViewBindings.setDrawableClickListener(this.seventhEditText, speedClickListener);
                TextViewBindingAdapter.setTextWatcher(this.seventhEditText, null, null, null, speedAttrChanged);
                ViewBindings.setDrawableClickListener(this.eighthEditText, treadClickListener);
                TextViewBindingAdapter.setTextWatcher(this.eighthEditText, null, null, null, treadAttrChanged);
                ViewBindings.setDrawableClickListener(this.ninthEditText, treadUnitClickListener);
                TextViewBindingAdapter.setTextWatcher(this.ninthEditText, null, null, null, treadUnitAttrChanged);
                ViewBindings.setDrawableClickListener(this.tenthEditText, weightClickListener);
                TextViewBindingAdapter.setTextWatcher(this.tenthEditText, null, null, null, weightAttrChanged);
                ViewBindings.setDrawableClickListener(this.eleventhEditText, widthClickListener);
                TextViewBindingAdapter.setTextWatcher(this.eleventhEditText, null, null, null, widthAttrChanged);
                // A tap on the row goes to rootClickListener and then to onItemClick, which hides
                // the keyboard.
                this.constraintLayout.setOnClickListener(rootClickListener);
                // A null plain listener installs only the inverse listener, which is called on
                // every checked-state change of that button.
                CompoundButtonBindingAdapter.setListeners(this.firstRadioButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, alertNoAttrChanged);
                CompoundButtonBindingAdapter.setListeners(this.secondRadioButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, alertYesAttrChanged);
        }
        // The same visibility value goes to seven views. labelTop and labelBottom are the two held
        // by this class; the other five come from the superclass.
        if ((dirtyFlags & 0x13L) != 0) {
                this.labelTop.setVisibility(adapterBindingVisibility);
                this.labelBottom.setVisibility(adapterBindingVisibility);
                this.firstTextView.setVisibility(adapterBindingVisibility);
                this.thirdTextView.setVisibility(adapterBindingVisibility);
                this.sixthTextView.setVisibility(adapterBindingVisibility);
                this.ninthTextView.setVisibility(adapterBindingVisibility);
                this.eleventhTextView.setVisibility(adapterBindingVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter.state
        flag 1 (0x2L): adapter
        flag 2 (0x4L): position
        flag 3 (0x8L): reportBean
        flag 4 (0x10L): null
        flag 5 (0x20L): adapter.state is false
        flag 6 (0x40L): adapter.state is true
    flag mapping end*/
}
