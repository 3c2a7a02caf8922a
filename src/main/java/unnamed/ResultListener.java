package unnamed;

/**
 * Callback that either delivers a result or reports that the operation was reset.
 */
public interface ResultListener {

    /**
     * 当结果返回时调本方法回调.
     *
     * @param result 结果内容
     */
    void onResult(Object result);

    /**
     * 当操作重置时调用本方法回调.
     */
    void onReset();

}
