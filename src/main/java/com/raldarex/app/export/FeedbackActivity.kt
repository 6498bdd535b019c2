/*
 * Feedback screen on the phone layout that shows an empty title and routes the back control
 * through the activity's back dispatcher, so it behaves like the system back button.
 */
package com.raldarex.app.export

import android.view.View
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R

class FeedbackActivity : BasePhoneActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_phone_layout
    }

    override fun initView(view: View) {
        setBBTitle("")
        addBcakClClick(object : BasePhoneActivity.BackClickListener {
            override fun onClick() {
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }
}
