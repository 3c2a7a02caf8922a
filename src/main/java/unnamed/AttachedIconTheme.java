/*
 * Presents the icon background packed in an installed theme package as an icon theme, keyed
 * "attached-" plus that package's name. Bitmaps and raw streams are read from the package's own
 * resources (appContext) by the two resource ids. Whether it is current is decided by the stored
 * key from getCurrent, and when no key is stored, by whether the source theme is current. Static
 * helpers collect the icon themes of all installed themes. When the stored key names an attached
 * package, they also clear that key and reapply the icon of the active theme, or the built-in one.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

public final class AttachedIconTheme extends BaseIconTheme{

	  ThemeInfo source;
	  private int iconResId;
	  private int previewResId;
	  private Context appContext;

	  public AttachedIconTheme(Context context, Context appContext, ThemeInfo source, int iconResId, int previewResId)
	  {
	    // The key for a package named "a.b" is "attached-a.b", which is the value isCurrent and
	    // the static helpers compare against.
	    super(context, "attached-" + appContext.getPackageName(), source.getName());
	    this.appContext = appContext;
	    this.source = source;
	    this.iconResId = iconResId;
	    this.previewResId = previewResId;
	    this.lastModified = source.getTimestamp();
	  }

	  @Override
	  protected final long getTime()
	  {
	    return this.lastModified;
	  }

	  @Override
	  public final boolean isRemovable()
	  {
	    // Removal is offered only when neither this icon nor its source theme is in use.
	    return (!isCurrent()) && (!this.source.isCurrent());
	  }

	  @Override
	  public final void remove(PreviewCallback callback)
	  {
	    AttachedIconRemoveListener listener = new AttachedIconRemoveListener(this);
	    // One listener serves both buttons: confirming uninstalls the source package, and
	    // cancelling just closes the dialog.
	    LauncherUtils.showTwoButtonDialog(this.context, this.context.getString(R.string.theme_icon_bg_remove), this.context.getString(R.string.theme_attached_icon_bg_confirm_remove, new Object[] { this.source.getName() }), this.context.getString(R.string.theme_ok), listener, this.context.getString(R.string.theme_cancel), listener);
	  }

	  @Override
	  public final boolean isCurrent()
	  {
	    String current = getCurrent(this.context);
	    // An empty stored key means no icon was picked on its own, so the icon counts as current
	    // exactly when its theme is.
	    if (TextUtils.isEmpty(current))
	      return this.source.isCurrent();
	    return current.equals(this.key);
	  }

	  @Override
	  public final boolean isDownloaded()
	  {
	    return LauncherUtils.isPackageInstalled(this.context, this.source.getId());
	  }

	  @Override
	  public final Bitmap createPreview()
	  {
	    // A resource id of 0 or less is treated as absent, and no bitmap is returned.
	    if (this.iconResId > 0)
	      return LauncherUtils.decodeResourceSampled(this.appContext.getResources(), this.iconResId, 1, true);
	    return null;
	  }

	  @Override
	  public final Bitmap createOverview()
	  {
	    if (this.previewResId > 0)
	      return LauncherUtils.decodeResourceSampled(this.appContext.getResources(), this.previewResId, 1, true);
	    return null;
	  }

	  @Override
	  public final InputStream openIconBgStream()
	  {
	    InputStream stream = null;
	    try
	    {
	      // An id that is not found makes this return null instead of throwing. A stream that is
	      // returned must be closed by the caller.
	      stream = this.appContext.getResources().openRawResource(this.iconResId);
	      return stream;
	    }
	    catch (Resources.NotFoundException e)
	    {
	    }
	    return stream;
	  }

	  @Override
	  public final InputStream openIconFgStream()
	  {
	    InputStream stream = null;
	    try
	    {
	      // The foreground stream is read from previewResId, the same resource that createOverview
	      // decodes.
	      stream = this.appContext.getResources().openRawResource(this.previewResId);
	      return stream;
	    }
	    catch (Resources.NotFoundException e)
	    {
	    }
	    return stream;
	  }

	  public static List listAll(Context context)
	  {
	    // Each installed theme may or may not carry an icon theme. The list is only sized for the
	    // case where all of them do.
	    List<ThemeInfo> installed = ThemeInfo.listInstalled(context);
	    ArrayList themes = new ArrayList(installed.size());
	    Iterator iterator = installed.iterator();
	    while (iterator.hasNext())
	    {
		  ThemeInfo themeInfo = (ThemeInfo)iterator.next();
	      // Themes whose getIconTheme returns null are skipped.
	      BaseIconTheme iconTheme = themeInfo.getIconTheme();
	      if (iconTheme != null)
	        themes.add(iconTheme);
	    }
	    return themes;
	  }

	  public static boolean removeAttachedIcon(Context context, String packageName)
	  {
	    String current = getCurrent(context);
	    // Nothing changes unless the stored key names this very package. For example, removing
	    // "a.b" while "attached-a.b" is current returns true.
	    String attachedKey = "attached-" + packageName;
	    if (attachedKey.equals(current))
	    {
	      // Clearing the key first makes isCurrent fall back to the source theme during the
	      // reapply below.
	      setCurrent(null, context);
	      String themeId = ThemeInfo.getCurrentThemeId(context);
	      // The "default" theme id has no ThemeInfo to ask, so the built-in icon background is
	      // applied instead.
	      if ("default".equals(themeId))
	      {
	        BuiltInIconBg builtInIconBg = new BuiltInIconBg(context);
	        builtInIconBg.applyTheme((Handler) null);
	      }
	      else
	      {
	    	ThemeInfo themeInfo = new ThemeInfo(context, themeId);
	        BaseIconTheme iconTheme = themeInfo.getIconTheme();
	        if (iconTheme != null)
	          iconTheme.applyTheme((Handler) null);
	      }
	      return true;
	    }
	    return false;
	  }

	  public static boolean removeMissingIcon(Context context)
	  {
	    String current = getCurrent(context);
	    if ((TextUtils.isEmpty(current)) || (!current.startsWith("attached-")))
	      return false;
	    // Takes the text after the first dash, so "attached-a.b" gives "a.b". Dashes later in the
	    // name are kept.
	    String packageName = current.substring(1 + current.indexOf("-"));
	    // The attached icon is reset only once its package is no longer installed.
	    if (!LauncherUtils.isPackageInstalled(context, packageName))
	      return removeAttachedIcon(context, packageName);
	    return false;
	  }

	  public static boolean isAttachedIcon(Context context, String result)
	  {
	    // True when the stored key is "attached-" plus the given package name.
	    String attachedKey = "attached-" + result;
	    String current = getCurrent(context);
	    return attachedKey.equals(current);
	  }
}
