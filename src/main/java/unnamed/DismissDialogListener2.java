/*
 * Click handler that closes its dialog whichever button was pressed; apply uses it for the
 * missing-storage dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener2
    implements android.content.DialogInterface.OnClickListener
{

    DismissDialogListener2(ClockWeatherSkin clockweatherskin)
    {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
