/*
 * Pairs a key string with a long time value.
 */
package unnamed;

final class TimedKey {
    final String key;
    final long time;

    public TimedKey(EventStore db, String key, long time) {
        this.key = key;
        this.time = time;
    }
}
