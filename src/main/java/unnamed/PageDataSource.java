/*
 * Supplies groups of items and their titles to ForecastPager, which calls refresh before reading
 * titles and items and expects both arrays to have the same length.
 */
package unnamed;

import java.util.List;

public interface PageDataSource
{

    public abstract int getColumnCount();

    public abstract String[] getTitles();

    public abstract List[] getItems();

    public abstract boolean isLoaded();

    public abstract int getPageCount();

    public abstract void refresh();
}
