/*
 * Loads icon drawables from the current theme or from this app's resources, and renders them into
 * launcher icon bitmaps. getIconDrawable and loadNamedDrawable resolve images in the theme package
 * by resource name, or fall back to PNG or JPG files in Theme.previewDrawableDir when that package
 * is not installed. loadOwnDrawable resolves names in this app. createIconBitmapWithBackground
 * picks an optional background and foreground, fits the icon into an inner area, and draws
 * background, icon and foreground in that order on one shared Canvas. That canvas is also the lock
 * for the size fields, which initSizes fills from dimension resources on first use.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.TableMaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

import net.renrira.launcher.R;

/**
 * 图标加载与绘制：根据当前皮肤，通过资源id或预览图片文件取图
 */
public final class IconHelper {
    /**
     * 图标大小
     */
    private static float iconSize = -1;
    /**
     * The size fields stay at -1 until initSizes runs; getIconSize and getInnerIconSize test
     * iconSize < 0 to trigger it.
     */
    private static float outerPadding = -1;
    private static float innerPadding = -1;

    /**
     * Holds the icon's bounds while it is drawn, so the caller's drawable gets them back; this
     * field is shared and only used under the sCanvas lock.
     */
    private static final Rect sOldBounds = new Rect();
    /**
     * One canvas is reused for every render, and is also the monitor that serialises rendering and
     * size setup.
     */
    private static final Canvas sCanvas = new Canvas();
    private static final Paint blurPaint = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Paint clipPaintRed = new Paint();
    private static final Paint clipPaintPink = new Paint();
    static {
        //位图画布的绘制过滤器：清除DITHER_FLAG，设置FILTER_BITMAP_FLAG
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        final int[] colors = new int[]{
                0xffff0000, 0xff00ff00, 0xff0000ff
        };
    }

