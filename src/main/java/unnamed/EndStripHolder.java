package unnamed;

import android.view.View;

/**
 * holder for the overview list's end strip
 * 
 */
final class EndStripHolder
{
	/**
	 * Only marks a recycled view as the end strip; nothing is bound.
	 */
	public View view;
}
