/*
 * List adapter that feeds screen thumbnails to the preview grid. It creates a ScreenPreviewView
 * sized to the grid cell for each new slot and rebinds recycled ones. The list passed in is held
 * by reference, so replaceItems also changes the caller's list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.renrira.launcher.ScreenManager;

public final class ScreenPreviewAdapter extends ArrayAdapter {

    private List screenList;

    private Context context;

    private ScreenManager manager;

    public ScreenPreviewAdapter(Context context, ScreenManager manager,
            List screenList) {
        super(context, 0, screenList);
        this.screenList = screenList;
        this.context = context;
        this.manager = manager;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        // Recycled views are cast to ScreenPreviewView, the only view type this adapter creates.
        if (convertView != null) {
            ((ScreenPreviewView) convertView).bindScreen(i, this.screenList);
        } else {
            ScreenPreviewView screenPreview = ScreenPreviewView
                    .createPreview(this.context, parent, this.manager,
                            this.manager.screensGrid.getCellWidth(),
                            this.manager.screensGrid.getCellHeight());
            screenPreview.bindScreen(i, this.screenList);
            return screenPreview;
        }
        return convertView;
    }

    public final void replaceItems(List screenList) {
        // The argument must be a different list from the held one, because clear() runs before
        // addAll(). Refilling the list that ArrayAdapter holds keeps the adapter's data and this
        // field in step before observers are notified.
        this.screenList.clear();
        this.screenList.addAll(screenList);
        notifyDataSetChanged();
    }

    public final List getItems() {
        return this.screenList;
    }
}
