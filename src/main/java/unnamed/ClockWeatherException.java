package unnamed;

/**
 * A clock-weather skin could not be loaded.
 */
public final class ClockWeatherException extends Exception {

    public ClockWeatherException(String message) {
        super(message);
    }

    public ClockWeatherException(Throwable cause) {
        super(cause);
    }
}
