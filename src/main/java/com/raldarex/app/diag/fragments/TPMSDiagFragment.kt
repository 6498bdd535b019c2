/*
 * A fragment with only a content layout and no diagnostic wiring. It logs onResume and
 * onDestroyView at error level under its full class name, setBottomLayout only stores the given
 * layout, and newInstance just calls the constructor.
 */
package com.raldarex.app.diag.fragments

import android.util.Log
import android.widget.LinearLayout
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.diag.datas.DiagTPMSData
import com.raldarex.foxscan.phone.R

@ContentLayout(resId = R.layout.fragment_tpms_diag_layout)
@TitleLayout(type = 0)
class TPMSDiagFragment : BaseFragment() {

    private val tag = TPMSDiagFragment::class.java.name

    private var bottomLayout: LinearLayout? = null
    override fun onDestroyView() {
        super.onDestroyView()
        Log.e(tag, "onDestroyView: ")
    }

    override fun onResume() {
        super.onResume()
        Log.e(tag, "onResume: ")
    }

    fun setBottomLayout(uiData: DiagTPMSData.UIData, bottomLayout: LinearLayout?) {
        this.bottomLayout = bottomLayout
    }

    companion object Factory {
        fun newInstance(): TPMSDiagFragment {
            return TPMSDiagFragment()
        }
    }
}
