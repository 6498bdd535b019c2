/*
 * Drives the TPMS help screen from a LearnInfo record, a presenter and an item decoration. Each
 * setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings takes
 * and clears those bits, then acts on them: a learnInfo change or full refresh copies seven
 * strings into TextViews and hides each of six rows whose value is empty, and a presenter or
 * decoration change sets up the RecyclerView again. Clicks on the two images pass through
 * ItemClickListener source ids 1 and 2 into onItemClick, which invokes updateAction with false or
 * true.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.diag.adapter.TpmsPresenter;
import app.listener.ItemClickListener;
import com.raldarex.businesslib.base.RecyclerViewHelper;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.foxscan.phone.R;

import kotlin.jvm.functions.Function1;

public class TpmsHelpBindingImpl extends TpmsHelpBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three views with ids layout_sensor, tv_count and layout_hardware_info have no
        // expressions, so they are found by id and stored at slots 17, 18 and 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_sensor, 17);
        sViewsWithIds.put(R.id.tv_count, 18);
        sViewsWithIds.put(R.id.layout_hardware_info, 19);
    }
    public long mDirtyFlags = -1L;
    // views
    public final NestedScrollView scrollView;
    // listeners
    public final View.OnClickListener secondClickListener;
    public final View.OnClickListener firstClickListener;

    public TpmsHelpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are twenty slots, and slot 0 holds the root NestedScrollView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public TpmsHelpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered here (the count is 0), which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            , (ConstraintLayout) bindings[19]
            , (ConstraintLayout) bindings[17]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[14]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[16]
            , (TextView) bindings[18]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[15]
            , (TextView) bindings[5]
            , (TextView) bindings[13]
            );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.supplyLayout.setTag(null);
        this.rfLayout.setTag(null);
        this.partNoLayout.setTag(null);
        this.printNumLayout.setTag(null);
        this.modelLayout.setTag(null);
        this.guideTypeLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.recyclerView.setTag(null);
        this.guideTextView.setTag(null);
        this.rfTextView.setTag(null);
        this.partNoTextView.setTag(null);
        this.printNumTextView.setTag(null);
        this.guideTypeTextView.setTag(null);
        this.supplyTextView.setTag(null);
        this.modelTextView.setTag(null);
        setRootTag(root);
        // listeners
        secondClickListener = new ItemClickListener(this, 2);
        firstClickListener = new ItemClickListener(this, 1);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every branch mask in executeBindings includes 0x10, so this single bit rebinds
                // everything.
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
        return false;
    }

    @Override
    public void setPresenter(TpmsPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLearnInfo(DiagTPMSData.UIData.LearnInfo LearnInfo) {
        this.learnInfo = LearnInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUpdateAction(Function1 UpdateAction) {
        this.updateAction = UpdateAction;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Bit 0x8 appears in none of the masks in executeBindings, so this rebind changes no view.
        // Clicks read updateAction at the moment they happen, so a new function takes effect at
        // once.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(RecyclerView.ItemDecoration ItemDecoration) {
        this.itemDecoration = ItemDecoration;
        synchronized(this) {
            // Bit 0x2 feeds mask 0x13, which sets up the RecyclerView again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field presenter
        TpmsPresenter presenter = this.presenter;
        // field itemDecoration
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        // field learnInfo
        DiagTPMSData.UIData.LearnInfo learnInfo = this.learnInfo;
        // values read from learnInfo
        java.lang.String learnInfoGetRf = null;
        java.lang.String learnInfoGetGuideType = null;
        java.lang.String learnInfoGetGuide = null;
        java.lang.String learnInfoGetModel = null;
        java.lang.String learnInfoGetPartNo = null;
        java.lang.String learnInfoGetPrintNum = null;
        java.lang.String learnInfoGetSupply = null;
        // rows are hidden when their value is empty
        int supplyLayoutVisibility = 0;
        int rfLayoutVisibility = 0;
        int guideTypeLayoutVisibility = 0;
        int modelLayoutVisibility = 0;
        int partNoLayoutVisibility = 0;
        int printNumLayoutVisibility = 0;

        // The mask 0x14 is the learnInfo bit 0x4 plus the full-refresh bit 0x10. When learnInfo is
        // null, all seven strings stay null, so every row is hidden.
        if ((dirtyFlags & 0x14L) != 0) {
            if (learnInfo != null) {
                learnInfoGetRf = learnInfo.getRf();
                learnInfoGetGuideType = learnInfo.getGuideType();
                learnInfoGetGuide = learnInfo.getGuide();
                learnInfoGetModel = learnInfo.getModel();
                learnInfoGetPartNo = learnInfo.getPartNo();
                learnInfoGetPrintNum = learnInfo.getPrintNum();
                learnInfoGetSupply = learnInfo.getSupply();
            }
            // TextUtils.isEmpty is true for both null and a zero-length string.
            boolean rfEmpty = TextUtils.isEmpty(learnInfoGetRf);
            boolean guideTypeEmpty = TextUtils.isEmpty(learnInfoGetGuideType);
            boolean modelEmpty = TextUtils.isEmpty(learnInfoGetModel);
            boolean partNoEmpty = TextUtils.isEmpty(learnInfoGetPartNo);
            boolean printNumEmpty = TextUtils.isEmpty(learnInfoGetPrintNum);
            boolean supplyEmpty = TextUtils.isEmpty(learnInfoGetSupply);
            if ((dirtyFlags & 0x14L) != 0) {
                // Each row sets one bit of a pair in the local copy only: the higher bit when the
                // value is empty, the lower when it is not. For example, an empty rf value sets
                // 0x40. mDirtyFlags itself is left untouched.
                dirtyFlags |= rfEmpty ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= guideTypeEmpty ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= modelEmpty ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= partNoEmpty ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= printNumEmpty ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= supplyEmpty ? 0x1000L : 0x800L;
            }
            // GONE removes a row from the layout entirely. For example, with rf equal to "",
            // rfLayout is gone, yet rfTextView is still given "".
            supplyLayoutVisibility = supplyEmpty ? View.GONE : View.VISIBLE;
            rfLayoutVisibility = rfEmpty ? View.GONE : View.VISIBLE;
            guideTypeLayoutVisibility = guideTypeEmpty ? View.GONE : View.VISIBLE;
            modelLayoutVisibility = modelEmpty ? View.GONE : View.VISIBLE;
            partNoLayoutVisibility = partNoEmpty ? View.GONE : View.VISIBLE;
            printNumLayoutVisibility = printNumEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The click listeners are attached only on the full refresh that the constructor
            // triggers.
            this.firstImage.setOnClickListener(firstClickListener);
            this.secondImage.setOnClickListener(secondClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.supplyLayout.setVisibility(supplyLayoutVisibility);
            this.rfLayout.setVisibility(rfLayoutVisibility);
            this.partNoLayout.setVisibility(partNoLayoutVisibility);
            this.printNumLayout.setVisibility(printNumLayoutVisibility);
            this.modelLayout.setVisibility(modelLayoutVisibility);
            this.guideTypeLayout.setVisibility(guideTypeLayoutVisibility);
            TextViewBindingAdapter.setText(this.guideTextView, learnInfoGetGuide);
            TextViewBindingAdapter.setText(this.rfTextView, learnInfoGetRf);
            TextViewBindingAdapter.setText(this.partNoTextView, learnInfoGetPartNo);
            TextViewBindingAdapter.setText(this.printNumTextView, learnInfoGetPrintNum);
            TextViewBindingAdapter.setText(this.guideTypeTextView, learnInfoGetGuideType);
            TextViewBindingAdapter.setText(this.supplyTextView, learnInfoGetSupply);
            TextViewBindingAdapter.setText(this.modelTextView, learnInfoGetModel);
        }
        // The mask 0x13 is presenter, decoration or full refresh. Both values are passed together
        // each time, even when only one of them changed, and either may still be null.
        if ((dirtyFlags & 0x13L) != 0) {

            RecyclerViewHelper.setupRecyclerView(this.recyclerView, presenter, itemDecoration);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to ItemClickListener in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                Function1 updateAction = this.updateAction;
                if (updateAction != null) {
                    // The first image passes FALSE. The Unit result is not used, and a null
                    // updateAction makes the click do nothing.
                    kotlin.Unit result = ((kotlin.Unit) (updateAction.invoke((java.lang.Boolean) java.lang.Boolean.FALSE)));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                Function1 updateAction = this.updateAction;
                if (updateAction != null) {
                    // The second image passes TRUE to the same function.
                    kotlin.Unit result = ((kotlin.Unit) (updateAction.invoke((java.lang.Boolean) java.lang.Boolean.TRUE)));
                }
                break;
            }
        }
    }
        /* flag mapping
            flag 0 (0x1L): presenter
            flag 1 (0x2L): itemDecoration
            flag 2 (0x4L): learnInfo
            flag 3 (0x8L): updateAction
            flag 4 (0x10L): invalidateAll
        flag mapping end*/
}
