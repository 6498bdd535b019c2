/*
 * Opens a fixed regional workshop-data address in the base web fragment: url is set before
 * super.onViewCreated runs, and the vehicle title row is hidden once it returns.
 */
package repair.web;

import android.os.Bundle;
import android.view.View;

import com.raldarex.app.repairdata.WebBaseFragment;
import com.raldarex.foxscan.phone.R;

public class WorkshopDataAuFragment extends WebBaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume each time the fragment resumes, not only on first display.
        showError(getString(R.string.title_workshop_data_au));
    }

    @Override
    public void onViewCreated(View myView, Bundle savedInstanceState) {
        this.url = "https://www.workshopdata.com.au/site/layout/wsdLogin";
        super.onViewCreated(myView, savedInstanceState);
        vehicleTitleLayout.setVisibility(View.GONE);
    }
}
