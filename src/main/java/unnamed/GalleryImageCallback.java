/*
 * Connects one thumbnail ImageView to album thumbnail loading. loadBitmap asks the gallery view
 * for an album's thumbnail, and onBitmapLoaded puts the result into the stored image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class GalleryImageCallback implements GalleryImageTarget
{
        private DrawerGalleryView view;
        private ImageView imageView;

        public GalleryImageCallback(DrawerGalleryView drawergalleryview, ImageView imageview)
        {
            view =  drawergalleryview;
            imageView = imageview;
        }

        public final Bitmap loadBitmap(GalleryItem item)
        {
            return view.loadAlbumThumbnail(item);
        }

        public final void onBitmapLoaded(Bitmap bitmap)
        {
            // A null result leaves the image view's current drawable in place, such as the default
            // placeholder set by the adapters.
            if(bitmap != null)
                imageView.setImageBitmap(bitmap);
        }
}