    /**
     * 从other theme中加载图标时使用
     *
     * @param xContext 根据context取图
     * @param mId 图片资源名
     * @return Drawable
     */
    public static Drawable loadNamedDrawable(Context xContext, String mId) {
        // The default theme has no theme package, so null tells the caller to use its own
        // resources.
        if (Theme.isDefaultTheme(xContext)) {
            return null;
        }

        // The outer catch turns any other failure, such as a missing resource, into a null return.
        try {
            try {
                // mId是图片的名字，得到资源的id号
                String packageName = Theme.getCurrentThemeId(xContext);
                // Throws NameNotFoundException when the theme package is absent; only then are the
                // preview files checked.
                Context ctx = xContext.createPackageContext(packageName, 0);
                int resourceId = ctx.getResources().getIdentifier(mId, "drawable", packageName);
                // getIdentifier gives 0 for an unknown name; the method then returns null without
                // looking at the preview files.
                if (resourceId != 0) {
                    return ctx.getResources().getDrawable(resourceId);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // check for preview
                File file = new File(Theme.previewDrawableDir, mId + ".png");
                // The PNG file takes precedence over a JPG of the same name.
                if (file.exists()) {
                    BitmapDrawable background = new BitmapDrawable(xContext.getResources(), BitmapFactory.decodeFile(file.getPath()));
                    return background;
                }
                file = new File(Theme.previewDrawableDir, mId + ".jpg");
                if (file.exists()) {
                    BitmapDrawable background = new BitmapDrawable(xContext.getResources(), BitmapFactory.decodeFile(file.getPath()));
                    return background;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * 这个只用在自己的皮肤中, 因为传进来的是context
     */
    public static Drawable loadOwnDrawable(Context xContext, String mId) {
        // Resolves the name in this app's own package, whatever theme is active.
        int resourceId = xContext.getResources().getIdentifier(mId, "drawable", xContext.getPackageName());
        if (resourceId != 0) {
            return xContext.getResources().getDrawable(resourceId);
        }
        return null;
    }

    /**
     * 根据resId-当前系统,当前皮肤获取不同的drawable
     */
    public static Drawable getIconDrawable(int resId, Context context) {
        // 若是默认的皮肤, 则直接取资源
        if (Theme.isDefaultTheme(context)) {
            return context.getResources().getDrawable(resId);
        }
        Drawable result = null;
        // 如果没使用默认皮肤, 若是folder背景, 则取folder的背景图
        if (resId == R.drawable.folder_icon_bg) {
            // Only the folder background has a themed replacement; every other id comes straight
            // from this app's resources.
            result = loadNamedDrawable(context, "icon_folder");
        }
        // Falls back when the theme has no icon_folder image.
        if (result == null) {
            result = context.getResources().getDrawable(resId);
        }
        return result;
    }

    /**
     * Returns a Bitmap representing the thumbnail of the specified Drawable.
     * The size of the bitmap is determined by getIconSize.
     *
     * @param icon The Drawable to render as a thumbnail.
     * @param context The application's context.
     * @return A Bitmap representing the icon.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // No background or foreground, so the icon may use the full icon size.
        return createIconBitmapWithBackground(icon, context, false);
    }

    /**
     * 根据dimension获取icon size
     */
    public static int getIconSize(Context context) {
        int config = 0;
        // Size type "1" with a real background theme adds outer padding on both sides; with
        // iconSize 48 and outerPadding 4 the result is 56, otherwise 48. The cast truncates.
        synchronized (sCanvas) {
            if (iconSize < 0) {
                initSizes(context);
            }
            if ("1".equals(LauncherPreferences.getIconSizeType(context)) &&
                    !"default-icon_bg_none".equals(BaseIconTheme.getCurrent(context))) {
                config = (int) (iconSize + outerPadding * 2);
            } else {
                config = (int) iconSize;
            }
        }
        return config;
    }

    /**
     * 内部的icon size, config多一个选择
     */
    private static int getInnerIconSize(Context context) {
        int config = 0;
        // Size type "1" gives the bare iconSize, and the other mode subtracts inner padding twice;
        // with iconSize 48 and innerPadding 6 this gives 48 or 36. Either way the inner size is a
        // padding's worth smaller than getIconSize.
        synchronized (sCanvas) {
            if (iconSize < 0) {
                initSizes(context);
            }
            if ("1".equals(LauncherPreferences.getIconSizeType(context)) &&
                    !"default-icon_bg_none".equals(BaseIconTheme.getCurrent(context))) {
                config = (int) iconSize;
            } else {
                config = (int) (iconSize - innerPadding * 2);
            }
        }
        return config;
    }

    //同createIconBitmap，可选择是否绘制皮肤的背景与前景。
    public static Bitmap createIconBitmapWithBackground(Drawable icon, Context context, boolean hasBackground) {
        Bitmap result = null;
        // The whole render runs under this lock because sCanvas and sOldBounds are shared; the
        // nested size calls re-enter the same monitor.
        synchronized (sCanvas) {
            Drawable background = null;
            Drawable bgover = null;
            if (hasBackground) {
                if (BaseIconTheme.hasCurrent(context)) {// 使用BaseIconTheme类
                    // A non-default base theme supplies both layers as image files; a file that
                    // fails to decode leaves that layer null.
                    if (!BaseIconTheme.isDefaultSelected(context)) {// 从文件加载背景与前景
                        Bitmap nobody = BitmapFactory.decodeFile(BaseIconTheme.iconBgPath);
                        if (nobody != null) {
                            background = new BitmapDrawable(context.getResources(), nobody);
                        }

                        nobody = BitmapFactory
                                .decodeFile(BaseIconTheme.iconFgPath);
                        if (nobody != null) {
                            bgover = new BitmapDrawable(context.getResources(), nobody);
                        }
                    } else {// 从自身资源加载背景
                        String mId = BaseIconTheme.extractId(BaseIconTheme
                                .getCurrent(context));
                        // A selected id of icon_bg_none means no background; with no id at all,
                        // icon_bg_8 is used.
                        if (mId != null) {
                            if (!"icon_bg_none".equals(mId)) {
                                background = loadOwnDrawable(context, mId);
                            } else {
                                // do nothing
                            }
                        } else {
                            String themeId = "icon_bg_8";
                            if (!"icon_bg_none".equals(themeId)) {
                                background = loadOwnDrawable(context,
                                        "icon_bg_8");
                            }
                        }
                    }
                } else if (!Theme.isDefaultTheme(context)) {
                    // load from theme
                    background = loadNamedDrawable(context, "icon_bg");
                    // With no base icon theme, a non-default theme supplies icon_bg and icon_fg by
                    // name.
                    bgover = loadNamedDrawable(context, "icon_fg");
                } else {
                    String themeId = "icon_bg_8";
                    if (!"icon_bg_none".equals(themeId)) {
                        background = loadOwnDrawable(context, "icon_bg_8");
                    }
                }
            }
            final int iconSize = getIconSize(context);
            final int iconInnerSize = getInnerIconSize(context);
            // The bitmap is 2 pixels wider and taller than the icon size; layers fill all of it,
            // and the icon is centred inside.
            int width = iconSize + 2;
            int height = iconSize + 2;
            int insetWidth = iconInnerSize;
            int insetHeight = iconInnerSize;
            // With no layers to frame it, the icon may fill the full icon size instead of the
            // inner size.
            if (background == null && bgover == null) {
                insetWidth = iconSize;
                insetHeight = iconSize;
            }

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                // A PaintDrawable has no size of its own, so its intrinsic size is set to the
                // inset area.
                painter.setIntrinsicWidth(insetWidth);
                painter.setIntrinsicHeight(insetHeight);
            } else if (icon instanceof BitmapDrawable) {
                // 动态设置bitmap的属性时,intrinsicWidth, intrinsicHeight
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                // A bitmap without density gets the display density, so its intrinsic size below
                // is in screen pixels.
                if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // Non-positive intrinsic sizes, such as -1 for a plain colour, skip fitting and keep
            // the inset size.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // A source that is too large is fitted keeping its aspect ratio; 200x100 into
                // 48x48 gives ratio 2.0 and 48x24. A square source keeps the full inset.
                if (insetWidth < sourceWidth || insetHeight < sourceHeight) {
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        insetHeight = (int) (insetWidth / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        insetWidth = (int) (insetHeight * ratio);
                    }
                } else if (sourceWidth < insetWidth && sourceHeight < insetHeight) {
                    insetWidth = sourceWidth;
                    insetHeight = sourceHeight;
                }
            }

            // The actual size equals the inset here, so both centring branches below give the same
            // bounds.
            int actualWidth = insetWidth;
            int actualHeight = insetHeight;

            result = LauncherUtils.createBitmapSafe(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = sCanvas;
            // From here on, every draw on the shared canvas writes into the new bitmap.
            canvas.setBitmap(result);

            if (background != null) {
                background.setBounds(0, 0, width, height);
                background.draw(canvas);
            }

            // setBounds changes the caller's drawable, so its old bounds are saved here and put
            // back after drawing.
            sOldBounds.set(icon.getBounds());
            if (background == null && bgover == null) {
                // Integer centring; a width of 50 with an icon 24 wide gives x = 13.
                int x = (width - actualWidth) / 2;
                int y = (height - actualHeight) / 2;
                icon.setBounds(x, y, x + actualWidth, y + actualHeight);
            } else {
                int x = (width - insetWidth) / 2;
                int y = (height - insetHeight) / 2;
                icon.setBounds(x, y, x + insetWidth, y + insetHeight);
            }
            icon.draw(canvas);
            icon.setBounds(sOldBounds);

            // The foreground is drawn last, on top of the icon.
            if (bgover != null) {
                bgover.setBounds(0, 0, width, height);
                bgover.draw(canvas);
            }
        }
        return result;
    }

    private static void initSizes(Context context) {
        final Resources resources = context.getResources();

        final float density = resources.getDisplayMetrics().density;
        // getDimension returns pixels for the current display, so the sizes are already scaled by
        // density.
        iconSize = resources.getDimension(R.dimen.app_icon_size);
        outerPadding = resources.getDimension(R.dimen.app_icon_bg_outter_padding);
        innerPadding = resources.getDimension(R.dimen.app_icon_bg_inner_padding);

        // The blur radius is 5 dp in pixels; at density 2 this is 10.
        final float blurPx = 5 * density;
        blurPaint.setMaskFilter(new BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL));

        clipPaintRed.setColor(0xffffc300);
        clipPaintRed.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));
        clipPaintPink.setColor(0xffff8e00);
        clipPaintPink.setMaskFilter(TableMaskFilter.CreateClipTable(0, 30));

        // dimPaint desaturates to 20% and draws semi-transparent.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        dimPaint.setAlpha(0x88);
    }

    /**
     * 按屏幕宽度的70%缩放位图，高度按原图宽高比同样缩放
     */
    public static Bitmap scaleBitmapToScreen(Context context, Bitmap bitmap,
            float blurRadius) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        final int wm = dm.widthPixels;
        // The bitmap height once its width matches the screen; 400x300 on a 1080-wide screen gives
        // 810.
        final int scaledHeight = bitmap.getHeight() * wm / bitmap.getWidth();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final Matrix matrix = new Matrix();
        // Both factors target 70% of those sizes, truncated to whole pixels; for 400x300 on 1080
        // this gives 756/400 and 567/300, both 1.89, so the aspect ratio holds up to rounding.
        float xScale = (float) (int) (wm * 0.7f) / width;
        float yScale = (float) (int) (scaledHeight * 0.7f) / height;
        matrix.postScale(xScale, yScale);

        Bitmap bg = null;
        try {
            // Any failure leaves bg null, so callers must handle a null return.
            bg = LauncherUtils.createTransformedBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Exception e) {
            // just in case
        }

        return bg;
    }

    /**
     * 根据不同的density转换像素数值
     */
    public static int dpToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest; 3 dp at density 1.5 is
        // 4.5 + 0.5, which gives 5.
        int px = (int) (dip * scale + 0.5f);
        return px;
    }

}
