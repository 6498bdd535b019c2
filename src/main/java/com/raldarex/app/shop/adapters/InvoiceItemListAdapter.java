/*
 * Lists invoice lines, each showing description, quantity, unit rate and a line total computed
 * from the last two. No inflateItemView is overridden here; the row layout is named in the
 * ContentLayout annotation, and every view type gets an InvoiceItemHolder.
 */
package com.raldarex.app.shop.adapters;

import android.view.View;
import android.widget.TextView;

import com.raldarex.app.shop.beans.InvoiceItem;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_shop_invoice_item)
public class InvoiceItemListAdapter extends AbstractRecyclerAdapter {

    public InvoiceItemListAdapter() {
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        return new InvoiceItemHolder(itemView);
    }

    public class InvoiceItemHolder extends BaseViewHolder2 {
        public TextView descriptionView;
        public TextView quantityView;
        public TextView rateView;
        public TextView totalView;

        public InvoiceItemHolder(View itemView) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.tv_description);
            quantityView = itemView.findViewById(R.id.tv_quantity);
            rateView = itemView.findViewById(R.id.tv_rate);
            totalView = itemView.findViewById(R.id.tv_total);
        }

        @Override
        public void onBind(final int position, Object data) {
            InvoiceItem invoiceItem = (InvoiceItem) data;
            bindInvoiceItem(position, invoiceItem);
        }

        public void bindInvoiceItem(final int position, InvoiceItem invoiceItem) {
            // A null item leaves the recycled row's old text in place.
            if (invoiceItem != null) {
                descriptionView.setText(invoiceItem.getDescription());
                quantityView.setText(String.valueOf(invoiceItem.getQuantity()));
                rateView.setText("$" + String.valueOf(invoiceItem.getRate()));
                // The total is computed here rather than read from the item. For example, quantity
                // 3 at rate 4 gives 12, printed after "$" exactly as String.valueOf renders the
                // product's type.
                totalView.setText("$" + String.valueOf(invoiceItem.getQuantity() * invoiceItem.getRate()));
            }
        }
    }
}
