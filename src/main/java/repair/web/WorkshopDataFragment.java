/*
 * Loads a fixed workshop-data address in the base web fragment, storing url before the base view
 * setup runs and hiding the vehicle title row after it.
 */
package repair.web;

import android.os.Bundle;
import android.view.View;

import com.raldarex.app.repairdata.WebBaseFragment;
import com.raldarex.foxscan.phone.R;

public class WorkshopDataFragment extends WebBaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Called after the base resume, so it repeats whenever the fragment comes back.
        showError(getString(R.string.title_workshop_data));
    }

    @Override
    public void onViewCreated(View myView, Bundle savedInstanceState) {
        this.url = "https://www.workshopdata.com/touch/site/layout/wsdLogin";
        super.onViewCreated(myView, savedInstanceState);
        vehicleTitleLayout.setVisibility(View.GONE);
    }
}
