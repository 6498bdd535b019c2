/*
 * Lists four MessageDialog variants in a recycler and opens the matching one when a row is
 * clicked. onViewCreated builds the adapter, fills it from buildTestCases and registers the
 * fragment itself as the click listener. onKey receives each click position, maps it back to a row
 * id and dispatches to one of the show methods. The id fields tie the two halves together: each
 * ActionItem is created with one of them and each case label matches one. Every dialog is built
 * fresh per click and shown through this fragment's child fragment manager.
 */
package com.raldarex.app.test.dialog;

import android.os.Bundle;
import android.view.View;

import app.dialog.MessageDialog;
import app.recycler.listener.OnKeyListener;
import com.raldarex.app.test.ActionItem;
import com.raldarex.app.test.TestCaseListAdapter;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框测试例
 */
@ContentLayout(resId = R.layout.fragment_test)
public class DialogTestFragment extends BaseFragment implements OnKeyListener {

    /**
     * 普通消息对话框
     */
    public final int normalItemId = 0;

    /**
     * 不显示ok按钮的消息对话框
     */
    public final int noButtonItemId = 1;

    /**
     * 图标消息框
     */
    public final int iconItemId = 2;

    /**
     * 带图标的超长消息框
     */
    public final int longIconItemId = 3;

    /**
     * Both fields stay null until onViewCreated assigns them, and onKey reads adapter, so clicks
     * must only arrive after the view is set up.
     */
    public ListRecyclerView recyclerView;
    public TestCaseListAdapter adapter;

    @Override
    public boolean onKey(int position) {
        // The switch expects this to equal the id the row's ActionItem was given in
        // buildTestCases. The id fields work as case labels only because they are final ints
        // initialized with literals, which makes them compile-time constants.
        int id = (int) adapter.getItemId(position);
        switch (id) {
            case normalItemId:
                showNormalDialog();
                break;

            case iconItemId:
                showIconDialog();
                break;
            case noButtonItemId:
                showNoButtonDialog();
                break;
            case longIconItemId:
                showLongIconDialog();
                break;

            // Any id without a case shows nothing, and the method returns false either way.
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.lrv_common);
        adapter = new TestCaseListAdapter(recyclerView);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.replaceItems(buildTestCases());
    }

    /**
     * Adding a row needs a new constant id field here and a matching case in onKey, or clicks on
     * it fall through to the default case.
     */
    public final List buildTestCases() {
        List cases = new ArrayList<>();
        cases.add(new ActionItem(normalItemId, "MessageDialog:普通"));
        cases.add(new ActionItem(noButtonItemId, "MessageDialog:不自动生成按钮"));
        cases.add(new ActionItem(iconItemId, "带图标的消息框"));
        cases.add(new ActionItem(longIconItemId, "带图标的超长消息框"));
        return cases;
    }

    public void showNormalDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("普通消息对话框");
        dialog.setMessage("点击按钮dismiss对话框");
        // Only the title and message are set, and setCancelable(false) is not called, unlike the
        // other three variants.
        dialog.showSafely(getChildFragmentManager());
    }

    public void showNoButtonDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("无按钮消息对话框");
        // Cancel is turned off and no positive button is set on this variant.
        dialog.setCancelable(false);
        dialog.setMessage("点击空白处dismiss对话框");
        dialog.showSafely(getChildFragmentManager());
    }

    public void showIconDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("消息对话框");
        dialog.setCancelable(false);
        dialog.setImageRes(R.drawable.ic_doubt);
        dialog.setMessage("点击空白处dismiss对话框");
        // Adds an OK button whose click listener is null.
        dialog.setPositiveButton(R.string.ok, null);
        dialog.showSafely(getChildFragmentManager());
    }

    public void showLongIconDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle("消息对话框");
        dialog.setCancelable(false);
        dialog.setImageRes(R.drawable.ic_doubt);
        // The 29 repeated literals are joined at compile time into one constant string, giving a
        // long message to lay out beside the icon.
        dialog.setMessage("点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框" +
                "点击空白处dismiss对话框");
        dialog.setPositiveButton(R.string.ok, null);
        dialog.showSafely(getChildFragmentManager());
    }
}
