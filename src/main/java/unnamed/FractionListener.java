/*
 * Receives a progress fraction; TweenTicker passes values clamped to 0 to 1.
 */
package unnamed;

public interface FractionListener {
    void onFractionChanged(float fraction);
}
