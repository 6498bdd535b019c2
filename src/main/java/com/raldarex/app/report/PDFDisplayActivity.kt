/*
 * Shows a PDF by forwarding the path and name from its launch intent to PDFDisplayFragment.
 * onCreate routes through onNewIntent, so a first launch and a later intent both set the title and
 * push the fragment the same way.
 */
package com.raldarex.app.report

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.raldarex.app.common.BaseModuleActivity
import com.raldarex.app.datamanager.PDFDisplayFragment
import com.raldarex.foxscan.phone.R

class PDFDisplayActivity : BaseModuleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val title = fragmentContainerBinder.titleBar
        title.setTitle(getString(R.string.content_pdf))
        val bundle = Bundle()
        // Extras are copied under the fragment's own keys; a missing extra is stored as null, and
        // the fixed true flag goes with every launch.
        bundle.putString("BUNDLE_FILE_PATH", intent.getStringExtra(
            PARAM_PDF_FILE_PATH
        ))
        bundle.putString("BUNDLE_FILE_NAME", intent.getStringExtra(
            PARAM_PDF_FILE_NAME
        ))
        bundle.putBoolean("BUNDLE_FINSH_ACTIVITY", true)
        fragmentContainerBinder.pushDefaultFragment(PDFDisplayFragment::class.java.name, bundle)
    }

    companion object {
        private const val PARAM_PDF_FILE_PATH = "PARAM_PDF_FILE_PATH"
        private const val PARAM_PDF_FILE_NAME = "PARAM_PDF_FILE_NAME"

        /**
         * Exposed as a static method for Java callers; it only delegates to launch.
         */
        @JvmStatic
        fun start(context: Context, pdfPath: String, pdfName: String) {
            launch(context, pdfPath, pdfName)
        }

        fun launch(
            context: Context, pdfPath: String,
            pdfName: String,
        ) {
            // Extras use the private PARAM keys that onNewIntent reads back.
            val intent = Intent(context, PDFDisplayActivity::class.java)
                .putExtra(PARAM_PDF_FILE_PATH, pdfPath)
                .putExtra(PARAM_PDF_FILE_NAME, pdfName)
            context.startActivity(intent)
        }
    }
}
