package net.renrira.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.BitmapHolderDrawable;
import unnamed.DockbarFirstButtonListener;
import unnamed.DockbarFirstIconLoader;
import unnamed.DockbarImageHandler;
import unnamed.DockbarSecondButtonListener;
import unnamed.DockbarSecondIconLoader;
import unnamed.DockbarThirdButtonListener;
import unnamed.FavoritesContract;
import unnamed.ShortcutItemInfo;
import unnamed.StyleableIds;

/**
 * The four hot seats under the home screen: favorites rows in container -101, cellX being the
 * seat. A tap starts the seat's item; a long press offers another app, a shortcut or the default
 * item. The phone seat shows the missed calls, the messaging seat the unread messages.
 */
public class WorkspaceDockbar extends LinearLayout implements View.OnLongClickListener {
    static final int REQUEST_PICK_APP = 30;
    static final int REQUEST_PICK_SHORTCUT = 31;
    private static final int SEATS = 4;

    private final ImageView[] hotSeats = new ImageView[SEATS];
    private final Handler mainHandler = new DockbarImageHandler(this);
    private final Drawable emptyBackground = new ColorDrawable(Color.TRANSPARENT);
    private final Drawable pressedBackground = new ColorDrawable(0x66ffffff);
    private final Drawable dottedBackground = new ColorDrawable(0x33ffffff);
    private Launcher launcher;
    private AlertDialog dialog;
    private int pendingSeat;

    public WorkspaceDockbar(Context context) {
        this(context, null);
    }

