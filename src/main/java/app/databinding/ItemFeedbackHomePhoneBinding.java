/*
 * Declares the abstract binding for a feedback list item. It holds final references to a
 * RecyclerView, eight TextViews and two plain Views, plus public complaint, complaintTitle,
 * complaintTime and complaintContent fields. All static inflate and bind factories resolve to
 * R.layout.item_feedback_home_phone_layout through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The non-deprecated overloads forward to the deprecated ones with a null
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.db.bean.UserComplaint;
import com.raldarex.foxscan.phone.R;

public abstract class ItemFeedbackHomePhoneBinding extends ViewDataBinding {
    public String complaintTitle;
    public final TextView contentText;
    public String complaintTime;
    public String complaintContent;
    public final TextView replyText;
    public final TextView dateText;
    public final RecyclerView recyclerView;
    public final TextView statusText;
    public final TextView nameText;
    public final TextView titleText;
    public final TextView typeText;
    public final TextView phoneText;
    public final View bottomHr;
    public final View bottomView;
    public UserComplaint complaint;

    /**
     * The TextViews are assigned purely by position: title, content, reply, date, status, name,
     * phone, type. A caller building this from a bindings array must pass them in exactly that
     * order, followed by bottomHr and then bottomView.
     */
    public ItemFeedbackHomePhoneBinding(Object obj, View root, int i, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, View view, View view2) {
        super(obj, root, i);
        this.recyclerView = recyclerView;
        this.titleText = textView;
        this.contentText = textView2;
        this.replyText = textView3;
        this.dateText = textView4;
        this.statusText = textView5;
        this.nameText = textView6;
        this.phoneText = textView7;
        this.typeText = textView8;
        this.bottomHr = view;
        this.bottomView = view2;
    }

    /**
     * Passes root and attachToRoot through. With attachToRoot false, the root only supplies layout
     * parameters and the caller attaches the view later.
     */
    public static ItemFeedbackHomePhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates with no parent and no attachment.
     */
    public static ItemFeedbackHomePhoneBinding inflate(LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @Deprecated
    public static ItemFeedbackHomePhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ItemFeedbackHomePhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feedback_home_phone_layout, root, attachToRoot, component);
    }

    @Deprecated
    public static ItemFeedbackHomePhoneBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemFeedbackHomePhoneBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feedback_home_phone_layout, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout rather than inflating a new one.
     */
    public static ItemFeedbackHomePhoneBinding bind(View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ItemFeedbackHomePhoneBinding bind(View view, Object component) {
        // The layout id is fixed here, so the view passed in must come from
        // item_feedback_home_phone_layout.
        return (ItemFeedbackHomePhoneBinding) ViewDataBinding.bind(component, view, R.layout.item_feedback_home_phone_layout);
    }
}
