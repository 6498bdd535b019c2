/*
 * Hosts DataStreamDetailsFragment in an activity reached through ARouter path
 * "/app/DataStreamDetailsActivity". initView injects the DataStreamRouterBean passed as the
 * "itemInfo" extra, sets the title, and adds a new fragment into the container with that bean as
 * its argument.
 */
package com.raldarex.app.diag

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.app.diag.beans.DataStreamRouterBean
import com.raldarex.app.diag.fragments.DataStreamDetailsFragment
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R

@Route(path = "/app/DataStreamDetailsActivity")
class DataStreamDetailsActivity : BasePhoneActivity() {
    @JvmField
    @Autowired(name = "itemInfo")
    var itemInfo: DataStreamRouterBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_datastream_details
    }

    override fun initView(view: View) {
        //Inject @Autowired fields with ARouter
        ARouter.getInstance().inject(this)
        setBBTitle(R.string.data_stream_detail)
        if (itemInfo == null) {
            finish()
        }
        val dataStreamDetailsFragment = DataStreamDetailsFragment()
        val bundle = Bundle()
        // The bean is handed on under the same "itemInfo" key it arrived with.
        bundle.putSerializable("itemInfo", itemInfo)
        dataStreamDetailsFragment.setArguments(bundle)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, dataStreamDetailsFragment).commit()
    }

}
