/*
 * Static helpers rotate, scale, center-crop and decode bitmaps, close handles quietly and compare
 * strings that may be null. An instance instead routes drawer menu ids to the tab host's current
 * gallery view. Decoding starts in decodeUri, which opens a read-only descriptor, and continues in
 * decodeDescriptor, which reads the image bounds, picks a sample size with computeSampleSize and
 * then decodes the pixels through WorkerManager. The rotate and crop helpers recycle their input
 * whenever a new bitmap replaces it, so callers must not reuse the passed bitmap once a different
 * one is returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

import net.renrira.launcher.DrawerTabHost;
import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.ExcludeDrawerItems;

/**
 * Bitmap and file descriptor helpers; also handles the drawer gallery menu actions.
 */
public class BitmapUtils implements MenuActionListener {
    /**
     * Set only by the public constructor; an instance built through the private constructor keeps
     * it null.
     */
    private DrawerTabHost tabHost;

    private BitmapUtils(){}

    /**
     * Bitmap rotation is not guaranteed to work on all bitmaps.
     * (OutOfMemoryError)
     * @param bitmap
     * @param rotation
     * @return The new {@link android.graphics.Bitmap} or the original bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // A zero rotation or a null bitmap returns the input unchanged, with no allocation.
        if (rotation != 0 && bitmap != null) {
            Matrix m = new Matrix();
            // Pivoting on the centre keeps the image centred; createBitmap with this matrix sizes
            // the output to the rotated bounds, so a 90 degree turn of 200x100 gives 100x200.
            m.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can hand back the same instance, and recycling it would then
                // destroy the result, so the source is recycled only when a new bitmap was made.
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
            }
        }
        // After an OutOfMemoryError the original bitmap comes back unrotated and not recycled.
        return bitmap;
    }

    /**
     * Bitmap rotation is not guaranteed to work on all bitmaps.
     * (OutOfMemoryError)
     * @param bitmap
     * @param rotation
     * @return The new {@link Bitmap} or <code>null</code> on error.
     */
    public static Bitmap rotateBitmapOrNull(Bitmap bitmap, int rotation) {
        if (rotation != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
                // Unlike rotateBitmap, failure returns null; the source was not recycled, so the
                // caller still owns it and must release it.
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Computes the sample size: a power of two up to 8, else a multiple of 8.
     * @param options the options having out* values
     * @param minSideLength The length of the smaller side
     * @param maxNumOfPixels The maximum number of pixels
     * @return The computed sample size.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // A value of -1 means no pixel limit. Otherwise this is the smallest factor that brings
        // w*h within maxNumOfPixels: 4000x3000 with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // A value of -1 means no side limit and caps the factor at 128. Otherwise this is the
        // largest factor that keeps both sides at least minSideLength: with 500, 4000x3000 gives
        // min(8, 6) = 6.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        int initialSize;
        // When both limits are given and the ranges overlap, the side limit wins, so the example
        // picks 6; the pixel bound is used only when it exceeds the side bound.
        if (upperBound < lowerBound) {
            // use the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        int roundedSize;
        // Up to 8, round up to a power of two (6 becomes 8, 3 becomes 4, 1 or less stays 1); above
        // 8, round up to a multiple of 8, so 13 becomes 16.
        if (initialSize <= 8) {
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {}
        } else {
            roundedSize = 8 * ((initialSize + 7) / 8);
        }

        return roundedSize;
    }

    /**
     * Crops the center of the given bitmap to the appropriate aspect ratio.
     * @param matrix The matrix to use
     * @param source The bitmap to crop
     * @param width The width to use
     * @param height The height to use
     * @param recycle not used
     * @param rotate not used
     * @return The cropped bitmap, or <code>null</code> when out of memory.
     */
    public static Bitmap cropCenter(Matrix matrix, Bitmap source, int width, int height,
            boolean recycle, boolean rotate) {
        // setScale overwrites the caller's matrix when scaling is needed, so it must not be null
        // in that case.
        Bitmap bitmap = source;
        Bitmap target = null;
        try {
            source.getWidth();
            source.getHeight();

            // A source wider than the target ratio is scaled to the target height, otherwise to
            // the target width, so one side matches and the other overhangs for the crop: 800x400
            // into 100x100 scales by 0.25 to 200x100.
            boolean diffAspectRatio = (source.getWidth() / (float) source.getHeight() >
                    width / (float) height);
            if (diffAspectRatio) {
                final float scale = height / (float) source.getHeight();
                // Scales from 0.9 to 1 inclusive are skipped, and the crop trims the extra pixels
                // instead of resampling: 210x105 into 100x100 is cropped at (55, 2) unscaled.
                if (scale < .9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                final float scale = width / (float) source.getWidth();
                if (scale < .9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }
            if (matrix != null) {
                bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                        source.getHeight(), matrix, true);
                // The scaled copy replaces the source, which is recycled here; if the crop then
                // runs out of memory, null is returned and the caller is left with no usable
                // bitmap.
                if (bitmap != source) {
                    source.recycle();
                }
            }

            // Half the overhang on each axis centres the crop, so 200x100 into 100x100 starts at
            // (50, 0).
            int dx = Math.max(0, bitmap.getWidth() - width);
            int dy = Math.max(0, bitmap.getHeight() - height);

            target = Bitmap.createBitmap(bitmap, dx / 2, dy / 2,
                    width, height);
            // When no scaling happened, this also recycles the caller's source once the crop has
            // made a new bitmap.
            if (target != bitmap) {
                bitmap.recycle();
                bitmap = target;
            }
        } catch (OutOfMemoryError ex) {
            // Only OutOfMemoryError is caught; other exceptions from createBitmap propagate.
            target = null;
        }
        return target;
    }

    /**
     * Null is ignored, and any Throwable from close, Errors included, is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Same contract as the Closeable overload, for a ParcelFileDescriptor.
     */
    public static void closeQuietly(ParcelFileDescriptor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * A Uri that cannot be opened yields null. With useNativeAllocation false, null options make
     * decodeDescriptor build fresh defaults, the same object createOptions returns.
     */
    public static Bitmap decodeUri(int minSideLength, int maxNumOfPixels, Uri uri, ContentResolver resolver,
            boolean useNativeAllocation) {
        ParcelFileDescriptor f = null;
        try {
            f = resolver.openFileDescriptor(uri, "r");
            return decodeDescriptor(minSideLength, maxNumOfPixels, uri, resolver, f, useNativeAllocation ?
                    createOptions() : null);
        } catch (IOException ex) {
        } finally {
            closeQuietly(f);
        }
        return null;
    }

    /**
     * Takes ownership of f, which the finally block closes whether decoding succeeds or fails. A
     * null f is opened from uri, null options get fresh defaults, and options passed in by the
     * caller are modified.
     */
    public static Bitmap decodeDescriptor(int minSideLength, int maxNumOfPixels, Uri uri, ContentResolver resolver,
            ParcelFileDescriptor f, BitmapFactory.Options options) {
        try {
            if (f == null) {
                f = openDescriptor(uri, resolver);
            }
            if (f == null) return null;

            if (options == null) {
                options = new BitmapFactory.Options();
            }
            FileDescriptor fd = f.getFileDescriptor();
            // The first pass reads only the image size into outWidth and outHeight, without
            // allocating pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            WorkerManager.getInstance().decode(fd, options);
            // A cancelled decode, or a size of -1, which BitmapFactory reports when it cannot read
            // the image, ends here with null.
            if (options.mCancel || options.outWidth == -1
                    || options.outHeight == -1) {
                return null;
            }

            options.inSampleSize = computeSampleSize(
                    options, minSideLength, maxNumOfPixels);
            // The second pass decodes pixels at the chosen sample size, always as ARGB_8888; a
            // sample size of 8 turns 4000x3000 into 500x375.
            options.inJustDecodeBounds = false;

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return WorkerManager.getInstance().decode(fd, options);
        } catch (OutOfMemoryError ex) {
            // Out of memory is logged and turned into null; other throwables propagate after f is
            // closed.
            Log.e("Util", "Got oom exception ", ex);
            return null;
        } finally {
            closeQuietly(f);
        }
    }

    /**
     * Returns null when the provider cannot open the Uri for reading; a non-null result belongs to
     * the caller, who must close it.
     */
    public static ParcelFileDescriptor openDescriptor(Uri uri, ContentResolver resolver) {
        ParcelFileDescriptor f = null;
        try {
            f = resolver.openFileDescriptor(uri, "r");
        } catch (IOException ignored) {
        }
        return f;
    }

    /**
     * Two nulls or the same reference give true. Otherwise a null on either side gives
     * false.
     */
    public static boolean equalsSafe(String a, String b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static BitmapFactory.Options createOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bitmap pixels are allocated in native memory on SDK 26 and later, which inNativeAlloc
        // once asked for, so the default options already do it.
        return opt;
    }

    public BitmapUtils(DrawerTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public final void onMenuAction(int id) {
        // Ids 14 to 17 act only when the current drawer view is a DrawerGalleryView; any other id
        // or view type does nothing.
        switch (id) {
            case 14: {
                if (DrawerTabHost.getCurrentView(tabHost) instanceof DrawerGalleryView) {
                    ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).showSortDialog();
                }
                break;
            }

            case 15: {
                if (DrawerTabHost.getCurrentView(tabHost) instanceof DrawerGalleryView) {
                    ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).sendMediaMountedBroadcast();
                }
                break;
            }

            case 16: {
                // opens the exclusion screen for the gallery buckets
                if (DrawerTabHost.getCurrentView(tabHost) instanceof DrawerGalleryView) {
                    final ArrayList excludedIds = ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).getExcludedIds();
                    final ArrayList excludedNames = ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).getExcludedNames();
                    final ArrayList albums = ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).getSortedAlbums();
                    final Intent excludeIntent = new Intent(tabHost.getContext(), ExcludeDrawerItems.class);
                    // allIds and allNames are parallel: index i of both comes from the same album,
                    // in getSortedAlbums order, and an empty album list sends two empty lists.
                    final ArrayList allIds = new ArrayList(albums.size());
                    final ArrayList allNames = new ArrayList(albums.size());
                    final int N = albums.size();
                    for (int i = 0; i < N; i++) {
                        final GalleryItem album = (GalleryItem) albums.get(i);
                        allIds.add(album.bucketId);
                        allNames.add(album.name);
                    }
                    excludeIntent.putExtra("include_media_types", ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).getMediaType());
                    excludeIntent.putExtra("image_order_type", ((DrawerGalleryView) DrawerTabHost.getCurrentView(tabHost)).getImageSortOrder());
                    excludeIntent.putExtra("excluded_bucket_ids", excludedIds);
                    excludeIntent.putExtra("excluded_bucket_names", excludedNames);
                    excludeIntent.putExtra("all_excludeable_bucket_ids", allIds);
                    excludeIntent.putExtra("all_excludeable_bucket_names", allNames);
                    // The result is delivered to the host launcher's onActivityResult with request
                    // code 20.
                    DrawerTabHost.getHostLauncher(tabHost).startActivityForResult(excludeIntent, 20);
                }
                break;
            }

            case 17: {
                if (DrawerTabHost.getCurrentView(tabHost) instanceof DrawerGalleryView) {
                    DrawerTabHost.showHideTabConfirm(tabHost);
                }
                break;
            }
        }
    }
}
