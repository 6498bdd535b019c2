/*
 * Lists pictures, showing each item's prompt text above an image that Glide loads from the item's
 * file path at its default size. Taps on an image report the row position to the listener.
 * getFilePaths returns the paths of all items in list order. The row layout comes from the
 * ContentLayout annotation.
 */
package com.raldarex.app.diag.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.ShowPictureDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.util.ArrayList;

import app.recycler.AbstractRecyclerAdapter;
import viewholder.BaseViewHolder2;

@ContentLayout(resId = R.layout.item_diag_show_pic)
public class ShowPicListAdapter extends AbstractRecyclerAdapter{
    /**
     * Can be null; taps are then ignored.
     */
    public final ShowPicClickListener listener;

    public ShowPicListAdapter(ShowPicClickListener listener) {
        setAdapterMode(AdapterMode.DISABLE);
        this.listener = listener;
    }

    /**
     * Null items are skipped, so if any item is null, indices in the result no longer match row
     * positions. Any item that is not a ShowPictureDiagData.ItemInfo throws a ClassCastException.
     */
    public ArrayList getFilePaths(){
        ArrayList<String> filePaths = new ArrayList<>();
        if(items != null){
            for (Object o : this.items) {
                ShowPictureDiagData.ItemInfo item = (ShowPictureDiagData.ItemInfo) o;
                if(item != null){
                    filePaths.add(item.getFilePath());
                }
            }
        }
        return filePaths;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new ShowPicViewHolder(view);
    }
    public interface ShowPicClickListener{
        void onPicClick(int position);
    }
    public class ShowPicViewHolder extends  BaseViewHolder2{


        public ShowPicViewHolder(View itemView) {
            super(itemView);
            // The fields are assigned once here, although they are declared further down in the
            // class.
            this.textView = itemView.findViewById(R.id.tv_message);
            this.imageView = itemView.findViewById(R.id.img_pic);
        }

        @Override
        public void bind(int position, Object item) {
            ShowPictureDiagData.ItemInfo info = (ShowPictureDiagData.ItemInfo) item;
            bindPic(position, info);
        }
        public TextView textView;
        public ImageView imageView;
        /**
         * A null item leaves the views as they were, so a recycled holder keeps its previous text
         * and image.
         */
        public void bindPic(final int position,ShowPictureDiagData.ItemInfo item){
            if(item != null){
                textView.setText(item.getPrompt());
                //加载图片
                Glide.with(itemView.getContext())
                        .load(item.getFilePath())
                        .into(imageView);

               // A new listener is set on every bind, so the captured position is always that of
               // the current item.
               imageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if(listener != null){
                           listener.onPicClick(position);
                       }

                   }
               });

            }
        }

    }
}
