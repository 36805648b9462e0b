package ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;

/**
 * Base for pager page sources. startUpdate and restoreState do nothing by
 * default, and saveState returns null, meaning there is no state to save.
 */
public abstract class PageAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public DataSetObserver observer;

    public abstract int getCount();

    public abstract Object instantiateItem(PagerView pager, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(PagerView pager, int position, Object object);

    public abstract void finishUpdate(PagerView pager, Object object);

    public void startUpdate(PagerView pager) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void notifyDataSetChanged() {
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }
}
