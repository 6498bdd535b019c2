/*
 * Shows a data-management screen whose three buttons each push a different fragment onto the back
 * stack, with the back-stack flag set to true. onViewCreated binds the layout and hands clickProxy
 * to it as updateAction. clickProxy checks the shared clickFilter before it dispatches on the view
 * id. onResume passes the screen's title string to showError every time the fragment resumes.
 */
package com.raldarex.foxscan.phone.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.raldarex.app.datamanager.PDFListFragment
import com.raldarex.app.feedback.FeedbackRecordMainFragment
import com.raldarex.app.report.DiagReportMainFragment_NEW
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.foxscan.phone.R
import app.databinding.DataManagerPhoneBinding

@TitleLayout(type = 0)
@ContentLayout(resId = R.layout.fragment_data_manager_phone_layout)
class DataManagerFragment : BaseFragment() {

    /**
     * This lambda reads clickFilter even though clickFilter is declared further down. That works
     * because the lambda only runs when a click arrives, and by then construction has finished.
     */
    val clickProxy: (View) -> Unit = clickProxy@{ view ->
        if (clickFilter.isLimitReached()) return@clickProxy

        // A click from any view id not listed here does nothing.
        when (view.id) {
            R.id.btn_data_record -> {
                pushFragmentAddToBackStack(
                    FeedbackRecordMainFragment::class.java,
                    true
                )
            }
            R.id.btn_report -> {
                pushFragmentAddToBackStack(
                    DiagReportMainFragment_NEW::class.java, true
                )
            }
            R.id.btn_pdf -> {
                pushFragmentAddToBackStack(
                    PDFListFragment::class.java, true
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showError(getString(R.string.title_data_manager))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (DataBindingUtil.bind<DataManagerPhoneBinding>(view))?.apply {
            updateAction = clickProxy
        }?.executePendingBindings()
    }

    /**
     * FrequencyLimiter is created with the arguments 2 and 300L. When isLimitReached returns true,
     * clickProxy drops the click.
     */
    private val clickFilter =
            FrequencyLimiter(2, 300L)

}
