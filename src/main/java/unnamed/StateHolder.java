/*
 * Contract for saving state, restoring it from a Bundle, and reporting readiness.
 */
package unnamed;

import android.os.Bundle;

public interface StateHolder {
    void onSave();

    void onRestore(Bundle bundle);

    boolean isReady();
}
