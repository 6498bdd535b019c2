/*
 * Binds one list row. The host supplies a list of integer column weights, and each bind gives the
 * row one child view per weight: existing children are reused by index, extras are removed and
 * missing ones are created. Column text comes from the subclass through getItemText. When the host
 * has an expand handler, the row fills an expand area from it and toggles expansion through an
 * icon. For DTCDiagData.ItemInfo items, the first column is an icon layout whose code becomes a
 * search link and whose freeze-frame and help icons report taps to the listener.
 */
package app.diag;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.basecommuilib.ViewIds;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.diag.datas.DTCDiagData;

import java.util.List;

import app.list.DynamicListHost;
import app.adapter.ExpandAdapter;
import viewholder.BaseViewHolder2;

/**
 * Row holder that shows one weighted text column per entry of the helper's list,
 * with an optional expandable area below.
 */
public abstract class ColumnAdapter extends BaseViewHolder2 {
    /**
     * Read once from the host at construction. When it is null, the expand area and the expand
     * icon are hidden.
     */
    public final ExpandAdapter renderer;
    public final DynamicListHost helper;
    public View expandIcon;//记载目录等或更多图标
    public LinearLayout dynamicLayout;//动态布局, 由于本控件要求,有多个文本构成
    public LinearLayout expandLayout;
    /**
     * Set only by the constructor that takes a listener. When it is null, the icon click handlers
     * are never installed.
     */
    public ColumnListener listener;

    public interface ColumnListener{
        /**
         * @param type 0 freeze frame icon click, 1 help icon click
         * @param itemInfo the item whose icon was clicked
         * @param infoId 哪一个item被点击了
         */
        void onIconClick(int type,DTCDiagData.ItemInfo itemInfo, long infoId);
    }

    public ColumnAdapter(View itemView, DynamicListHost helper,ColumnListener listener) {
        this(itemView,helper,true);
        this.listener = listener;
    }

    public ColumnAdapter(View itemView, DynamicListHost helper) {
        this(itemView,helper,true);
    }

    /**
     * Throws IllegalArgumentException when the host is null or the layout lacks the dynamic
     * container. The expand icon and the expand area are optional and may stay null.
     */
    public ColumnAdapter(View itemView, DynamicListHost helper, boolean multiSelect) {
        super(itemView);
        this.helper = helper;
        if (helper==null){
            throw new IllegalArgumentException("can't new DiagTextViewHodle with (helper==null)!");
        }
        renderer = helper.getSelectionHandler();
        expandIcon = itemView.findViewById(ViewIds.iv_expand_icon);
        dynamicLayout = itemView.findViewById(ViewIds.ll_diag_item_dynamic);
        if (dynamicLayout==null){
            throw new IllegalArgumentException("can't find a right layout!");
        }
        expandLayout = itemView.findViewById(ViewIds.ll_diag_item_expand);
        if (expandLayout!=null){
            // The expand area is shown up front only when a handler exists. The empty click
            // listener makes the area clickable, so taps on it are consumed and do not reach the
            // row.
            boolean visiable = helper.getSelectionHandler()!=null;
            expandLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
            if (visiable){
                expandLayout.setOnClickListener(v -> {
                    // swallow clicks on the expand area
                });
            }
        }
    }

