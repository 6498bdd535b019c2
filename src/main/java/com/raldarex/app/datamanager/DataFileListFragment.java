/*
 * Builds the data manager's menu of image, PDF, record, report and TPMS report entries and sends
 * each tap to its screen. loadItems uses ProductConfig2 to decide which entries appear, and
 * itemClickListener maps each entry's numeric id to a fragment. Most targets receive a bundle
 * carrying the isDiagnose flag. onResume reads that flag from this fragment's own bundle, and it
 * also decides whether the back button and a history subtitle are shown.
 */
package com.raldarex.app.datamanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.raldarex.app.feedback.FeedbackOtherFragment;
import com.raldarex.app.feedback.FeedbackRecordMainFragment;
import com.raldarex.app.report.DiagReportMainFragment_NEW;
import com.raldarex.app.report.DiagTPMSReportMainFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

import product.config.ProductConfig2;
import app.preference.PreferenceClickListener;
import app.preference.PreferenceItem;
import app.preference.PreferenceListFragment;

import java.util.ArrayList;
import java.util.List;

@TitleLayout(type = 4)
@ContentLayout(resId = R.layout.fragment_data_manager_class)
@SuppressLint("NonConstantResourceId")
public class DataFileListFragment extends PreferenceListFragment {
    /**
     * Read in onResume and passed on by the click listener, so a screen opened from diagnosis
     * passes that state to the screens it opens.
     */
    public boolean isDiagnose = false;

    public DataFileListFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        showErrorPage(getString(R.string.title_data_manager));
        // Content is shown and the error view hidden after the error page is set up, so the user
        // sees the menu rather than the error view.
        setContentVisibility(View.VISIBLE);
        setErrorVisibility(View.GONE);

        Bundle b = getBundle();
        if (b != null) {
            isDiagnose = b.getBoolean("BUNDLE_IS_DIAGNOSE", false);
            if (isDiagnose) {
                String title = getClass().getName();
                setBackButtonVisible(isDiagnose);
                setTitleWithSubtitle(title, getString(R.string.history));
            }
        } else {
            // Without a bundle the back button is hidden; a bundle whose flag is false leaves the
            // back button unchanged.
            setBackButtonVisible(false);
        }
    }


    @Override
    public List<PreferenceItem> loadItems() {
        // Entry ids are the keys the click listener switches on, so each id here must match a case
        // there. Entries are shown in the order they are added.
        List<PreferenceItem> items = new ArrayList<PreferenceItem>();

        PreferenceItem pi = null;
        pi = new PreferenceItem(0, R.string.title_data_image, R.drawable.icon_data_image)
                .setClickListener(itemClickListener);
        items.add(pi);

        pi = new PreferenceItem(1, R.string.title_data_pdf, R.drawable.icon_data_pdf).setClickListener(itemClickListener);
        items.add(pi);

        // Custom products get no record entry, which has id 3.
        if (!ProductConfig2.getInstance().isCustomProduct()) {
            pi = new PreferenceItem(3, R.string.title_data_record, R.drawable.icon_data_record).setClickListener(itemClickListener);
            items.add(pi);
        }

        pi = new PreferenceItem(4, R.string.report, R.drawable.icon_suggestion).setClickListener(itemClickListener);
        items.add(pi);

        // The TPMS report needs both TPMS support and TPMS report support. For example, a
        // non-custom product with TPMS but no report support shows four entries, with ids 0, 1, 3
        // and 4.
        if (ProductConfig2.getInstance().isSupportTpmsPref() && ProductConfig2.getInstance().isSupportTpmsReport()) {
            pi = new PreferenceItem(6, R.string.title_tpms_report, R.drawable.icon_tpms_report).setClickListener(itemClickListener);
            items.add(pi);
        }

        return items;
    }

    public final PreferenceClickListener itemClickListener = new PreferenceClickListener() {

        @Override
        public boolean onClick(int id) {
            // An id without a case falls to default and does nothing, yet the tap is still
            // reported as handled by returning true.
            switch ((id)) {
                case 0:
                    pushFragmentWithArgs(ImageGridFragment.class, true, createDiagnoseBundle(isDiagnose));
                    break;
                case 1:
                    pushFragmentWithArgs(PDFListFragment.class, true, createDiagnoseBundle(isDiagnose));
                    break;
                case 2:
                    pushFragmentWithArgs(com.raldarex.app.datamanager.DataStreamRecordFragment.class, true, createDiagnoseBundle(isDiagnose));
                    break;
                case 3:
                    // Entries 3, 5 and 6 are pushed without any bundle, so isDiagnose does not
                    // reach those screens.
                    pushFragmentAddToBackStack(FeedbackRecordMainFragment.class, true);
                    break;
                case 4:
                    pushFragmentWithArgs(DiagReportMainFragment_NEW.class, true, createDiagnoseBundle(isDiagnose));
                    break;
                case 5:
                    pushFragmentAddToBackStack(FeedbackOtherFragment.class, true);
                    break;
                case 6:
                    pushFragmentAddToBackStack(DiagTPMSReportMainFragment.class, true);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Static so other screens can build the same bundle. The key matches what CaptureFileFragment
     * and DataStreamRecordFragment read in onResume.
     */
    public static Bundle createDiagnoseBundle(boolean isDiagnose) {
        Bundle b = new Bundle();
        b.putBoolean("BUNDLE_IS_DIAGNOSE", isDiagnose);
        return b;
    }
}
