/*
 * Resolves this module's layout resource ids and root view tags to the data binding classes for
 * those layouts. The static table layoutIds turns a layout id into a case number from 1 to 30.
 * getDataBinder switches on that number, checks the root view's tag and builds the matching
 * binding. LayoutTags.tagToLayoutId maps tag strings back to layout ids for getLayoutId. Both
 * tables are filled in static initializers before any lookup, so adding or renaming a layout means
 * editing both tables and the switch together.
 */
package com.raldarex.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

import app.databinding.ActivityKeyFrequencyDetectionLayoutBinding;
import app.databinding.FragmentTestSearchVehicleBinding;
import app.databinding.ItemTpmsPopListLayoutBinding;
import app.databinding.VehicleInfoBindingImpl;
import app.databinding.TpmsReportItemBindingImpl;
import app.databinding.QrCodeBindingImpl;
import app.databinding.TpmsAutoCrateBindingImpl;
import app.databinding.TpmsReportItemBinding2;
import app.databinding.TpmsHelpBindingImpl;
import app.databinding.OneStopServerBindingImpl;
import app.databinding.ButtonBgBinding;
import app.databinding.FaultDetectionBinding2;
import app.databinding.FeedbackHomeBindingImpl;
import app.databinding.FragmentObdConnectHomeBindingImpl;
import app.databinding.StatusRetryBinding;
import app.databinding.TpmsSensorTextBinding;
import app.databinding.TpmsHelpSensorIconBindingImpl;
import app.databinding.FragmentOneStopServiceLayoutBinding;
import app.databinding.ItemTpmsNewHomeBindingImpl;
import app.databinding.BottomListBindingImpl;
import app.databinding.VciConnectBindingImpl;
import app.databinding.ItemClickDrawablePopListBindingImpl;
import app.databinding.ComplaintItemBinding;
import app.databinding.SaveReportDialogBindingImpl;
import app.databinding.DepthDetectionBindingImpl;
import app.databinding.FeedbackPhoneBindingImpl;
import app.databinding.MineFragmentBindingImpl;
import app.databinding.TpmsMainBindingImpl;
import app.databinding.ManualInputBindingImpl;
import app.databinding.TpmsReportBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every instance answers the same way from the shared static tables
 * below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to the case number used by getDataBinder; 30 is the initial
     * capacity and matches the 30 entries put below. Looking up an id that is not in the table
     * gives SparseIntArray's default of 0, which both getDataBinder overloads read as "not a
     * layout of this module".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(30);

    static {
        // Case numbers run from 1 to 30 in alphabetical order of layout name. They must stay
        // unique and above zero, because 0 is the missing-key value, and each must agree with the
        // case of the same number in the switch. For example, R.layout.fragment_tpms_main_layout
        // maps to 18, and case 18 builds TpmsMainBindingImpl.
        layoutIds.put(R.layout.activity_key_frequency_detection_layout, 1);
        layoutIds.put(R.layout.dialog_qrcode_share, 2);
        layoutIds.put(R.layout.dialog_save_tpms_report, 3);
        layoutIds.put(R.layout.fragment_data_manager_phone_layout, 4);
        layoutIds.put(R.layout.fragment_depth_detection_layout, 5);
        layoutIds.put(R.layout.fragment_fault_detection_layout_phone, 6);
        layoutIds.put(R.layout.fragment_feedback_home_layout, 7);
        layoutIds.put(R.layout.fragment_feedback_phone_layout, 8);
        layoutIds.put(R.layout.fragment_mine_layout_phone, 9);
        layoutIds.put(R.layout.fragment_obd_connect_home_layout, 10);
        layoutIds.put(R.layout.fragment_obd_connect_vehicle_layout, 11);
        layoutIds.put(R.layout.fragment_one_stop_server_home_layout, 12);
        layoutIds.put(R.layout.fragment_one_stop_service_layout, 13);
        layoutIds.put(R.layout.fragment_test_search_vehicle, 14);
        layoutIds.put(R.layout.fragment_test_update_info, 15);
        layoutIds.put(R.layout.fragment_tpms_auto_crate_layout, 16);
        layoutIds.put(R.layout.fragment_tpms_help_layout, 17);
        layoutIds.put(R.layout.fragment_tpms_main_layout, 18);
        layoutIds.put(R.layout.fragment_tpms_manually_input, 19);
        layoutIds.put(R.layout.fragment_tpms_report_layout, 20);
        layoutIds.put(R.layout.fragment_ts_new_home_layout, 21);
        layoutIds.put(R.layout.fragment_vci_connect_layout, 22);
        layoutIds.put(R.layout.item_click_drawable_pop_list_layout, 23);
        layoutIds.put(R.layout.item_feedback_home_phone_layout, 24);
        layoutIds.put(R.layout.item_tpms_help_sensor_icon_layout, 25);
        layoutIds.put(R.layout.item_tpms_new_home_layout, 26);
        layoutIds.put(R.layout.item_tpms_pop_list_layout, 27);
        layoutIds.put(R.layout.item_tpms_report_header_layout, 28);
        layoutIds.put(R.layout.item_tpms_report_layout, 29);
        // The highest number in use; a new layout would take 31 here, and needs a matching case
        // and a LayoutTags key.
        layoutIds.put(R.layout.layout_one_stop_server_window, 30);
    }

    /**
     * Returns the mappers of the modules this one depends on, so that layouts and bindings
     * declared in those modules can be resolved alongside the ones here.
     */
    @Override
    public List collectDependencies() {
        // A new list is built on every call; the capacity of 4 matches the four mappers added
        // below.
        ArrayList result = new ArrayList(4);
        // The first mapper comes from the data binding library's base adapters package; the other
        // three belong to the app's own packages.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.raldarex.businesslib.DataBinderMapperImpl());
        result.add(new com.raldarex.foxscan.phone.mine.DataBinderMapperImpl());
        result.add(new com.raldarex.updatemodule.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one root view inflated from layoutId. It returns null when the id is
     * not one of this module's 30 layouts, and throws when the view has no tag or has a tag that
     * does not belong to the requested layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        // An unknown id yields 0 here rather than an exception, which sends control straight to
        // the final return of null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is only read after the id is known to belong here, so views from other
            // modules' layouts never reach the tag checks.
            final Object tag = view.getTag();
            // A tagless root cannot be matched to a layout, so the method fails with a generic
            // RuntimeException instead of guessing.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case follows one pattern: compare the tag with the single string its layout
            // carries, construct the binding on a match, and otherwise throw with the received tag
            // in the message. equals is called on the string constant, so a tag that is not a
            // String simply fails to match and ends in IllegalArgumentException.
            switch (localizedLayoutId) {
                // Example: R.layout.activity_key_frequency_detection_layout gives case 1. A root
                // view tagged "layout/activity_key_frequency_detection_layout_0" yields an
                // ActivityKeyFrequencyDetectionLayoutBinding, while the same view tagged for any
                // other layout throws.
                case 1: {
                    if ("layout/activity_key_frequency_detection_layout_0".equals(tag)) {
                        return new ActivityKeyFrequencyDetectionLayoutBinding(mapper, view);
                    }
                    // The message names the layout that was expected and the tag that was actually
                    // found, which points to a view inflated from a different layout than the id
                    // passed in.
                    throw new IllegalArgumentException("The tag for activity_key_frequency_detection_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/dialog_qrcode_share_0".equals(tag)) {
                        return new QrCodeBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_qrcode_share is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/dialog_save_tpms_report_0".equals(tag)) {
                        return new SaveReportDialogBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_save_tpms_report is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_data_manager_phone_layout_0".equals(tag)) {
                        // Here and in several cases below, the binding class does not share the
                        // layout's name. Only this switch ties the two together, so renaming
                        // either one means updating this case.
                        return new ButtonBgBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_data_manager_phone_layout is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/fragment_depth_detection_layout_0".equals(tag)) {
                        return new DepthDetectionBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_depth_detection_layout is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/fragment_fault_detection_layout_phone_0".equals(tag)) {
                        return new FaultDetectionBinding2(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fault_detection_layout_phone is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_feedback_home_layout_0".equals(tag)) {
                        return new FeedbackHomeBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_feedback_home_layout is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_feedback_phone_layout_0".equals(tag)) {
                        return new FeedbackPhoneBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_feedback_phone_layout is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_mine_layout_phone_0".equals(tag)) {
                        return new MineFragmentBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_layout_phone is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_obd_connect_home_layout_0".equals(tag)) {
                        return new FragmentObdConnectHomeBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_obd_connect_home_layout is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/fragment_obd_connect_vehicle_layout_0".equals(tag)) {
                        // The same applies here: case 11 pairs fragment_obd_connect_vehicle_layout
                        // with StatusRetryBinding, and only this line joins them.
                        return new StatusRetryBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_obd_connect_vehicle_layout is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_one_stop_server_home_layout_0".equals(tag)) {
                        // Case 12 pairs fragment_one_stop_server_home_layout with
                        // TpmsSensorTextBinding, and case 30 pairs layout_one_stop_server_window
                        // with OneStopServerBindingImpl; these two must not be swapped when the
                        // switch is edited.
                        return new TpmsSensorTextBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_one_stop_server_home_layout is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/fragment_one_stop_service_layout_0".equals(tag)) {
                        return new FragmentOneStopServiceLayoutBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_one_stop_service_layout is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/fragment_test_search_vehicle_0".equals(tag)) {
                        return new FragmentTestSearchVehicleBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_test_search_vehicle is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/fragment_test_update_info_0".equals(tag)) {
                        return new VehicleInfoBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_test_update_info is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/fragment_tpms_auto_crate_layout_0".equals(tag)) {
                        return new TpmsAutoCrateBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tpms_auto_crate_layout is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/fragment_tpms_help_layout_0".equals(tag)) {
                        return new TpmsHelpBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tpms_help_layout is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/fragment_tpms_main_layout_0".equals(tag)) {
                        return new TpmsMainBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tpms_main_layout is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/fragment_tpms_manually_input_0".equals(tag)) {
                        return new ManualInputBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tpms_manually_input is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/fragment_tpms_report_layout_0".equals(tag)) {
                        return new TpmsReportBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tpms_report_layout is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/fragment_ts_new_home_layout_0".equals(tag)) {
                        return new BottomListBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ts_new_home_layout is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/fragment_vci_connect_layout_0".equals(tag)) {
                        return new VciConnectBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_vci_connect_layout is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/item_click_drawable_pop_list_layout_0".equals(tag)) {
                        return new ItemClickDrawablePopListBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_click_drawable_pop_list_layout is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/item_feedback_home_phone_layout_0".equals(tag)) {
                        return new ComplaintItemBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_feedback_home_phone_layout is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/item_tpms_help_sensor_icon_layout_0".equals(tag)) {
                        return new TpmsHelpSensorIconBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tpms_help_sensor_icon_layout is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/item_tpms_new_home_layout_0".equals(tag)) {
                        return new ItemTpmsNewHomeBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tpms_new_home_layout is invalid. Received: " + tag);
                }
                case 27: {
                    if ("layout/item_tpms_pop_list_layout_0".equals(tag)) {
                        return new ItemTpmsPopListLayoutBinding(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tpms_pop_list_layout is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/item_tpms_report_header_layout_0".equals(tag)) {
                        return new TpmsReportItemBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tpms_report_header_layout is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/item_tpms_report_layout_0".equals(tag)) {
                        return new TpmsReportItemBinding2(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tpms_report_layout is invalid. Received: " + tag);
                }
                // This is the last case. Any number stored in layoutIds without a case here would
                // fall through the switch and return null without checking the tag.
                case 30: {
                    if ("layout/layout_one_stop_server_window_0".equals(tag)) {
                        return new OneStopServerBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_stop_server_window is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from layoutIds, because every stored number from 1 to 30 has
        // a case that either returns or throws.
        return null;
    }

    /**
     * Overload for bindings whose layout has several root views. A null or empty array returns
     * null before any table lookup, so views[0] below is always present.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same lookup as the single-view overload; an unknown id gives 0 and skips the
        // tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; the tags of the other views in the array are
            // not read.
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path of this overload ends here with null; for a known layout, the tag check above
        // is its only other effect.
        return null;
    }

    /**
     * Reverse lookup from a root view tag to a layout resource id. For example,
     * "layout/fragment_tpms_help_layout_0" returns R.layout.fragment_tpms_help_layout, while
     * "layout/fragment_tpms_help_layout_1" or any unlisted string returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // This returns early; no null key is ever put into the map, so the lookup would also have
        // ended in 0.
        if (tag == null) {
            return 0;
        }
        // The raw HashMap hands back Object. Each stored value is an R.layout int boxed to Integer
        // when it was put, so the cast holds for every entry.
        Integer tmpVal = (Integer) LayoutTags.tagToLayoutId.get(tag);
        // Unboxing a missing value would throw NullPointerException, so an absent tag is turned
        // into 0 explicitly. That is the same "unknown" value used elsewhere in this class.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Abstract, with only static members, so it is never instantiated and serves only as a holder.
     * Its initializer runs on first access to tagToLayoutId, which here comes from getLayoutId.
     */
    public static abstract class LayoutTags {
        /**
         * Keys are exactly the tag strings tested in getDataBinder, one per layout, 30 in all.
         * Each key must match its case's string character for character, or getLayoutId and
         * getDataBinder will disagree about the same view.
         */
        public static final HashMap tagToLayoutId = new HashMap<>(30);

        static {
            // Every key ends in "_0", the same suffix the switch compares against. A tag with any
            // other suffix is absent from this map and makes getLayoutId return 0.
            tagToLayoutId.put("layout/activity_key_frequency_detection_layout_0", R.layout.activity_key_frequency_detection_layout);
            tagToLayoutId.put("layout/dialog_qrcode_share_0", R.layout.dialog_qrcode_share);
            tagToLayoutId.put("layout/dialog_save_tpms_report_0", R.layout.dialog_save_tpms_report);
            tagToLayoutId.put("layout/fragment_data_manager_phone_layout_0", R.layout.fragment_data_manager_phone_layout);
            tagToLayoutId.put("layout/fragment_depth_detection_layout_0", R.layout.fragment_depth_detection_layout);
            tagToLayoutId.put("layout/fragment_fault_detection_layout_phone_0", R.layout.fragment_fault_detection_layout_phone);
            tagToLayoutId.put("layout/fragment_feedback_home_layout_0", R.layout.fragment_feedback_home_layout);
            tagToLayoutId.put("layout/fragment_feedback_phone_layout_0", R.layout.fragment_feedback_phone_layout);
            tagToLayoutId.put("layout/fragment_mine_layout_phone_0", R.layout.fragment_mine_layout_phone);
            tagToLayoutId.put("layout/fragment_obd_connect_home_layout_0", R.layout.fragment_obd_connect_home_layout);
            tagToLayoutId.put("layout/fragment_obd_connect_vehicle_layout_0", R.layout.fragment_obd_connect_vehicle_layout);
            tagToLayoutId.put("layout/fragment_one_stop_server_home_layout_0", R.layout.fragment_one_stop_server_home_layout);
            tagToLayoutId.put("layout/fragment_one_stop_service_layout_0", R.layout.fragment_one_stop_service_layout);
            tagToLayoutId.put("layout/fragment_test_search_vehicle_0", R.layout.fragment_test_search_vehicle);
            tagToLayoutId.put("layout/fragment_test_update_info_0", R.layout.fragment_test_update_info);
            tagToLayoutId.put("layout/fragment_tpms_auto_crate_layout_0", R.layout.fragment_tpms_auto_crate_layout);
            tagToLayoutId.put("layout/fragment_tpms_help_layout_0", R.layout.fragment_tpms_help_layout);
            tagToLayoutId.put("layout/fragment_tpms_main_layout_0", R.layout.fragment_tpms_main_layout);
            tagToLayoutId.put("layout/fragment_tpms_manually_input_0", R.layout.fragment_tpms_manually_input);
            tagToLayoutId.put("layout/fragment_tpms_report_layout_0", R.layout.fragment_tpms_report_layout);
            tagToLayoutId.put("layout/fragment_ts_new_home_layout_0", R.layout.fragment_ts_new_home_layout);
            tagToLayoutId.put("layout/fragment_vci_connect_layout_0", R.layout.fragment_vci_connect_layout);
            tagToLayoutId.put("layout/item_click_drawable_pop_list_layout_0", R.layout.item_click_drawable_pop_list_layout);
            tagToLayoutId.put("layout/item_feedback_home_phone_layout_0", R.layout.item_feedback_home_phone_layout);
            tagToLayoutId.put("layout/item_tpms_help_sensor_icon_layout_0", R.layout.item_tpms_help_sensor_icon_layout);
            tagToLayoutId.put("layout/item_tpms_new_home_layout_0", R.layout.item_tpms_new_home_layout);
            tagToLayoutId.put("layout/item_tpms_pop_list_layout_0", R.layout.item_tpms_pop_list_layout);
            tagToLayoutId.put("layout/item_tpms_report_header_layout_0", R.layout.item_tpms_report_header_layout);
            tagToLayoutId.put("layout/item_tpms_report_layout_0", R.layout.item_tpms_report_layout);
            // This is the final entry. The map covers the same 30 layouts as layoutIds, so an id
            // missing from one table is missing from the other.
            tagToLayoutId.put("layout/layout_one_stop_server_window_0", R.layout.layout_one_stop_server_window);
        }
    }
}
