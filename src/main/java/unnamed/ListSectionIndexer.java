package unnamed;

import android.content.Context;

/**
 * The rows of the drawer's list mode: each section of a PageDataSource starts a new row, and a
 * row holds as many apps as the drawer layout has columns. The paging itself is ForecastPager's.
 */
public final class ListSectionIndexer extends ForecastPager {

	public ListSectionIndexer(Context context, PageDataSource source) {
		super(context, source);
	}

	/**
	 * The section whose rows include the list position, or -1 past the last row.
	 */
	public int getSectionForPosition(int position) {
		for (int i = pageStarts.length - 1; i >= 0; i--) {
			if (pageStarts[i] <= position)
				return position < pageCount ? i : -1;
		}
		return -1;
	}
}