    public WorkspaceDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SEATS; i++) {
            ImageView seat = new ImageView(context);
            seat.setScaleType(ImageView.ScaleType.CENTER);
            seat.setBackgroundDrawable(emptyBackground);
            seat.setOnLongClickListener(this);
            addView(seat, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            hotSeats[i] = seat;
        }
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
            for (int i = 0; i < SEATS; i++) {
                hotSeats[i].setOnClickListener(launcher);
            }
        }
    }

    public static ImageView[] getHotSeatViews(WorkspaceDockbar dockbar) {
        return dockbar.hotSeats;
    }

    public static Drawable getEmptyBackground(WorkspaceDockbar dockbar) {
        return dockbar.emptyBackground;
    }

    public static Drawable getPressedBackground(WorkspaceDockbar dockbar) {
        return dockbar.pressedBackground;
    }

    public static Drawable getDottedBackground(WorkspaceDockbar dockbar) {
        return dockbar.dottedBackground;
    }

    public static Context getDockContext(WorkspaceDockbar dockbar) {
        return dockbar.getContext();
    }

    public static Context getHostContext(WorkspaceDockbar dockbar) {
        return dockbar.getContext();
    }

    public static Handler getMainHandler(WorkspaceDockbar dockbar) {
        return dockbar.mainHandler;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadHotSeats();
    }

    /** Reads the hot seats from the favorites table. */
    final void loadHotSeats() {
        if (launcher == null) {
            return;
        }
        LauncherModel model = Launcher.getModel(launcher);
        Cursor c = getContext().getContentResolver().query(FavoritesContract.getContentUri(false), null,
                "container=?", new String[] { "-101" }, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                Intent intent;
                try {
                    intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (Exception e) {
                    continue;
                }
                ShortcutItemInfo info;
                if (c.getInt(c.getColumnIndexOrThrow("itemType")) == 0) {
                    info = model.createAppInfoFromCursor(getContext().getPackageManager(), intent, getContext(), c,
                            c.getColumnIndexOrThrow("icon"), c.getColumnIndexOrThrow("title"));
                } else {
                    info = LauncherModel.createShortcutInfo(model, c, intent, getContext(),
                            c.getColumnIndexOrThrow("iconType"), c.getColumnIndexOrThrow("iconPackage"),
                            c.getColumnIndexOrThrow("iconResource"), c.getColumnIndexOrThrow("icon"),
                            c.getColumnIndexOrThrow("titlePackage"), c.getColumnIndexOrThrow("titleResource"),
                            c.getColumnIndexOrThrow("title"));
                }
                if (info == null) {
                    continue;
                }
                info.intent = intent;
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.container = -101;
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                bindHotSeat(info);
            }
        } finally {
            c.close();
        }
    }

    /** Shows the item in its seat, with its badge for the phone and messaging seats. */
    final void bindHotSeat(ShortcutItemInfo info) {
        if (info.cellX < 0 || info.cellX >= SEATS) {
            return;
        }
        ImageView seat = hotSeats[info.cellX];
        seat.setTag(info);
        seat.setContentDescription(info.title);
        seat.setImageDrawable(info.loadIcon(((LauncherApplication) getContext().getApplicationContext()).getIconCache()));
        Intent intent = info.intent;
        if (Intent.ACTION_DIAL.equals(intent.getAction())) {
            new DockbarFirstIconLoader(this, seat).start();
        } else if ("vnd.android-dir/mms-sms".equals(intent.getType())) {
            new DockbarSecondIconLoader(this, seat).start();
        }
    }

    /** Draws the count over the seat's icon; 0 shows the icon alone. */
    public static void updateBadge(WorkspaceDockbar dockbar, ImageView seat, int count) {
        ShortcutItemInfo info = (ShortcutItemInfo) seat.getTag();
        BitmapHolderDrawable icon = info == null ? null : info.iconHolder;
        if (icon == null || icon.getBitmap() == null) {
            return;
        }
        if (count <= 0) {
            seat.setImageDrawable(icon);
            return;
        }
        Bitmap bitmap = icon.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        float radius = bitmap.getWidth() / 6f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        canvas.drawCircle(bitmap.getWidth() - radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), bitmap.getWidth() - radius, radius * 1.5f, paint);
        seat.setImageBitmap(bitmap);
    }

    /** The launcher's settings (its favorites) changed: the seats are read again. */
    public final void onShow() {
        loadHotSeats();
    }

    /** Calls or messages changed: each seat is shown again with its badge. */
    public final void refresh() {
        for (int i = 0; i < SEATS; i++) {
            if (hotSeats[i].getTag() instanceof ShortcutItemInfo) {
                bindHotSeat((ShortcutItemInfo) hotSeats[i].getTag());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        for (int i = 0; i < SEATS; i++) {
            if (hotSeats[i] == v) {
                pendingSeat = i;
            }
        }
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(VERTICAL);
        addButton(buttons, R.string.dockbar_pick_app, new DockbarFirstButtonListener(this));
        addButton(buttons, R.string.dockbar_pick_shortcut, new DockbarSecondButtonListener(this));
        addButton(buttons, R.string.dockbar_restore_default, new DockbarThirdButtonListener(this));
        dialog = new AlertDialog.Builder(getContext()).setView(buttons).show();
        return true;
    }

    private void addButton(LinearLayout parent, int text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    public static void startAppPicker(WorkspaceDockbar dockbar) {
        dockbar.dialog.dismiss();
        dockbar.launcher.startForResult(new Intent(dockbar.getContext(), AppListSingle.class), REQUEST_PICK_APP);
    }

    public static void startShortcutPicker(WorkspaceDockbar dockbar) {
        dockbar.dialog.dismiss();
        dockbar.launcher.startPickShortcut(REQUEST_PICK_SHORTCUT);
    }

    /** Puts back the seat's item from the default workspace. */
    public static void restoreDefaultHotSeat(WorkspaceDockbar dockbar) {
        dockbar.dialog.dismiss();
        Intent data = dockbar.findDefaultHotSeat(dockbar.pendingSeat);
        if (data != null) {
            dockbar.setHotSeat(data, 1);
        }
    }

    /** A picked app (request 30) or shortcut (request 31) goes into the seat that was pressed. */
    final boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_PICK_APP) {
            setHotSeat(data, 0);
        } else if (requestCode == REQUEST_PICK_SHORTCUT) {
            if (!data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
                // The picked activity makes the shortcut.
                launcher.startForResult(data, REQUEST_PICK_SHORTCUT);
                return true;
            }
            setHotSeat(data, 1);
        } else {
            return false;
        }
        return true;
    }

    /** data holds the EXTRA_SHORTCUT_* extras; the seat's old row gives way to the new one. */
    private void setHotSeat(Intent data, int itemType) {
        Object old = hotSeats[pendingSeat].getTag();
        if (old instanceof ShortcutItemInfo) {
            LauncherModel.deleteItemById(getContext(), (ShortcutItemInfo) old);
        }
        bindHotSeat(Launcher.getModel(launcher).addShortcutWithType(getContext(), data, itemType, pendingSeat, false));
    }

    /** The default workspace's dock item at the seat, as shortcut extras, or null. */
    private Intent findDefaultHotSeat(int seat) {
        XmlResourceParser parser = getResources().getXml(R.xml.default_workspace);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int type = parser.next(); type != XmlResourceParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.Favorite);
                try {
                    if ("-101".equals(a.getString(StyleableIds.Favorite_container))
                            && String.valueOf(seat).equals(a.getString(StyleableIds.Favorite_x))) {
                        Intent target = new Intent(a.getString(StyleableIds.Favorite_action));
                        String uri = a.getString(StyleableIds.Favorite_uri);
                        String mime = a.getString(StyleableIds.Favorite_type);
                        if (uri != null || mime != null) {
                            target.setDataAndType(uri != null ? Uri.parse(uri) : null, mime);
                        }
                        String category = a.getString(StyleableIds.Favorite_category);
                        if (category != null) {
                            target.addCategory(category);
                        }
                        Intent data = new Intent();
                        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
                        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, a.getString(StyleableIds.Favorite_title));
                        int icon = a.getResourceId(StyleableIds.Favorite_icon, 0);
                        if (icon != 0) {
                            data.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                    Intent.ShortcutIconResource.fromContext(getContext(), icon));
                        }
                        return data;
                    }
                } finally {
                    a.recycle();
                }
            }
        } catch (Exception e) {
            android.util.Log.w("Launcher.Dockbar", "Default dock item not read", e);
        } finally {
            parser.close();
        }
        return null;
    }
}
