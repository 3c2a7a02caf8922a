/*
 * Carries a numeric code that WeatherUpdateTask maps to an error string; a message is set only by
 * the two-argument constructor.
 */
package unnamed;

/** weather update exception */
public final class WeatherException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorCode;
    private String message;

    public WeatherException(int code) {
        errorCode = 0;
        errorCode = code;
    }

    public WeatherException(int statusCode, String body) {
        // Records code 3, the response status error, whatever statusCode is, and keeps body as the
        // message.
        errorCode = 3;
        message = body;
    }

    // get the error code
    public final int getErrorCode() {
        return errorCode;
    }

    // get the error message
    public final String getMessage() {
        return message;
    }
}
