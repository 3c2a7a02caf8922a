package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders media files as the tabs' sort types do: 0 title, 1 size (largest first), 3 artist,
 * anything else last modified (newest first).
 */
public final class SortComparator implements Comparator {

	private final int sortType;

	public SortComparator(int sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(Object o1, Object o2) {
		MediaItem a = (MediaItem) o1;
		MediaItem b = (MediaItem) o2;
		switch (sortType) {
			case 0:
				return compareText(a.getTitle(), b.getTitle());
			case 1:
				return Long.compare(new File(b.getFilePath()).length(), new File(a.getFilePath()).length());
			case 3:
				return compareText(a.getArtist(), b.getArtist());
			default:
				return Long.compare(b.getDateTaken(), a.getDateTaken());
		}
	}

	private static int compareText(String a, String b) {
		if (a == null)
			return b == null ? 0 : 1;
		return b == null ? -1 : a.compareToIgnoreCase(b);
	}
}
