/*
 * Closes the dialog on any button click without saving anything; the constructor's preference
 * argument is never stored or used.
 */
package unnamed;

import android.content.DialogInterface;

import net.renrira.launcher.preference.KillTaskDegreePreference;

public final class KillTaskDismissListener
        implements android.content.DialogInterface.OnClickListener
{
    public KillTaskDismissListener(KillTaskDegreePreference preference)
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
