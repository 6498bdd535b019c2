/*
 * Abstract page adapter in which subclasses create, identify and remove page objects and report
 * the page count, while update and destroy calls go to overridable no-op View hooks. Change
 * notification reaches one directly set observer, guarded by the instance lock, and then any
 * observers registered on the DataSetObservable. Page width defaults to the full width, and titles
 * and saved state default to null.
 */
package app.adapter.page;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {


    public final DataSetObservable observable = new DataSetObservable();

    public DataSetObserver observer;

    public void startUpdate(ViewGroup container) {
        // The ViewGroup is passed on as a plain View, so overriding onStartUpdateView is enough to
        // react to the start of an update.
        onStartUpdateView(container);
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItemView(container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        onFinishUpdateView(container);
    }

    /**
     * 获取item数量
     */
    public abstract int getCount();

    public Parcelable saveState() {
        return null;
    }


    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 获取item宽度
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    /**
     * 获取title
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * 刷新列表
     */
    public void notifyDataSetChanged() {
        // The single observer is read under the same lock that setDataSetObserver writes under,
        // and it is notified before the registered observers.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 删除item
     */
    public abstract void removeItem(ViewGroup container, int position, Object object);

    public void onStartUpdateView(View container) {

    }


    public void destroyItemView(View container, int position, Object object) {

    }


    public void onFinishUpdateView(View container) {

    }

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            // Replaces rather than adds: only one direct observer is kept, and passing null
            // detaches it.
            this.observer = observer;
        }
    }

}
