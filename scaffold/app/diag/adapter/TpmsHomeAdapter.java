// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package app.diag.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldarex.diag.datas.TpmsNewHomeData;

public abstract class TpmsHomeAdapter extends BaseQuickAdapter<TpmsNewHomeData.ItemInfo, BaseViewHolder> {
    public TpmsHomeAdapter() {
        super(0);
    }
}
