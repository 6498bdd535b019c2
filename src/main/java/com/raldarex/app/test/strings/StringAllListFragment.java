/*
 * Shows the 657-row text list and a button that cycles the stored app language through indexes -1
 * to 29. Each click applies the new language and redraws the list, so every text appears in the
 * new locale. The current language name is shown beside the button.
 */
package com.raldarex.app.test.strings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raldarex.app.AppUiController;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_test_string)
public class StringAllListFragment extends BaseFragment {
    private ListRecyclerView recyclerView;
    private StringAllListAdapter adapter;
    private Button selectButton;
    private TextView languageView;
    private int languageIndex = -1;

    @Override
    public void onResume() {
        super.onResume();
        showError("App内部所有文本展示");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new StringAllListAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        selectButton = view.findViewById(R.id.btn_selected);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments first and then wraps: from 29 the index becomes 30 and is reset to
                // -1, so the values run -1, 0, … 29 and repeat.
                languageIndex++;
                if (languageIndex >= 30) languageIndex = -1;
                // The new index is stored before changeAppLanguage is called. The list is
                // refreshed afterwards so the rows rebind in the changed language.
                KvStore.getKv().putInt("LANGUAGE", languageIndex);
                AppUiController.getInstance().changeAppLanguage(context);
                String lan = LocaleUtils.getCurrentLanguage(context);
                languageView.setText(lan);
                adapter.notifyDataSetChanged();
            }
        });

        languageView = view.findViewById(R.id.tv_language);
        // Restores the saved index so the next click continues from it; a stored value of 30 or
        // more is treated as -1.
        languageIndex = KvStore.getKv().getInt("LANGUAGE", -1);
        if (languageIndex >= 30) languageIndex = -1;
        String lan = LocaleUtils.getCurrentLanguage(context);
        languageView.setText(lan);
    }
}
