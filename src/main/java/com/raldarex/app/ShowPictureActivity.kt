/*
 * Picture viewer reached by route path. After injecting the intent extras into its fields, it
 * hosts a ShowPicturePagerFragment built from the picture list, start index and fromTS flag.
 */
package com.raldarex.app

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.app.diag.fragments.ShowPicturePagerFragment
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import router.RouterManager

@Route(path = "/app/ShowPictureActivity")
class ShowPictureActivity : BasePhoneActivity() {

    @Autowired(name = "picList")
    @JvmField var picList: ArrayList<String>? = null

    @Autowired(name = "position")
    @JvmField var position: Int = 0

    @Autowired(name = "fromTS")
    @JvmField var fromTS: Boolean = false

    override fun getLayoutResId(): Int = R.layout.activity_show_picture

    override fun initView(view: View) {
        // This must run before the fragment arguments are built, or the fragment receives the
        // defaults null, 0 and false.
        RouterManager.getInstance().inject(this)

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                ShowPicturePagerFragment::class.java,
                ShowPicturePagerFragment.createArgsWithTs(picList, position, fromTS)
            )
            .commit()

        setBBTitle(R.string.content_image)
    }

    companion object {
        /**
         * These keys match the extra names read during injection.
         */
        const val CONST_POSITION = "position"

        const val CONST_PIC_LIST = "picList"

        const val CONST_FROM_TS = "fromTS"
    }
}
