/*
 * Shows the warranty policy layout, passes its title string to showError on each resume, and wires
 * the back button to pop the back stack when possible.
 */
package com.raldarex.app.mine;

import android.os.Bundle;
import android.view.View;

import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.fragment_mine_warranty_policy)
public class MineWarrantyPolicyFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        showError(getString(R.string.my_account_warranty_policy));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView is reassigned to the back button here rather than keeping the root view.
        contentView = view.findViewById(R.id.fb_back);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStackIfPossible();
            }
        });
    }

}
