/*
 * Lists DTC entries in three columns (id, status, description), each row with optional help and
 * freeze-frame icons. The view holder fills the columns and turns the id into a web-search link,
 * choosing the search site from the locale's language type. Clicks on the icons and on their
 * container are passed to the owning DTCFragment. Stable item ids come from each entry's getId,
 * with a fallback to the base class for out-of-range positions.
 */
package app.diag.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import app.diag.ColumnAdapter.ColumnListener;
import app.list.DynamicListAdapter;
import app.list.DynamicListHost;

import com.raldarex.app.diag.fragments.DTCFragment;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

/**
 * 显示DTC列表
 */
public class DtcListAdapter extends DynamicListAdapter {

    /**
     * 事件传递对象
     */
    public ColumnListener listener;
    /**
     * 所属的DTC页面
     */
    public DTCFragment fragment;

    /**
     * The listener must be stored here, because each DtcViewHolder passes
     * DtcListAdapter.this.listener to its super constructor when it is created.
     */
    public DtcListAdapter(RecyclerView recyclerView, DTCFragment fragment, ColumnListener listener) {
        super(recyclerView);

        this.fragment = fragment;
        this.listener = listener;
        attachGestureListener(recyclerView);
        // 设置item布局模版
        setLayoutResId(R.layout.item_diag_dynamic_text_list_icon);
    }

    @Override
    public ColumnAdapter createViewHolder(View itemView, int viewType) {
        // Every view type gets the same DtcViewHolder.
        return new DtcViewHolder(itemView, this);
    }

    /**
     * DTC列表的Item
     */
    public class DtcViewHolder extends ColumnAdapter {
        /**
         * 帮助信息
         */
        public ImageView helpIcon;
        /**
         * 冻结帧信息
         */
        public ImageView freezeIcon;
        /**
         * 帮助和冻结帧信息的layout
         */
        public LinearLayout freezeHelpContent;

        /**
         * helpIcon and freezeIcon are null-checked in bindActions, but freezeHelpContent is used
         * without a check. The row layout must therefore contain ll_freeze_help_content.
         */
        public DtcViewHolder(View itemView, DynamicListHost listHost) {
            super(itemView, listHost, DtcListAdapter.this.listener);
            helpIcon = itemView.findViewById(R.id.icon_help_info);
            freezeIcon = itemView.findViewById(R.id.icon_freeze_frame);
            freezeHelpContent = itemView.findViewById(R.id.ll_freeze_help_content);

        }

        @Override
        public String getItemText(int column, Object item) {
            final DTCDiagData.ItemInfo itemInfo = (DTCDiagData.ItemInfo) item;
            return getColumnTextFor(column, itemInfo);
        }

        @Override
        public void bindColumnView(int column, int index, View columnView, Object item) {
            final DTCDiagData.ItemInfo itemInfo = (DTCDiagData.ItemInfo) item;
            bindColumnDetail(column, index, columnView, itemInfo);
        }

        @Override
        public void bindItem(Object item, List payloads, int position, boolean selected) {
            final DTCDiagData.ItemInfo itemInfo = (DTCDiagData.ItemInfo) item;
            bindActions(itemInfo, payloads, position, selected);
        }

        /**
         * Column 0 is the DTC id, 1 the status and 2 the description. A null item or any other
         * column yields an empty string.
         */
        public String getColumnTextFor(int column, DTCDiagData.ItemInfo item) {
            if (item == null) {
                return "";
            }
            switch (column) {
                case 0:
                    return item.getDTCId();
                case 1:
                    return item.getStatus();
                case 2:
                    return item.getDesc();
                default:
                    break;
            }
            return "";
        }

