/*
 * Shows a list of six rows and, when one is tapped, pushes a matching web fragment onto the back
 * stack. loadItems builds the rows with ids 0 to 5 in the same order as the cases in
 * onItemSelected, and every row shares one click listener. Adding or reordering a row needs the
 * matching case changed too.
 */
package com.raldarex.app.repairdata;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import repair.web.AllDataFragment;
import repair.web.AutoDatabaseFragment;
import repair.web.AutoDataFragment;
import repair.web.AutoInfoFragment;
import repair.web.WorkshopDataAuFragment;
import repair.web.WorkshopDataFragment;

import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

@ContentLayout(resId = R.layout.fragment_repair_data)
public class RepairDataListFragment extends PreferenceListFragment {

    /**
     * One listener is shared by all six rows, and it forwards the position to onItemSelected.
     */
    public PreferenceClickListener itemSelectedListener = position -> RepairDataListFragment.this.onItemSelected(position);

    /**
     * Maps a position to a fragment class. A position outside 0 to 5 pushes nothing, but the
     * method still returns true.
     */
    private boolean onItemSelected(int position) {
        switch (position) {
            case 0:
                this.pushFragmentAddToBackStack(AllDataFragment.class, true);
                break;
            case 1:
                this.pushFragmentAddToBackStack(AutoDataFragment.class, true);
                break;
            case 2:
                this.pushFragmentAddToBackStack(AutoDatabaseFragment.class, true);
                break;
            case 3:
                this.pushFragmentAddToBackStack(AutoInfoFragment.class, true);
                break;
            case 4:
                this.pushFragmentAddToBackStack(WorkshopDataFragment.class, true);
                break;
            case 5:
                this.pushFragmentAddToBackStack(WorkshopDataAuFragment.class, true);
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after super.onResume, and passes the repair-data title string to
        // showError.
        this.showError(getString(R.string.title_repair_data));
    }

    @Override
    public List loadItems() {
        ArrayList preArrayList = new ArrayList();
        // All rows use the same icon, so only the title and the id set them apart. The ids 0 to 5
        // follow the case order in onItemSelected.
        preArrayList.add(new PreferenceItem(0, R.string.title_all_data, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        preArrayList.add(new PreferenceItem(1, R.string.title_auto_data, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        preArrayList.add(new PreferenceItem(2, R.string.title_auto_database, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        preArrayList.add(new PreferenceItem(3, R.string.title_auto_info, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        preArrayList.add(new PreferenceItem(4, R.string.title_workshop_data, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        preArrayList.add(new PreferenceItem(5, R.string.title_workshop_data_au, R.drawable.icon_setting_language).setClickListener(this.itemSelectedListener));
        return preArrayList;
    }
}
