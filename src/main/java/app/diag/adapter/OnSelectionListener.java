package app.diag.adapter;

/**
 * 选择事件
 */
public interface OnSelectionListener {

    /**
     * 选中项改变
     *
     * @param position
     *         选中项位置
     */
    public abstract void onSelected(int position);

}
