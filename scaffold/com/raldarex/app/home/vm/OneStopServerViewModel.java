// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.home.vm;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.raldarex.app.widgets.ClickDrawableEditText;

public class OneStopServerViewModel extends ViewModel {
    public OneStopServerViewModel(com.raldarex.app.home.repository.OneStopServerRepository repository) { }
    public final ObservableField<String> getIdPictureField() { return null; }
    public final ObservableField<String> getPictureField() { return null; }
    public final String getPhoneOrEmail() { return null; }
    public final void setPhoneOrEmail(String value) { }
    public final String getRemark() { return null; }
    public final void setRemark(String value) { }
    public final ClickDrawableEditText.OnDrawableClickListener getHistoryClickListener() { return null; }
    public final ClickDrawableEditText.OnDrawableClickDeleteListener getRecordRemoveListener() { return null; }
    public final void toggleExpand(View view) { }
    public final void onPictureTypeSelected(int type) { }
    public final void clickLiveSupport() { }
}
