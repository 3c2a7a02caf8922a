/*
 * Base for clock-weather widget skins, with the selected skin id and the widget id kept in static
 * fields shared by every instance. applySkin writes the selection, persists it for the widget when
 * an id is known and notifies a handler; isOnline and isSelectedId read the selection back.
 * loadAll merges installed skin packages with built-in skins into one display list headed by the
 * default skin.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ClockWeatherSkin2 extends ThemeResource {

	public ClockWeatherSkin2(Context context, String id, String name,
			String author, long packageSize) {
		super(context, id, name, author, 0L);
	}

	protected ClockWeatherSkin2(Context context, String id) {
		super(context, id);
	}

	@Override
	public final boolean isApplicable() {
		return false;
	}

	@Override
	public final void open(Activity activity) {
	}

	public boolean isEditable() {
		return false;
	}

	@Override
	public final boolean isOnline() {
		return getId().equals(selectedId);
	}

	@Override
	public String toString() {
		return "ClockWeatherSkin [id=" + id + ", name=" + name + "]";
	}

	public static boolean isSelectedId(String id) {
		return id.equals(selectedId);
	}

	@Override
	public boolean apply(Handler handler) {
		return applySkin(context, getId(), handler);
	}

	/**
	 * Sets the global id first. It is persisted only once widgetViewId is positive, then message
	 * 100 goes to the handler if one is given. Always returns true.
	 */
	public static boolean applySkin(Context context, String id, Handler handler) {
		selectedId = id;
		if (widgetViewId > 0) {
			ClockWeatherStore.saveSkinId(context, widgetViewId, selectedId);
		}
		if (handler != null) {
			handler.sendEmptyMessage(100);
		}
		return true;
	}

	/**
	 * Result order is the default skin, then the built-in skins in their own order with any
	 * installed skin of the same id in its place, then the installed skins left over in their
	 * loaded order, which LinkedHashMap keeps. Example: installed [A, C] and built-in [A, B] give
	 * [default, installed A, B, C].
	 */
	public static List loadAll(Context context) {
		List installedSkins = InstalledClockWeatherSkin.loadAll(context);
		List builtInSkins = ClockWeatherSkin.loadAll(context);
		Map map = new LinkedHashMap();
		ClockWeatherSkin2 skin;
		// The update clause stores each skin under its id after the body has cast it; a later
		// installed skin with the same id replaces the earlier one.
		for (Iterator iterator = installedSkins.iterator(); iterator.hasNext(); map
				.put(skin.getId(), skin))
			skin = (ClockWeatherSkin2) iterator.next();

		List skins = new ArrayList();
		skins.add(new DefaultClockWeatherSkin(context));
		for (Iterator iterator1 = builtInSkins.iterator(); iterator1.hasNext();) {
			skin = (ClockWeatherSkin2) iterator1.next();
			// Removing the match here keeps it from being appended a second time by the addAll at
			// the end.
			ClockWeatherSkin2 installedSkin = (ClockWeatherSkin2) map
					.remove(skin.getId());
			if (installedSkin == null)
				skins.add(skin);
			else
				skins.add(installedSkin);
		}
		skins.addAll(map.values());
		return skins;
	}

	/**
	 * Null until applySkin runs; while it is null, isSelectedId and isOnline return false.
	 */
	public static String selectedId;

	/**
	 * While this is 0 or negative, applySkin changes only the in-memory selection and persists
	 * nothing.
	 */
	public static long widgetViewId;
}
