/*
 * Item-selection listener for ScreenLockPreview. Each newly selected position becomes the bound
 * theme and the stored current index, and the apply button becomes clickable. Clearing the
 * selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import net.renrira.launcher.theme.ScreenLockPreview;

public final class ScreenLockPreviewListener
    implements AdapterView.OnItemSelectedListener
{

    public ScreenLockPreviewListener(ScreenLockPreview owner)
    {
        this(owner, (byte)0);
    }

    private ScreenLockPreviewListener(ScreenLockPreview owner, byte flag)
    {
        super();
        localScreenLockPreview = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        ScreenLockPreview.bindThemeFor(localScreenLockPreview, position);
        ScreenLockPreview.setCurrentIndex(localScreenLockPreview, position);
        // The apply button only becomes clickable once some item has been selected.
        ScreenLockPreview.getApplyButton(localScreenLockPreview).setClickable(true);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private ScreenLockPreview localScreenLockPreview;
}
