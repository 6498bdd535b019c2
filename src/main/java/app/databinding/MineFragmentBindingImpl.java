/*
 * Binds the mine screen. Nine clickable views all report to one clickHandler, and three observable
 * fields of MineViewModel drive the second button's visibility and text and the name label.
 * Setters and field-change callbacks OR bits into mDirtyFlags: 1 loggedIn, 2 userName, 4
 * actionLabel, 8 clickHandler, 16 viewModel and 32 full invalidation. executeBindings takes and
 * clears the mask, re-registers the observables it reads, and updates only the views whose bits
 * are set. Field changes reach onFieldChange under the local ids 0 to 2 that executeBindings
 * registers, so that method must run before field updates are observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.raldarex.foxscan.phone.R;
import com.raldarex.foxscan.phone.module.mine.vm.MineViewModel;
import com.raldarex.widgets.button.ButtonBgUi;

import app.listener.ItemClickListener;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class MineFragmentBindingImpl extends MineBinding implements ItemClickListener.ItemClickCallback {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final View.OnClickListener mCallback8;
    public final View.OnClickListener mCallback9;
    public final View.OnClickListener mCallback6;
    public final View.OnClickListener mCallback7;
    public final View.OnClickListener mCallback3;
    public final View.OnClickListener mCallback4;
    public final View.OnClickListener mCallback5;
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    public long mDirtyFlags;
    public final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ll_layout has no binding expressions and is found by id into slot 10. Slots 0 to 9 hold
        // the root and the nine bound views.
        sViewsWithIds.put(R.id.ll_layout, 10);
    }

    public MineFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots cover the root, the nine bound views and the id-mapped layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public MineFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed to the base is the number of observable fields this binding can register,
        // matching local ids 0 to 2 in onFieldChange. The slot-to-view order is fixed: for
        // example, slot 7 becomes btnFirst, slot 9 becomes btnSecond and slot 3 becomes nameLabel.
        super(bindingComponent, root, 3, (ButtonBgUi) bindings[7], (ButtonBgUi) bindings[9], (ButtonBgUi) bindings[8],
                (ButtonBgUi) bindings[5], (ButtonBgUi) bindings[6], (ButtonBgUi) bindings[4], (AppCompatImageView) bindings[2],
                (BGABadgeImageView) bindings[1], (LinearLayout) bindings[10], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.btnFirst.setTag(null);
        this.btnSecond.setTag(null);
        this.btnThird.setTag(null);
        this.btnFourth.setTag(null);
        this.btnFifth.setTag(null);
        this.btnSixth.setTag(null);
        this.avatar.setTag(null);
        this.messageBadge.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameLabel.setTag(null);
        setRootTag(root);
        // Each listener carries its source id so onItemClick can tell the sources apart.
        // executeBindings attaches them so that, for example, btnFirst gets 7, btnSecond 9, avatar
        // 2 and messageBadge 1.
        this.mCallback4 = new ItemClickListener(this, 4);
        this.mCallback2 = new ItemClickListener(this, 2);
        this.mCallback8 = new ItemClickListener(this, 8);
        this.mCallback7 = new ItemClickListener(this, 7);
        this.mCallback5 = new ItemClickListener(this, 5);
        this.mCallback3 = new ItemClickListener(this, 3);
        this.mCallback1 = new ItemClickListener(this, 1);
        this.mCallback9 = new ItemClickListener(this, 9);
        this.mCallback6 = new ItemClickListener(this, 6);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in masks 55, 49, 50 and 52 and also gates listener wiring. A full
            // invalidation therefore re-reads every observable and re-attaches all nine listeners.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setClickHandler((Function1) variable);
        } else if (25 != variableId) {
            return false;
        } else {
            setViewModel((MineViewModel) variable);
        }
        return true;
    }

    @Override
    public void setClickHandler(Function1 clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 0 for loggedIn, 1 for
        // userName and 2 for actionLabel.
        switch (localFieldId) {
            case 0:
                return onFieldChange0((ObservableField) object, fieldId);
            case 1:
                return onFieldChange1((ObservableField) object, fieldId);
            case 2:
                return onFieldChange2((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only change id 0 marks loggedIn dirty. Returning true tells the base class to schedule a
     * rebind, and other ids return false and are ignored.
     */
    public final boolean onFieldChange0(ObservableField loggedInField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 4 so the next pass re-reads actionLabel for btnSecond's text.
     */
    public final boolean onFieldChange2(ObservableField actionLabelField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 2 so the next pass re-reads userName for the name label.
     */
    public final boolean onFieldChange1(ObservableField userNameField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(MineViewModel viewModel) {
        // Bit 16 is in every field mask, so a new view model makes executeBindings re-read and
        // re-register all three observables from it.
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        // Every source id invokes the same clickHandler with the clicked view, so the handler must
        // tell callers apart by the view itself. A null handler or an unknown id does nothing.
        switch (sourceId) {
            case 1:
                Function1 viewModelOnMessage = this.clickHandler;
                boolean jBooleanTrue = viewModelOnMessage != null;
                if (jBooleanTrue) {
                    Unit result = (Unit) viewModelOnMessage.invoke(callbackArg_0);
                    return;
                }
                return;
            case 2:
                Function1 viewModelOnUserClick = this.clickHandler;
                boolean jBooleanTrue2 = viewModelOnUserClick != null;
                if (jBooleanTrue2) {
                    Unit result2 = (Unit) viewModelOnUserClick.invoke(callbackArg_0);
                    return;
                }
                return;
            case 3:
                Function1 viewModelOnUserClick2 = this.clickHandler;
                boolean jBooleanTrue3 = viewModelOnUserClick2 != null;
                if (jBooleanTrue3) {
                    Unit result3 = (Unit) viewModelOnUserClick2.invoke(callbackArg_0);
                    return;
                }
                return;
            case 4:
                Function1 viewModelOnDataIdentificationClick = this.clickHandler;
                boolean jBooleanTrue4 = viewModelOnDataIdentificationClick != null;
                if (jBooleanTrue4) {
                    Unit result4 = (Unit) viewModelOnDataIdentificationClick.invoke(callbackArg_0);
                    return;
                }
                return;
            case 5:
                Function1 viewModelOnBuyDataClick = this.clickHandler;
                boolean jBooleanTrue5 = viewModelOnBuyDataClick != null;
                if (jBooleanTrue5) {
                    Unit result5 = (Unit) viewModelOnBuyDataClick.invoke(callbackArg_0);
                    return;
                }
                return;
            case 6:
                Function1 viewModelOnChallengeEvent = this.clickHandler;
                boolean jBooleanTrue6 = viewModelOnChallengeEvent != null;
                if (jBooleanTrue6) {
                    Unit result6 = (Unit) viewModelOnChallengeEvent.invoke(callbackArg_0);
                    return;
                }
                return;
            case 7:
                Function1 clickHandler = this.clickHandler;
                boolean jBooleanTrue7 = clickHandler != null;
                if (jBooleanTrue7) {
                    Unit result7 = (Unit) clickHandler.invoke(callbackArg_0);
                    return;
                }
                return;
            case 8:
                Function1 clickHandler2 = this.clickHandler;
                boolean jBooleanTrue8 = clickHandler2 != null;
                if (jBooleanTrue8) {
                    Unit result8 = (Unit) clickHandler2.invoke(callbackArg_0);
                    return;
                }
                return;
            case 9:
                Function1 viewModelOnRepair = this.clickHandler;
                boolean jBooleanTrue9 = viewModelOnRepair != null;
                if (jBooleanTrue9) {
                    Unit result9 = (Unit) viewModelOnRepair.invoke(callbackArg_0);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MineViewModel viewModel = this.viewModel;
        int loggedInVisibility = 0;
        String actionLabelGet = null;
        String userNameGet;
        // The mask 55 covers the three field bits, the view-model bit 16 and bit 32. Without any
        // of them, no observable is read or registered in this pass.
        if ((dirtyFlags & 55) != 0) {
            // The mask 49 is loggedIn 1, view model 16 and invalidation 32. A null view model, a
            // null field or a null value all unbox to false.
            long loggedInDirty = dirtyFlags & 49;
            if (loggedInDirty != 0) {
                ObservableField loggedIn = viewModel != null ? viewModel.getLoggedIn() : null;
                // Registering under local id 0 replaces any earlier field, so after the view model
                // is swapped the old field no longer triggers rebinds. A null field removes the
                // registration.
                updateRegistration(0, loggedIn);
                boolean loggedInGet = ViewDataBinding.safeUnbox(loggedIn != null ? (Boolean) loggedIn.get() : null);
                if (loggedInDirty != 0) {
                    dirtyFlags |= loggedInGet ? 128L : 64L;
                }
                // INVISIBLE while logged out
                if (!loggedInGet) {
                    loggedInVisibility = 4;
                }
            }
            // The mask 50 is userName 2 plus 16 and 32. A null view model or field yields a null
            // name.
            if ((dirtyFlags & 50) != 0) {
                ObservableField userName = viewModel != null ? viewModel.getUserName() : null;
                updateRegistration(1, userName);
                if (userName != null) {
                    userNameGet = (String) userName.get();
                } else {
                    userNameGet = null;
                }
            } else {
                userNameGet = null;
            }
            // The mask 52 is actionLabel 4 plus 16 and 32.
            if ((dirtyFlags & 52) != 0) {
                ObservableField actionLabel = viewModel != null ? viewModel.getActionLabel() : null;
                updateRegistration(2, actionLabel);
                if (actionLabel != null) {
                    actionLabelGet = (String) actionLabel.get();
                }
            }
        } else {
            userNameGet = null;
        }
        // Listener wiring happens only under bit 32, that is from the constructor or from
        // invalidateAll.
        if ((32 & dirtyFlags) != 0) {
            this.btnFirst.setOnClickListener(this.mCallback7);
            this.btnSecond.setOnClickListener(this.mCallback9);
            this.btnThird.setOnClickListener(this.mCallback8);
            this.btnFourth.setOnClickListener(this.mCallback5);
            this.btnFifth.setOnClickListener(this.mCallback6);
            this.btnSixth.setOnClickListener(this.mCallback4);
            this.avatar.setOnClickListener(this.mCallback2);
            this.messageBadge.setOnClickListener(this.mCallback1);
            this.nameLabel.setOnClickListener(this.mCallback3);
        }
        if ((52 & dirtyFlags) != 0) {
            // btnSecond shows the action label. A null label or a null view model passes null to
            // the text adapter.
            TextViewBindingAdapter.setText(this.btnSecond, actionLabelGet);
        }
        // Example: a loggedIn field holding null is treated like false, so btnSecond keeps its
        // layout space but is hidden. Only true gives 0, which is VISIBLE.
        if ((49 & dirtyFlags) != 0) {
            this.btnSecond.setVisibility(loggedInVisibility);
        }
        // Rewritten only when userName, the view model or full invalidation is dirty.
        if ((dirtyFlags & 50) != 0) {
            TextViewBindingAdapter.setText(this.nameLabel, userNameGet);
        }
    }
}
