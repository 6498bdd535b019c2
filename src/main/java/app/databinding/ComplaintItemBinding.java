/*
 * Binds a complaint list item to five text views, extending ItemFeedbackHomePhoneBinding, which
 * holds the view references and the bound values. The constructor maps twelve views from the
 * layout, clears the tags of the bound ones and calls invalidateAll(), which marks everything
 * dirty and requests a rebind. executeBindings() takes and clears the dirty bits under the
 * instance lock and writes only the views those bits select. The complaint object's problem goes
 * to replyText and its title to nameText. complaintTitle goes to dateText, complaintTime to
 * typeText and complaintContent to statusText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ComplaintItemBinding extends ItemFeedbackHomePhoneBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the layout ids of views without binding expressions to their slots 6 to 11 in the
     * bindings array, so mapBindings can place them by id.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        viewIds.put(R.id.view, 6);
        viewIds.put(R.id.tv_car, 7);
        viewIds.put(R.id.tv_vin, 8);
        viewIds.put(R.id.tv_desc, 9);
        viewIds.put(R.id.rv, 10);
        viewIds.put(R.id.view1, 11);
    }

    @Override
    public boolean onFieldChange(int fieldIndex, Object value, int propertyId) {
        // The superclass is given 0 observable local fields, so there is never a field change to
        // handle.
        return false;
    }

    @Override
    public void executeBindings() {
        String titleText;
        String problemText;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleValue = this.complaintTitle;
        String timeValue = this.complaintTime;
        UserComplaint userComplaint = this.complaint;
        String contentValue = this.complaintContent;
        // Each mask pairs one value's bit with the full-rebind bit 16: 17 = 1 | 16 gates
        // complaintTitle, 18 = 2 | 16 gates complaintTime, 20 = 4 | 16 gates complaint, and 24 = 8
        // | 16 gates complaintContent.
        long titleFlags = flags & 17;
        long timeFlags = flags & 18;
        long complaintFlags = flags & 20;
        // A null complaint with its bit set leaves both texts null, and null is still written
        // below, so old text does not linger in the recycled row.
        if (complaintFlags == 0 || userComplaint == null) {
            titleText = null;
            problemText = null;
        } else {
            String title = userComplaint.getTitle();
            problemText = userComplaint.getProblem();
            titleText = title;
        }
        long contentFlags = flags & 24;
        if (complaintFlags != 0) {
            TextViewBindingAdapter.setText(this.replyText, problemText);
            TextViewBindingAdapter.setText(this.nameText, titleText);
        }
        if (titleFlags != 0) {
            TextViewBindingAdapter.setText(this.dateText, titleValue);
        }
        if (contentFlags != 0) {
            TextViewBindingAdapter.setText(this.statusText, contentValue);
        }
        if (timeFlags != 0) {
            TextViewBindingAdapter.setText(this.typeText, timeValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 16 alone makes every mask in executeBindings() nonzero, so the next pass rewrites all
            // five text views.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    public ComplaintItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree into a 12-slot array: slot 0 is the root, slots 1 to
        // 5 are the tagged text views, and slots 6 to 11 come from viewIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, viewIds));
    }

    public ComplaintItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The slot order decides which view becomes which superclass field. For example, slot 4
        // becomes replyText and slot 1 becomes nameText.
        super(bindingComponent, view, 0, (RecyclerView) bindings[10], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[8], (TextView) bindings[3], (View) bindings[6], (View) bindings[11]);
        // Starting with all bits set keeps the binding dirty until the first invalidateAll() call below
        // narrows the flags to 16.
        this.dirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Clearing the tags on the root and the five bound text views removes the binding tags
        // that mapBindings used to find them.
        constraintLayout.setTag(null);
        this.replyText.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        this.nameText.setTag(null);
        this.typeText.setTag(null);
        // Links the root view to this binding, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(view);
        invalidateAll();
    }
}