        /**
         * When the column-0 view is the icon container itself, its first child is tagged before
         * the base binding runs.
         */
        public void bindColumnDetail(int column, int index, View columnView, DTCDiagData.ItemInfo item) {
            // 为id列添加保留原文的标记
            if (column == 0 && columnView instanceof LinearLayout && columnView.getId() == R.id.ll_freeze_help_content) {
                ((LinearLayout) columnView).getChildAt(0).setTag("ML-TRANSLATE-KEEP");
            }

            // The base binding runs first. For column 0 its plain text is then replaced by the
            // link built below.
            super.bindColumnView(column, index, columnView, item);
            if (column == 0 && columnView instanceof TextView) {
                TextView dtcValueView = ((TextView) columnView);
                // 转义DTC编号，避免破坏链接的HTML
                String dtcId = String.valueOf(item.getDTCId());
                // The id is URI-encoded for the query string and then HTML-escaped so it cannot
                // close the quoted href. The visible text is only HTML-escaped. For example, "P0
                // 1" becomes "P0%201" in the link. A null id becomes "null" through
                // String.valueOf.
                String linkId = TextUtils.htmlEncode(Uri.encode(dtcId));
                String textId = TextUtils.htmlEncode(dtcId);
                // Language type 0 selects a Baidu search URL, and every other type selects Google
                // search.
                String dTCString = LocaleUtils.getLanguageType(LocaleUtils.getLocale(dtcValueView.getContext())) == 0 ? "<a href='https://www.baidu.com/s?wd=" + linkId + "'>" + textId + "</a>" :
                        "<a href='https://www.google.com/search?q=" + linkId + "'>" + textId + "</a>";
                // Html.fromHtml turns the anchor into a clickable span. LinkMovementMethod is
                // needed for taps on that span to open the link.
                dtcValueView.setText(Html.fromHtml(dTCString));
                dtcValueView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        /**
         * The selected argument is ignored, because the base bindItem always receives false. A
         * null item hides both icons. The icons and the container all get listeners that dispatch
         * on the view id.
         */
        public void bindActions(DTCDiagData.ItemInfo item, List payloads, int position, boolean selected) {
            super.bindItem(item, payloads, position, false);

            boolean isHelp, isFreezeFrameExist;

            isHelp = item != null ? item.isHelp() : false;
            isFreezeFrameExist = item != null ? item.isFreezeFrameExist() : false;

            if (helpIcon != null) {
                helpIcon.setVisibility(isHelp ? View.VISIBLE : View.GONE);
                helpIcon.setOnClickListener(createItemClickListener(item, position));
            }
            if (freezeIcon != null) {
                freezeIcon.setVisibility(isFreezeFrameExist ? View.VISIBLE : View.GONE);
                freezeIcon.setOnClickListener(createItemClickListener(item, position));
            }

            // The container listener is set unconditionally, even when both icons are hidden.
            freezeHelpContent.setOnClickListener(createItemClickListener(item, position));
        }
    }

    /**
     * 点击帮助、冻结帧图标及其所在布局的事件
     */
    public final View.OnClickListener createItemClickListener(final DTCDiagData.ItemInfo item, final int position) {
        // Help and freeze-frame clicks re-read the item at the captured position to get its id,
        // but pass the item captured at bind time. If the list changed since binding, these two
        // can differ. A container click enables the fragment's buttons from that item's help and
        // freeze-frame flags.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                DTCDiagData.ItemInfo info;
                if (id == R.id.icon_help_info) {
                    // 帮助信息
                    info = (DTCDiagData.ItemInfo) getItem(position);
                    fragment.showHelp(item, info.getId());
                } else if (id == R.id.icon_freeze_frame) {
                    // 冻结帧信息
                    info = (DTCDiagData.ItemInfo) getItem(position);
                    fragment.showFreezeFrame(item, info.getId());
                } else if (id == R.id.ll_freeze_help_content) {
                    fragment.setButtonsEnabled(item.isHelp(), item.isFreezeFrameExist());
                }
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // In-range positions use the entry's own id. Anything else falls back to the base class.
        if (items != null && position >= 0 && position < items.size()) {
            DTCDiagData.ItemInfo info = (DTCDiagData.ItemInfo) items.get(position);
            return info.getId();
        }
        return super.getItemId(position);
    }
}
