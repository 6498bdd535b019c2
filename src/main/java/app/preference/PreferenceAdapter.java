/*
 * Binds a list of PreferenceItem rows into a RecyclerView, choosing the layout and holder from
 * each item's type. Type 1 gets the radio layout with IconViewHolder, 2 the switch layout with
 * SwitchViewHolder, 3 the numbered layout with VinViewHolder, and 0 the common layout with
 * PreferenceViewHolder. getItemViewType, inflateItemView and createViewHolder each spell out these
 * numbers separately, so a new type must be added to all three. Each holder's onBind casts the
 * item to PreferenceItem and calls bind, which treats an iconRes of -1 as no icon and sends taps
 * and toggles back to the item's own listeners.
 */
package app.preference;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.AbstractRecyclerAdapter;

import cn.bingoogolapple.badgeview.BGABadgeView;

import com.bumptech.glide.Glide;
import com.raldarex.basecommuilib.DrawableRes;
import com.raldarex.basecommuilib.IdRes;
import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.ImageLoader;

import viewholder.BaseViewHolder2;

public class PreferenceAdapter extends AbstractRecyclerAdapter {
    public PreferenceAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new IconViewHolder(view);
        }
        if (viewType == 2) {
            return new SwitchViewHolder(view);
        }
        if (viewType == 3) {
            return new VinViewHolder(view);
        }
        // Any type other than 1, 2 or 3, including 0, gets the common holder. inflateItemView
        // gives its own layout only to type 0 and hands every other unknown type to the base
        // class.
        return new PreferenceViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // When the item exists, its own id is used, so an id follows the item rather than its
        // position in the list.
        PreferenceItem item = (PreferenceItem) getItem(position);
        if (item != null) {
            return item.getId();
        }
        // A null item falls back to the base class's id for that position.
        return super.getItemId(position);
    }

    @Override
    public View inflateItemView(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_preference_radio, viewGroup, false);
        } else if (viewType == 2) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_preference_switch, viewGroup, false);
        } else {
            if (viewType == 3) {
                return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_preference_common_vin, viewGroup, false);
            }
            if (viewType == 0) {
                return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.item_preference_common, viewGroup, false);
            }
            // Types outside 0–3 are inflated by the base adapter.
            return super.inflateItemView(viewGroup, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        PreferenceItem item = (PreferenceItem) getItem(position);
        if (item != null) {
            return item.getType();
        }
        // A null item is treated as the common type 0.
        return 0;
    }

    /**
     * Holder for radio rows: an icon, a label, and a selection mark that onSelected shows or
     * hides.
     */
    public static class IconViewHolder extends BaseViewHolder2 {
        public final ImageView icon;
        public final TextView label;
        public final ImageView selectedIcon;

        public IconViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(IdRes.image_icon);
            this.selectedIcon = view.findViewById(IdRes.iv_selected);
            this.label = view.findViewById(IdRes.tv_label);
            ApplicationUtil.resetLimitFontSize(view.getContext(), 1.3f, this.label);
        }

        /**
         * A null item leaves the row exactly as it was last bound.
         */
        public void bind(int position, PreferenceItem preferenceItem) {
            if (preferenceItem != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("onBindViewHolder: data.getIconRes() = ");
                sb.append(preferenceItem.getIconRes());
                // -1 is the no-icon marker set by PreferenceItem's two-argument constructor. In
                // that case the icon is removed from the layout with GONE.
                if (preferenceItem.getIconRes() != -1) {
                    // Glide loads the drawable by resource id and centre-crops it into the view.
                    Glide.with(this.icon).load(Integer.valueOf(preferenceItem.getIconRes())).centerCrop().into(this.icon);
                    this.icon.setVisibility(View.VISIBLE);
                } else {
                    this.icon.setVisibility(View.GONE);
                }
                // getLabelRes returns a string resource id, so setText(int) looks up the text.
                this.label.setText(preferenceItem.getLabelRes());
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (PreferenceItem) item);
        }

        @Override
        public void onSelected(boolean selected) {
            super.onSelected(selected);
            StringBuilder sb = new StringBuilder();
            sb.append("onSelected: ");
            sb.append(selected);
            sb.append("imageViewSelected=");
            sb.append(this.selectedIcon != null);
            ImageView imageView = this.selectedIcon;
            if (imageView != null) {
                // INVISIBLE, not GONE, so the row layout does not shift when selection
                // changes.
                imageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Holder for switch rows. The switch itself is wired up only when the item is a
     * SwitchPreference.
     */
    public static class SwitchViewHolder extends BaseViewHolder2 {
        public final ImageView icon;
        public final TextView label;
        public final Switch toggle;

        public SwitchViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(IdRes.image_icon);
            this.toggle = view.findViewById(IdRes.switch_toggle);
            this.label = view.findViewById(IdRes.tv_label);
            ApplicationUtil.resetLimitFontSize(view.getContext(), 1.3f, this.label);
        }

        /**
         * Binds the icon, label and switch in that order. A null item changes nothing.
         */
        public void bind(int position, final PreferenceItem preferenceItem) {
            if (preferenceItem != null) {
                if (preferenceItem.getIconRes() != -1) {
                    // Loads the icon through ImageLoader with a 0.0 rounding argument, unlike the
                    // Glide path used by the other holders.
                    ImageLoader.loadRoundedImage(this.icon.getContext(), preferenceItem.getIconRes(), this.icon, 0.0f);
                    this.icon.setVisibility(View.VISIBLE);
                } else {
                    this.icon.setVisibility(View.GONE);
                }
                this.label.setText(preferenceItem.getLabelRes());
                // Only a SwitchPreference supplies a checked state and a toggle listener.
                if (preferenceItem instanceof SwitchPreference) {
                    Switch toggleSwitch = this.toggle;
                    if (toggleSwitch != null) {
                        // The listener from an earlier row is cleared before the checked state is
                        // set, so this change reaches no item.
                        toggleSwitch.setOnCheckedChangeListener(null);
                        toggleSwitch.setChecked(((SwitchPreference) preferenceItem).isChecked());
                        // A user toggle sends the new state to the item's toggle listener. The
                        // item's stored checked flag is not changed here, so a rebind shows
                        // whatever setChecked last stored.
                        this.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override // android.widget.CompoundButton.OnCheckedChangeListener
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                ((SwitchPreference) preferenceItem).dispatchToggle(isChecked);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (PreferenceItem) item);
        }
    }

    /**
     * Holder for numbered rows: a 1-based serial number, a label, an optional background icon and
     * a click on the whole row.
     */
    public static class VinViewHolder extends BaseViewHolder2 {
        public final ImageView icon;
        public final View llItemVin;
        public final TextView serialNumber;
        public final TextView label;

        public VinViewHolder(View view) {
            super(view);
            this.llItemVin = view.findViewById(IdRes.ll_item_vin);
            this.serialNumber = view.findViewById(IdRes.txt_sn);
            this.label = view.findViewById(IdRes.tv_label);
            this.icon = view.findViewById(IdRes.iv_icon);
            ApplicationUtil.resetLimitFontSize(view.getContext(), 1.3f, this.label);
        }

        /**
         * The serial number comes from the adapter position, not from the item, so it renumbers
         * whenever rows move.
         */
        public void bind(int position, final PreferenceItem preferenceItem) {
            if (preferenceItem != null) {
                // Position is 0-based, so the first row shows "1" and the fifth shows "5".
                this.serialNumber.setText((position + 1) + "");
                this.label.setText(preferenceItem.getLabelRes());
                // Each bind sets a new click listener in place of the old one, so a recycled row
                // calls the item it now shows.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        preferenceItem.performClick();
                    }
                });
                if (preferenceItem.getIconRes() != -1) {
                    this.icon.setVisibility(View.VISIBLE);
                    // The icon is set as the view's background rather than its image content, so
                    // it is stretched to the view's bounds.
                    this.icon.setBackgroundResource(preferenceItem.getIconRes());
                    return;
                }
                this.icon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (PreferenceItem) item);
        }
    }

    /**
     * Holder for common rows, with optional trailing text, an icon, a badge and a click on the
     * whole row.
     */
    public static class PreferenceViewHolder extends BaseViewHolder2 {
        public final BGABadgeView badgeView;
        public final ImageView icon;
        public final TextView label;
        public final TextView lastText;
        public final TextView lastTextLanguage;

        public PreferenceViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(IdRes.image_icon);
            this.label = view.findViewById(IdRes.tv_label);
            this.lastText = view.findViewById(IdRes.tv_last_text);
            this.lastTextLanguage = view.findViewById(IdRes.tv_last_text_lan);
            this.badgeView = view.findViewById(IdRes.badgeView);
            ApplicationUtil.resetLimitFontSize(view.getContext(), 1.3f, this.label, this.lastText);
        }

        /**
         * Sets trailing text, icon, badge, label and click handling. Each branch sets visibility
         * both ways, so a recycled row keeps nothing from its earlier item.
         */
        public void bind(int position, final PreferenceItem preferenceItem) {
            if (preferenceItem != null) {
                String lastText = preferenceItem.getLastText();
                // Null or empty trailing text hides both trailing views.
                if (!TextUtils.isEmpty(lastText)) {
                    // Rows whose icon is the language setting icon show the trailing text in a
                    // separate view. The other trailing view is hidden, so only one of them is
                    // ever visible.
                    if (preferenceItem.getIconRes() == DrawableRes.icon_setting_language) {
                        this.lastText.setVisibility(View.GONE);
                        this.lastTextLanguage.setVisibility(View.VISIBLE);
                        this.lastTextLanguage.setText(lastText);
                    } else {
                        this.lastTextLanguage.setVisibility(View.GONE);
                        this.lastText.setVisibility(View.VISIBLE);
                        this.lastText.setText(lastText);
                    }
                } else {
                    this.lastText.setVisibility(View.GONE);
                    this.lastTextLanguage.setVisibility(View.GONE);
                }
                if (preferenceItem.getIconRes() != -1) {
                    Glide.with(this.icon).load(Integer.valueOf(preferenceItem.getIconRes())).into(this.icon);
                    this.icon.setVisibility(View.VISIBLE);
                } else {
                    this.icon.setVisibility(View.GONE);
                }
                // The badge view is looked up by id and can be null. The badge bitmap is decoded
                // from resources each time a badged row is bound.
                if (preferenceItem.isShowBadge()) {
                    BGABadgeView bGABadgeView = this.badgeView;
                    if (bGABadgeView != null) {
                        bGABadgeView.showDrawableBadge(BitmapFactory.decodeResource(bGABadgeView.getResources(), DrawableRes.icon_new));
                    }
                    BGABadgeView bGABadgeView2 = this.badgeView;
                    if (bGABadgeView2 != null) {
                        bGABadgeView2.setVisibility(View.VISIBLE);
                    }
                } else {
                    BGABadgeView bGABadgeView3 = this.badgeView;
                    if (bGABadgeView3 != null) {
                        bGABadgeView3.setVisibility(View.GONE);
                    }
                }
                this.label.setText(preferenceItem.getLabelRes());
                // As in the numbered rows, the listener is replaced on each bind so a tap reaches
                // the item currently shown.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        preferenceItem.performClick();
                    }
                });
            }
        }

        @Override
        public void onBind(int position, Object item) {
            bind(position, (PreferenceItem) item);
        }
    }
}
