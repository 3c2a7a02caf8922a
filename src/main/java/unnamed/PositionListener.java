package unnamed;

/**
 * Told the index that a position strip (a screen indicator, a pager) moved to.
 */
public interface PositionListener {
    void onPositionChanged(int position);
}
