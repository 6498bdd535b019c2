/*
 * Shows customer cards in a RecyclerView with two kinds of item: a filled card with name, phone
 * and vehicle number, and an "add" card for empty entries. getItemViewType returns 1 or 0 from
 * CustomerCardInfo.isEmpty. inflateItemView and createViewHolder both test for type 1 and send
 * every other type to the add card, so each holder always gets the layout it was written for. Null
 * items fall back to the superclass view type.
 */
package com.raldarex.app.shop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.app.shop.beans.CustomerCardInfo;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_maintenance_curstomer_info)
public class CustomerInfoGridAdapter extends AbstractRecyclerAdapter {

    public CustomerInfoGridAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public View inflateItemView(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the add-card layout, including 0 and whatever the superclass
        // returns for a null item.
        if (1 == viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_curstomer_info, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_curstomer_add_one, parent, false);
        }
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        // This branch has to match inflateItemView, so CustomerInfoHolder looks up its text views
        // only in the customer-info layout.
        if (viewType == 1) {
            return new CustomerInfoHolder(itemView);
        } else {
            return new AddCardHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes every item is a CustomerCardInfo; any other item type makes this cast throw
        // ClassCastException.
        CustomerCardInfo cardInfo = (CustomerCardInfo) getItem(position);
        if (cardInfo != null) {
            // 1 = filled customer card, 0 = empty "add" card
            if (!cardInfo.isEmpty()) {
                return 1;
            }

            return 0;
        } else {
            // Null items get the superclass type, and unless that type is 1 they are shown as add
            // cards.
            return super.getItemViewType(position);
        }
    }

    public class CustomerInfoHolder extends BaseViewHolder2 {
        public TextView carNumberView;
        public TextView phoneView;
        public TextView nameView;

        public CustomerInfoHolder(View itemView) {
            super(itemView);

            carNumberView = itemView.findViewById(R.id.tv_car_number);
            phoneView = itemView.findViewById(R.id.tv_phone);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onBind(final int position, Object data) {
            CustomerCardInfo cardInfo = (CustomerCardInfo) data;
            bindCustomer(position, cardInfo);
        }

        public void bindCustomer(final int position, CustomerCardInfo cardInfo) {
            // A null item sets no text, so a recycled row keeps the previous customer's values.
            if (cardInfo != null) {
                nameView.setText(cardInfo.name);
                phoneView.setText(cardInfo.tel);
                carNumberView.setText(cardInfo.vehicleNum);
            }
        }
    }

    public class AddCardHolder extends BaseViewHolder2 {

        public AddCardHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(final int position, Object data) {
            CustomerCardInfo cardInfo = (CustomerCardInfo) data;
            bindAddCard(position, cardInfo);
        }

        public void bindAddCard(final int position, CustomerCardInfo cardInfo) {
        }
    }
}
