/*
 * Caches one EventStore per group name, creating it with the shared Context on first request, so
 * later calls with the same name return the same instance.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地DAO操作器
 */
final class ReporterRegistry {
  private final Map groupReporterMap;
  private final Context context;

  public ReporterRegistry(final Context context) {
    this.context = context;
    this.groupReporterMap = new HashMap();
  }

  public final EventStore getReporter(final String groupName) {
    final EventStore reporter;
    // A null group name is also a valid HashMap key and gets its own store.
    if (this.groupReporterMap.containsKey(groupName)) {
      reporter = (EventStore) this.groupReporterMap.get(groupName);
    } else {
      reporter = new EventStore(this.context, groupName);
      this.groupReporterMap.put(groupName, reporter);
    }
    return reporter;
  }
} // end of class
