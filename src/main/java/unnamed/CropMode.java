/*
 * Interaction states of CropOverlay, which starts in None and resets to None.
 */
package unnamed;

public enum CropMode {
	None, Move, Grow;
}
