/*
 * Hosts the feedback screen inside a navigation container. The back control first walks back
 * through the container's navigation stack and closes the activity only when nothing is left to
 * pop. onCreate styles the system bars.
 */
package com.raldarex.foxscan.phone.module.mine

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/phoneapp/FeedbackPhoneActivity")
class FeedbackPhoneActivity : BasePhoneActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_phone_layout
    }

    override fun initView(view: View) {
        addBcakClClick(object : BasePhoneActivity.BackClickListener {
            override fun onClick() {
                val navController =
                    androidx.navigation.Navigation.findNavController(this@FeedbackPhoneActivity, R.id.fragment_container_view)
                // navigateUp returns false when the container is already at its start destination,
                // so finish is reached only from the first screen.
                if (!navController.navigateUp()) {
                    finish()
                }
            }
        })

        baseRootLayoutLlBackgroundResource(R.drawable.icon_bg_phone_1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars are made transparent, and the navigation bar is then painted white with dark
        // icons so the icons stay visible. statusView serves as the status bar spacer.
        ImmersionBar.with(this, false).transparentStatusBar()
            .statusBarView(statusView).transparentNavigationBar().navigationBarColor("#FFFFFF").navigationBarDarkIcon(true).init()
    }

}
