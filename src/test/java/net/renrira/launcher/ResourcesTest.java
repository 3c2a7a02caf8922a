/*
 * Checks that the menu tables and styleable index arrays hold resource ids whose entry names match
 * the expected ones, and that PinyinLookup reads its asset correctly for two characters. The tests
 * run under a plain Application, so the resources load without the launcher's own application
 * class.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.MenuTables;
import unnamed.PinyinLookup;
import unnamed.StyleableIds;

/** The resource ids the code holds by number, and the assets in the formats their readers expect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void numericIdsNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Home menu: commands 2, 3, 5, 8, 9, 7.
        String[] labels = { "menu_add", "menu_change_theme", "menu_screen_manager", "menu_settings",
                "menu_system_settings", "menu_feedback" };
        String[] icons = { "menu_add", "menu_themes", "menu_screen_manager", "menu_settings",
                "menu_system_settings", "menu_feedback" };
        // The labels and icons arrays are walked in step, index i of both belonging to one
        // command; they differ only at index 1, menu_change_theme against menu_themes.
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], res.getResourceEntryName(MenuTables.mainLabels[i]));
            assertEquals(icons[i], res.getResourceEntryName(MenuTables.mainIcons[i]));
        }
        // Drawer gallery menu: command 17 hides the tab.
        assertEquals("menu_gallery_hide_tab", res.getResourceEntryName(MenuTables.extraLabels[3]));
        // Beyond the entry name, the default string value must be this English text.
        assertEquals("Hide tab", res.getString(MenuTables.extraLabels[3]));

        // Each array is indexed by its own index constant, so the array contents and the constant
        // must both be right for the name to match.
        assertEquals("direction", res.getResourceEntryName(StyleableIds.DeleteZone[StyleableIds.DeleteZone_direction]));
        assertEquals("longAxisCells", res.getResourceEntryName(StyleableIds.CellLayout[StyleableIds.CellLayout_longAxisCells]));
        assertEquals("widgetViewType", res.getResourceEntryName(StyleableIds.Favorite[StyleableIds.Favorite_widgetViewType]));
        assertEquals("textThemePage", res.getResourceEntryName(StyleableIds.ThemeListItem[StyleableIds.ThemeListItem_textThemePage]));
        assertEquals("inverse", res.getResourceEntryName(StyleableIds.ListPreferenceMultiSelect[StyleableIds.ListPreferenceMultiSelect_inverse]));
    }

    @Test
    public void assetsReadInTheirFormats() {
        Application app = RuntimeEnvironment.getApplication();
        // Two characters given by code point must map to the listed romanizations, which holds
        // only if the asset's format matches what the lookup reads.
        assertEquals("zhong", PinyinLookup.getPinyin(app, '\u4E2D'));
        assertEquals("lv", PinyinLookup.getPinyin(app, '\u7EFF'));
    }
}