    @Override
    public final void onBind(int position, Object item) {
        // Weights are fetched from the host on every bind, so a changed list shows on the next
        // bind. Passing false leaves out the serial-number column.
        List<Integer> dynamicList = helper.getItems();
        bindItem(item,dynamicList, position,false);
        if (renderer != null){
            // With no children the icon becomes INVISIBLE and keeps its space, rather than GONE.
            // Its activated state mirrors the expanded flag.
            int l2Count = renderer.getChildCount(position);
            boolean isExpand = renderer.isExpanded(position);
            bingExpandLayout(position, l2Count, isExpand);
            if (expandIcon != null){
                expandIcon.setVisibility(l2Count <= 0 ? View.INVISIBLE : View.VISIBLE);
                // The handler captures this bind's position, toggles it in the handler and then
                // asks the host to refresh.
                expandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (renderer!=null){
                            renderer.toggleExpand(position);
                            helper.notifyItemsChanged();
                        }
                    }
                });
                expandIcon.setActivated(isExpand);
            }
        } else {
            if (expandIcon!=null){
                expandIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hover goes to the container and to each direct column child, but not to the views nested
     * inside them.
     */
    @Override
    public void setCurrentState(boolean hover) {
        super.setCurrentState(hover);
        if (dynamicLayout==null){
            return;
        }
        dynamicLayout.setHovered(hover);
        int childCout = dynamicLayout.getChildCount();
        for (int i = 0; i < childCout; i++) {
            View v = dynamicLayout.getChildAt(i);
            if (v==null){
                continue;
            }
            v.setHovered(hover);
        }
    }

    /**
     * Example: 3 weights over 5 children removes children 3 and 4. The same 3 weights over 1 child
     * reuses child 0 and creates two new ones. A null list leaves the existing columns as they
     * are.
     */
    public void bindItem(Object itemInfo, List<Integer> dynamicList,int position,boolean multiSelect){
        if (dynamicList==null){
            return;
        }

        int k = dynamicList.size();
        int h = dynamicLayout.getChildCount();

        // drop surplus child views
        if ( k < h ){
            // If removing the range throws, the whole container is cleared and every column is
            // rebuilt below.
            try {
                dynamicLayout.removeViews(k, h-k);
            } catch (Exception e) {
                e.printStackTrace();
                dynamicLayout.removeAllViews();
            }
        }
        //multi
        if (multiSelect){
            // In multi-select mode all children are cleared and a serial-number cell is added
            // first, so column i maps to child i plus one. Position 4 shows 5.
            dynamicLayout.removeAllViews();
            dynamicLayout.setGravity(Gravity.CENTER_VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            View linearLayout = inflater.inflate(LayoutRes.diag_list_text_item_sn,null);
            TextView textView = linearLayout.findViewById(ViewIds.txt_sn_icon);
            textView.setText(""+(position+1));
            textView.setGravity(Gravity.CENTER);
            dynamicLayout.addView(linearLayout);
        }

        for (int i = 0; i < k; i++) {
            int v = dynamicList.get(i);
            View textView = multiSelect ? dynamicLayout.getChildAt(i+1) : dynamicLayout.getChildAt(i);
            // A new first column for an ItemInfo item is the icon layout, zero wide and weighted
            // by v, and a weight of zero or less hides it. Other new columns come from the host's
            // text view factory.
            if (textView==null){
                // add
                if (i==0 && itemInfo instanceof DTCDiagData.ItemInfo){
                    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                    textView = inflater.inflate(LayoutRes.item_diag_dynamic_text_list_icon_,null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (v <=0 ){
                        textView.setVisibility(View.GONE);
                    } else {
                        params.weight = v;
                    }
                    textView.setLayoutParams(params);
                } else {
                    textView = helper.createItemTextView(itemView.getContext(),v);
                }
                dynamicLayout.addView(textView);
            }
            // Reused and new children are both bound here, so visibility and weight are reapplied
            // on each bind.
            bindColumnView(i,v,textView,itemInfo);
        }
    }

    /**
     * Does nothing when the area or the handler is missing. Otherwise it clears the area on every
     * bind and adds one handler-created view for each index from 0 to l2Count minus one. The area
     * is shown only when expanded with a positive count, and is GONE otherwise.
     */
    public final void bingExpandLayout(int position, int l2Count, boolean isExpand) {
        if (expandLayout==null ||renderer==null){
            return;
        }
        expandLayout.removeAllViews();
        if (isExpand && l2Count >0){
            expandLayout.setVisibility(isExpand ? View.VISIBLE : View.GONE);
            Context context = itemView.getContext();
            for (int i = 0; i < l2Count; i++) {
                View v = renderer.createExpandView(context,null,position,i);
                expandLayout.addView(v);
            }
        } else {
            expandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only for columns whose weight is positive.
     */
    public abstract String getItemText(int index,Object itemInfo);

    /**
     * A null item leaves the column untouched. For ItemInfo items, a weight of zero or less hides
     * the column and skips both the text and the weight update.
     */
    public void bindColumnView(int index, int weight, View item,Object itemInfo) {
        if (itemInfo==null){
            return;
        }
        if (itemInfo instanceof DTCDiagData.ItemInfo){
            if (weight<=0){
                item.setVisibility(View.GONE);
            } else {
                // The icon path applies only when column 0 is a LinearLayout. Other ItemInfo
                // columns are cast to TextView.
                if (index == 0 && item instanceof LinearLayout) {
                    item.setVisibility(View.VISIBLE);
                    String text = getItemText(index, itemInfo);
                    TextView view = item.findViewById(ViewIds.dtc);
                    view.setText(text);
                    final DTCDiagData.ItemInfo info = (DTCDiagData.ItemInfo) itemInfo;
                    boolean isHelp = info.isHelp();
                    boolean isFreezeFrame = info.isFreezeFrameExist();

                    final ImageView freezeFrameIcon = item.findViewById(ViewIds.icon_freeze_frame);
                    freezeFrameIcon.setVisibility(isFreezeFrame ? View.VISIBLE : View.GONE);

                    final ImageView helpIcon = item.findViewById(ViewIds.icon_help_info);
                    helpIcon.setVisibility(isHelp ? View.VISIBLE : View.GONE);

                    // the DTC code becomes a link to a web search for it
                    int languageType = LocaleUtils.getLanguageType(LocaleUtils.getLocale(view.getContext()));
                    String toHtmlText;
                    // Language type 0 picks the Baidu search URL, and every other value picks the
                    // Google one. The HTML text replaces the plain text set above.
                    if (languageType == 0) {
                        toHtmlText = "<a href='https://www.baidu.com/s?wd="+info.getDTCId()+"'>"+info.getDTCId()+"</a>";
                    } else {
                        toHtmlText = "<a href='https://www.google.com/search?q="+info.getDTCId()+"'>"+info.getDTCId()+"</a>";
                    }
                    view.setText(Html.fromHtml(toHtmlText));
                    view.setMovementMethod(LinkMovementMethod.getInstance());

                    // The handlers look the listener up again when tapped and pass the item's id
                    // as infoId.
                    if (listener != null) {
                        freezeFrameIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getListener(ColumnAdapter.this).onIconClick(0, info, info.getId());
                            }
                        });
                        helpIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getListener(ColumnAdapter.this).onIconClick(1, info, info.getId());
                            }
                        });
                    }

                } else {
                    item.setVisibility(View.VISIBLE);
                    String text = getItemText(index, itemInfo);
                    ((TextView)item).setText(text);
                }

                // The weight is applied only when the view already carries LinearLayout
                // parameters.
                if (item.getLayoutParams()  instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                    if (params!=null){
                        params.weight = weight;
                        item.setLayoutParams(params);
                    }
                }
            }

        } else {
            // For other item types only TextView columns are bound, and their weight is written
            // back even when the column is hidden.
            if (item instanceof TextView){
                if (weight<=0){
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                    String text = getItemText(index, itemInfo);
                    ((TextView)item).setText(text);
                }

                if (item.getLayoutParams()  instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                    if (params!=null){
                        params.weight = weight;
                        item.setLayoutParams(params);
                    }
                }
            }
        }

    }

    public static ColumnListener getListener(ColumnAdapter adapter){
        return adapter.listener;
    }

    public static ExpandAdapter getRenderer(ColumnAdapter adapter){
        return adapter.renderer;
    }

    public static DynamicListHost getHelper(ColumnAdapter adapter){
        return adapter.helper;
    }
}
