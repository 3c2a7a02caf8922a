package unnamed;

import net.renrira.launcher.R;

public final class MenuTables {
    public static int[] mainLabels = new int[]{
            2131492898,
            2131493073,
            2131492899,
            2131492901,
            2131492907,
            2131492900,
    };
    public static int[] mainIcons = new int[]{
            2130837714,
            2130837717,
            2130837725,
            2130837723,
            2130837730,
            2130837720,
    };
    public static int[] mainCommands = new int[]{
            2,
            3,
            5,
            8,
            9,
            7,
    };

    public static int[] secondaryLabels = new int[]{
            R.string.menu_sort,
            R.string.menu_new_folder,
            R.string.menu_hide_apps,
            R.string.menu_drawer_settings,
    };
    public static int[] secondaryIcons = new int[]{
            R.drawable.menu_sort,
            R.drawable.menu_new_folder,
            R.drawable.menu_hide,
            R.drawable.menu_drawer_settings,
    };
    public static int[] secondaryCommands = new int[]{
            10,
            11,
            12,
            13,
    };

    public static int[] compactLabels = new int[]{
            R.string.menu_sort,
            R.string.menu_hide_apps,
            R.string.menu_drawer_settings,
    };
    public static int[] compactIcons = new int[]{
            R.drawable.menu_sort,
            R.drawable.menu_hide,
            R.drawable.menu_drawer_settings,
    };
    public static int[] compactCommands = new int[]{
            10,
            12,
            13,
    };

    public static int[] extraLabels = new int[]{
            R.string.menu_gallery_sort,
            R.string.menu_gallery_refresh,
            R.string.menu_gallery_exclude,
            R.string.menu_gallery_hide_tab,
    };
    public static int[] extraIcons = new int[]{
            R.drawable.menu_sort,
            R.drawable.menu_refresh,
            R.drawable.menu_exclude,
            R.drawable.menu_hide,
    };
    public static int[] extraCommands = new int[]{
            14,
            15,
            16,
            17,
    };

    public static int[] shortLabels = new int[]{
            R.string.menu_gallery_sort,
            R.string.menu_gallery_refresh,
            R.string.menu_gallery_hide_tab,
    };
    public static int[] shortIcons = new int[]{
            R.drawable.menu_sort,
            R.drawable.menu_refresh,
            R.drawable.menu_hide,
    };
    public static int[] shortCommands = new int[]{
            14,
            15,
            17,
    };
}
