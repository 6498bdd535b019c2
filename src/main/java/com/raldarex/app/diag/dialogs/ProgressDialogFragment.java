/*
 * Shows a dialog with a progress bar, a percent label, a tip line and a bottom row of buttons sent
 * by the presenter. showSpanSel stores progress and max in fields, so values that arrive before
 * the views exist are applied when onBuildContent runs. showFlags replaces the buttons, and every
 * button click passes its id to the presenter's isSupported.
 */
package com.raldarex.app.diag.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.ButtonClickHandler;
import app.ui.callbacks.IntCheckCallback;
import app.ui.callbacks.ItemIndexView;
import com.raldarex.diag.datas.TPMSProgressDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

public class ProgressDialogFragment extends BaseDialogFragment<IntCheckCallback> implements ItemIndexView {
    public TextView percentText;
    public ProgressBar progressBar;
    /**
     * Starting values for the bar until showSpanSel is called.
     */
    public int max = 100;
    public int progress = 0;
    public TextView tipText;
    public View contentView;
    @Override
    public void showFlags(List rawList) {
        // Unchecked cast: every entry is assumed to be a ButtonInfo.
        List<TPMSProgressDiagData.ButtonInfo> list = rawList;
        // A null or empty list hides the bottom bar instead of clearing it button by button.
        if(null == list || list.size() <= 0){
            setBottomVisibility(View.GONE);
        }else{
            setBottomVisibility(View.VISIBLE);
            int size = list.size();
            // Collects every incoming id and removes buttons with those ids before any are added
            // again.
            int[] ids = new int[size];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = list.get(i).getId();
            }
            removeButtons(ids);
            for (TPMSProgressDiagData.ButtonInfo button:list) {
                // A null entry ends the loop, so no buttons after it are added.
                if (null == button){
                    return;
                }
                addButtonWithText(button.getId(), button.getLabel(), new ButtonClickHandler() {
                    @Override
                    public boolean onButtonClick(int id) {
                        if (null != presenter) {
                            ((IntCheckCallback) presenter).isSupported(id);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void showSpanSel(int px, int pxCount) {
        // Stored even when the views are null, so onBuildContent can show them later.
        progress = px;
        max = pxCount;
        if(null != progressBar){
            progressBar.setProgress(progress);
            progressBar.setMax(max);
        }
        if(null != percentText){
            // Shows px itself followed by a percent sign; for example, 37 becomes "37%".
            percentText.setText(String.format("%s%%", px));
        }
    }

    @Override
    public void showLabel(String tip) {
        if(null != tipText){
            tipText.setText(tip);
        }
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup contentContainer) {
        contentView = inflater.inflate(R.layout.layout_tpms_dialog_progress,contentContainer);
        percentText = contentView.findViewById(R.id.tv_percent);
        progressBar = contentView.findViewById(R.id.pb);
        // Called once the bar and percent label are found, to show the stored values. tipText is
        // not needed here.
        showSpanSel(progress,max);
        tipText = contentView.findViewById(R.id.tv_tip);
        setMiddleView(contentView);
        // The bottom bar stays hidden until showFlags sends buttons.
        setBottomVisibility(View.GONE);
    }
}
