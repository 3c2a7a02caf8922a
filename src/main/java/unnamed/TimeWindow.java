/*
 * Holds a minute-of-day range, with start inclusive and end exclusive as the schedulers use it;
 * the scheduler argument is not stored.
 */
package unnamed;

final class TimeWindow {
  public final int startMinute;
  public final int endMinute;
  
  public TimeWindow(final SendScheduler scheduler, final int startMinute, final int endMinute) {
    this.startMinute = startMinute;
    this.endMinute = endMinute;
  }
}
