// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.diag.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class TpmsPresenter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TpmsPresenter() {
        super(0);
    }
}
