/*
 * Builds a sectioned node list that mixes full-width section headers with complaint rows, routing
 * each node to a provider by its class. The complaint provider is kept in a field so the host can
 * reach it through getComplaintSection.
 */
package app.feedback.ui;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.raldarex.app.diag.beans.history.section.RootNode;

import java.util.List;

import app.report.tree.TreeNode;
import historysection.SectionHeadProvider;

public class DiagHistoryAdapter extends BaseNodeAdapter {

    public final FeedbackRecordAdapter complaintSection;

    public DiagHistoryAdapter(boolean selectable,
                              SectionHeadProvider.SectionClickListener sectionClickListener,
                              FeedbackRecordAdapter.FeedbackRecordListener sectionListener) {
        super();
        // These register the providers; each provider's type must match the values returned by
        // getItemType.
        addFullSpanNodeProvider(new SectionHeadProvider(sectionClickListener));
        this.complaintSection = new FeedbackRecordAdapter(selectable, sectionListener);
        addNodeProvider(complaintSection);
    }

    @Override
    public int getItemType(List list, int position) {
        // RootNode is tested before ComplaintNode, so an object of both kinds would count as a
        // header; a node of any other class yields -1.
        Object node = list.get(position);
        if (node instanceof RootNode) {
            return 0;
        } else if (node instanceof ComplaintNode) {
            return 1;
        }
        return -1;
    }

    public FeedbackRecordAdapter getComplaintSection() {
        return complaintSection;
    }
}
