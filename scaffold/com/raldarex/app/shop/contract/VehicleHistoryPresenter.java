// Scaffold twin of another part's class (P11 shop, VehicleHistoryPresenter.java): signatures only, until the real class lands.
package com.raldarex.app.shop.contract;

import android.content.Context;

import java.util.List;

import app.navigation.FragmentNavigator;

public class VehicleHistoryPresenter extends BaseListPresenter {
    public VehicleHistoryPresenter(Context context, int mode) { throw new UnsupportedOperationException(); }
    public void setFilterIds(int[] filterIds) { throw new UnsupportedOperationException(); }
    public void setProtocol(String protocol) { throw new UnsupportedOperationException(); }
    public void setType(int type) { throw new UnsupportedOperationException(); }
    public void setView(FragmentNavigator fragmentNavigator) { throw new UnsupportedOperationException(); }
    @Override public boolean hasMore() { throw new UnsupportedOperationException(); }
    @Override public int getCurrentPage() { throw new UnsupportedOperationException(); }
    @Override public int getPageSize() { throw new UnsupportedOperationException(); }
    @Override public void setCurrentPage(int offset) { throw new UnsupportedOperationException(); }
    @Override public void setPageSize(int offset) { throw new UnsupportedOperationException(); }
    @Override public void showItems(List items) { throw new UnsupportedOperationException(); }
    @Override public void selectById(long id) { throw new UnsupportedOperationException(); }
}
