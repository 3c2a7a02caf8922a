/*
 * Dialog button handler that deletes the screen of the captured preview view, whichever button
 * index it receives.
 */
package unnamed;

import android.content.DialogInterface;

final class ScreenPreviewDeleteListener implements DialogInterface.OnClickListener{
    private ScreenPreviewView preview;

    ScreenPreviewDeleteListener(ScreenPreviewView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.preview.deleteScreen();
    }
}
