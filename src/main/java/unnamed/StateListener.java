/*
 * Callbacks that StateDispatcher invokes for shown, hidden, begin, ended and cancelled states.
 */
package unnamed;

public interface StateListener {

    void onHidden();

    /**
     * 结束
     */
    void onEnded();

    void onCancelled();

    void onBegin();

    void onShown();
}
