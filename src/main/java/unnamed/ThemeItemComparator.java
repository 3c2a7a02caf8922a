/*
 * Orders theme items by timestamp from newest to oldest. Equal timestamps compare as 0.
 */
package unnamed;

import java.util.Comparator;

final class ThemeItemComparator implements Comparator {
	@Override
	public final int compare(Object item1, Object item2) {
		ThemeItem leftItem = (ThemeItem) item1;
		ThemeItem rightItem = (ThemeItem) item2;
		if (leftItem.getTimestamp() > rightItem.getTimestamp())
			return -1;
		else if (leftItem.getTimestamp() == rightItem.getTimestamp())
			return 0;
		else
			return 1;
	}
}
