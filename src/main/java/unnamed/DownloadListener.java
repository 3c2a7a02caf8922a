package unnamed;

/**
 * Told of one download's outcome, on the main thread. onError gets a Downloader error code.
 */
public interface DownloadListener {
    void onStart();

    void onComplete();

    void onError(int errorCode);
}
