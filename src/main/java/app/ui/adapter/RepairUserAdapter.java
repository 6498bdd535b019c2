/*
 * Drives an editable form for a repair customer and their vehicles as one RecyclerView list. Each
 * item's type picks its row: 1 is the customer header with contact fields and a photo, 2 is a
 * vehicle block, and 3 is the add button. Text typed into a field is written straight back into
 * the bound item by a per-field watcher, so the item list holds the form's current values and
 * getItems returns that same list. Taps on the photo, a vehicle's delete icon or the add button go
 * to the optional action listener with the row position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldarex.app.shop.beans.RepairUserBean;
import com.raldarex.common.utils.ListUtils;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.button.ButtonBgUi;

import java.util.List;

import ui.input.SimpleTextWatcher;

public class RepairUserAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller of setItems; the text watchers change these item objects in place.
     */
    public List<RepairUserBean.RepairUserItem> items;

    /**
     * Optional; each dispatch method checks it for null, so taps do nothing until a listener is
     * set.
     */
    public OnRepairUserActionListener actionListener;

    public Context context;

    public RepairUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each callback receives the position that was passed to onBindViewHolder when the row was
     * bound, not one looked up at tap time.
     */
    public interface OnRepairUserActionListener {
        void onAddClick(int index);
        void onVehicleRemoveClick(int index);
        void onHeaderClick(int index);
    }

    public void setActionListener(OnRepairUserActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * notifyDataSetChanged rebinds every row, which also ties each field's watcher to the new item
     * objects.
     */
    public void setItems(List<RepairUserBean.RepairUserItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<RepairUserBean.RepairUserItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = null;
        // viewType is the item's own type from getItemViewType. Types other than 1, 2 and 3 have
        // no layout here and reach the null return.
        if (1 == viewType) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_add_repair_user_head_layout, parent, false);
            return new HeaderViewHolder(rootView);
        } else if (2 == viewType) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_add_repair_user_layout, parent, false);
            return new VehicleViewHolder(rootView);
        } else if (3 == viewType) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_add_repair_user_bottom_layout, parent, false);
            return new BottomViewHolder(rootView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row layout is taken from the data: the item's type field decides which of the three
        // holders the row gets.
        return ListUtils.isEmpty(items) ? 0 : items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RepairUserBean.RepairUserItem item = items.get(position);
        // The type is read from the same item that getItemViewType used, so the casts below match
        // the holder built for it.
        int type = item.getType();
        if (1 == type) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.getFirstNameInput().setText(item.getFirstName());
            viewHolder.getLastNameInput().setText(item.getLastName());
            viewHolder.getAddressInput().setText(item.getAddress());
            viewHolder.getEmailInput().setText(item.getEmail());
            viewHolder.getTelInput().setText(item.getTel());
            viewHolder.getRemarkInput().setText(item.getRemark());

            // Glide shows the placeholder drawable while the photo loads.
            Glide.with(context).load(item.getUrl())
                    .placeholder(R.drawable.layer_bg_add_header)
                    .into(viewHolder.getHeaderImage());
            // A tap on the photo reports the position captured by this bind.
            viewHolder.getHeaderImage().setOnClickListener(v -> dispatchHeaderClick(position, v));

            // Each field gets a fresh watcher tied to this item, replacing the one from the
            // holder's last bind. updateItemField picks the setter from the view's id.
            bindTextWatcher(viewHolder.getFirstNameInput(), item);
            bindTextWatcher(viewHolder.getLastNameInput(), item);
            bindTextWatcher(viewHolder.getAddressInput(), item);
            bindTextWatcher(viewHolder.getEmailInput(), item);
            bindTextWatcher(viewHolder.getTelInput(), item);
            bindTextWatcher(viewHolder.getRemarkInput(), item);

        } else if (2 == type) {
            VehicleViewHolder viewHolder = (VehicleViewHolder) holder;
            String title = context.getString(R.string.title_vehicle_info);
            // The label is the localized title followed by the adapter position; position 1 gives
            // "<title> 1".
            viewHolder.getTitleView().setText(String.format("%s %s", title, position));

            // The old watchers are removed before setText. Otherwise filling the fields for this
            // item would fire watchers still tied to the item this holder showed before, and those
            // watchers would copy these values into that item.
            detachTextWatchers(viewHolder.getYearInput(), viewHolder.getPlateNumberInput(),
                    viewHolder.getBrandInput(), viewHolder.getVinInput(), viewHolder.getModelInput(),
                    viewHolder.getColorInput(), viewHolder.getRecordInput());
            viewHolder.getYearInput().setText(item.getYear());
            viewHolder.getPlateNumberInput().setText(item.getPlateNumber());
            viewHolder.getBrandInput().setText(item.getBrand());
            viewHolder.getVinInput().setText(item.getVin());
            viewHolder.getModelInput().setText(item.getModel());
            viewHolder.getColorInput().setText(item.getColor());
            viewHolder.getRecordInput().setText(item.getRecord());

            // The delete tap reports the position captured by this bind.
            viewHolder.getDeleteButton().setOnClickListener(v -> dispatchVehicleRemove(position, v));

            // The watchers are attached only after the fields are filled, so the setText calls
            // above don't write back into the item.
            bindTextWatcher(viewHolder.getYearInput(), item);
            bindTextWatcher(viewHolder.getPlateNumberInput(), item);
            bindTextWatcher(viewHolder.getBrandInput(), item);
            bindTextWatcher(viewHolder.getVinInput(), item);
            bindTextWatcher(viewHolder.getModelInput(), item);
            bindTextWatcher(viewHolder.getColorInput(), item);
            bindTextWatcher(viewHolder.getRecordInput(), item);

        } else if (3 == type) {
            BottomViewHolder viewHolder = (BottomViewHolder) holder;
            // The add row passes its own position, which is the position of the type-3 item.
            viewHolder.getAddButton().setOnClickListener(v -> dispatchAddClick(position, v));
        }
    }

    /**
     * Swaps the watcher on one view. The watcher kept in the view's tag is removed, then a new
     * watcher bound to item is stored in the tag and added, so each field holds at most one
     * watcher from this method. If reading or removing the old watcher throws, for example when
     * the tag holds another type, the error is caught and printed and the new watcher is still
     * added.
     */
    public final void bindTextWatcher(TextView view, RepairUserBean.RepairUserItem item) {
        try {
            SimpleTextWatcher watcher = (SimpleTextWatcher) view.getTag();
            view.removeTextChangedListener(watcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher reads the whole field again through the view rather than using the
                // Editable it is given.
                RepairUserAdapter.this.updateItemField(view, item);
            }
        };
        view.setTag(watcher);
        view.addTextChangedListener(watcher);
    }

    /**
     * Writes one field's current text into item. Empty text becomes null, and any other text is
     * trimmed, so "  abc " is stored as "abc" and "   " as an empty string.
     */
    public final void updateItemField(TextView view, RepairUserBean.RepairUserItem item) {

        String text = view.getText().toString();
        if (!TextUtils.isEmpty(text)) text = text.trim();
        else text = null;
        // The view's id chooses the setter. Header ids and vehicle ids share this switch, and an
        // id not listed here leaves item unchanged.
        switch (view.getId()) {
            case R.id.et_first_name:
                item.setFirstName(text);
                break;
            case R.id.et_last_name:
                item.setLastName(text);
                break;
            case R.id.et_address:
                item.setAddress(text);
                break;
            case R.id.et_email:
                item.setEmail(text);
                break;
            case R.id.et_tel:
                item.setTel(text);
                break;
            case R.id.et_remark:
                item.setRemark(text);
                break;
            case R.id.et_year:
                item.setYear(text);
                break;
            case R.id.et_plate_number:
                item.setPlateNumber(text);
                break;
            case R.id.et_brand:
                item.setBrand(text);
                break;
            case R.id.et_vin:
                item.setVin(text);
                break;
            case R.id.et_model:
                item.setModel(text);
                break;
            case R.id.et_color:
                item.setColor(text);
                break;
            case R.id.et_record:
                item.setRecord(text);
                break;
        }
    }

    /**
     * Removes only watchers found in the tag and leaves the tag in place; bindTextWatcher replaces
     * the tag later in the same bind.
     */
    private void detachTextWatchers(TextView... views) {
        for (TextView view : views) {
            Object tag = view.getTag();
            if (tag instanceof SimpleTextWatcher) view.removeTextChangedListener((SimpleTextWatcher) tag);
        }
    }

    private void dispatchHeaderClick(int position, View v) {
        if (null != actionListener) actionListener.onHeaderClick(position);
    }

    private void dispatchVehicleRemove(int position, View v) {
        if (null != actionListener) actionListener.onVehicleRemoveClick(position);
    }

    private void dispatchAddClick(int position, View v) {
        if (null != actionListener) actionListener.onAddClick(position);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public EditText firstNameInput,lastNameInput,addressInput,emailInput,
                telInput,remarkInput;
        public ImageView headerImage;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.iv_header);
            // These field ids are the same ones updateItemField switches on, which is how a
            // keystroke reaches the right setter.
            firstNameInput = itemView.findViewById(R.id.et_first_name);
            lastNameInput = itemView.findViewById(R.id.et_last_name);
            addressInput = itemView.findViewById(R.id.et_address);
            emailInput = itemView.findViewById(R.id.et_email);
            telInput = itemView.findViewById(R.id.et_tel);
            remarkInput = itemView.findViewById(R.id.et_remark);

            // The check only marks the field. An empty field clears the error, text that fails
            // ValidationUtils.isEmail after trimming gets the error message, and valid text clears
            // it. This watcher is added once per holder and is never stored in the tag, so
            // bindTextWatcher doesn't remove it and it runs alongside the per-item watcher.
            emailInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    if (TextUtils.isEmpty(s)) {
                        getEmailInput().setError(null);
                        return;
                    }
                    String emailText = s.toString().trim();
                    boolean isEmail = ValidationUtils.isEmail(emailText);
                    if (!isEmail) {
                        String err = getEmailInput().getContext().getResources()
                                .getString(R.string.user_register_captcha_failed);
                        getEmailInput().setError(err);
                    } else {
                        getEmailInput().setError(null);
                    }
                }
            });
        }

        public ImageView getHeaderImage() {
            return headerImage;
        }

        public EditText getFirstNameInput() {
            return firstNameInput;
        }

        public EditText getLastNameInput() {
            return lastNameInput;
        }

        public EditText getAddressInput() {
            return addressInput;
        }

        public EditText getEmailInput() {
            return emailInput;
        }

        public EditText getTelInput() {
            return telInput;
        }

        public EditText getRemarkInput() {
            return remarkInput;
        }
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView deleteButton;

        public EditText yearInput,plateNumberInput,brandInput,vinInput,modelInput,
                colorInput,recordInput;

        public VehicleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            deleteButton = itemView.findViewById(R.id.iv_del);
            // Each of these ids has a case in updateItemField; a field whose id is missing there
            // would not save what is typed into it.
            yearInput = itemView.findViewById(R.id.et_year);
            plateNumberInput = itemView.findViewById(R.id.et_plate_number);
            brandInput = itemView.findViewById(R.id.et_brand);
            vinInput = itemView.findViewById(R.id.et_vin);
            modelInput = itemView.findViewById(R.id.et_model);
            colorInput = itemView.findViewById(R.id.et_color);
            recordInput = itemView.findViewById(R.id.et_record);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public EditText getYearInput() {
            return yearInput;
        }

        public EditText getPlateNumberInput() {
            return plateNumberInput;
        }

        public EditText getBrandInput() {
            return brandInput;
        }

        public EditText getVinInput() {
            return vinInput;
        }

        public EditText getModelInput() {
            return modelInput;
        }

        public EditText getColorInput() {
            return colorInput;
        }

        public EditText getRecordInput() {
            return recordInput;
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public ButtonBgUi addButton;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row's root view is the button itself, so this cast requires the bottom layout's
            // top element to be a ButtonBgUi.
            addButton = (ButtonBgUi) itemView;
        }

        public ButtonBgUi getAddButton() {
            return addButton;
        }

    }
}
