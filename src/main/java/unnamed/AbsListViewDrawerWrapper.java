/*
 * Adapts an AbsListView and its RefreshableAdapter to DrawerDataSource, leaving the item-level
 * methods to subclasses. Refresh, count and reload calls go to the adapter. Position, saved state
 * and visibility calls go to the list view. The gallery view argument is accepted but not stored.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public abstract class AbsListViewDrawerWrapper implements DrawerDataSource
{

    private AbsListView listView;
    private RefreshableAdapter adapter;
    
    public AbsListViewDrawerWrapper( DrawerGalleryView drawergalleryview, AbsListView abslistview, RefreshableAdapter refreshableadapter)
    {
        listView = abslistview;
        adapter = refreshableadapter;
    }

    public final void notifyChanged()
    {
        adapter.refresh();
    }

    public final int getCount()
    {
        return adapter.getCount();
    }

    public final void setPosition(int i)
    {
        listView.setSelection(i);
    }

    public final void reload()
    {
        adapter.loadData();
    }

    public final void restoreState(Parcelable parcelable)
    {
        listView.onRestoreInstanceState(parcelable);
    }

    public final Parcelable saveState()
    {
        return listView.onSaveInstanceState();
    }

    public final void pause()
    {
        listView.setVisibility(View.VISIBLE);
    }

    public final void resume()
    {
        listView.setVisibility(View.GONE);
    }

    /**
     * Detaches the adapter from the list before dropping this wrapper's reference. After release,
     * notifyChanged, getCount and reload would call through a null adapter, so release must come
     * last.
     */
    public final void release()
    {
        ((AdapterView)listView).setAdapter(null);
        adapter = null;
    }

}
