/*
 * View holder for the list's end-strip row; it keeps only that row's root view.
 */
package unnamed;

import android.view.View;

final class EndStripHolder2 {
	public View root;

	EndStripHolder2(ThemeListAdapter adapter) {
	}
}
