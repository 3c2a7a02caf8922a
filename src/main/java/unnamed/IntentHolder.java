/*
 * Pairs an intent with an id that stays -1 until assigned.
 */
package unnamed;

import android.content.Intent;

public final class IntentHolder
{
    public IntentHolder()
    {
        id = -1L;
    }

    public Intent intent;
    public long id;
}
