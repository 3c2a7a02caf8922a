/*
 * Holds attribute id arrays for custom styleable views, together with the position of each
 * attribute within its array, for reading a TypedArray from obtainStyledAttributes. Each index
 * constant names a slot in the matching array, so an array and its constants must change together.
 */
package unnamed;

public final class StyleableIds {
    /**
     * Eight ids, whose order must agree with the CellLayout_ index constants, which cover 0 to 7.
     */
    public static final int[] CellLayout = { 2130771969, 2130771970, 2130771971,
        2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };

    public static final int[] ClickActionPreference = { 2130771997 };

    public static final int[] DeleteZone = { 2130771968 };

    /**
     * Fifteen ids, matched by the Favorite_ indexes, which cover each of 0 to 14 once.
     */
    public static final int[] Favorite = { 2130771977, 2130771978, 2130771979,
        2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
        2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
        2130771990, 2130771991 };

    public static final int[] ListPreferenceMultiSelect = { 2130771998,
        2130771999, 2130772000 };

    public static final int[] ThemeListItem = { 2130771992, 2130771993,
        2130771994, 2130771995, 2130771996 };

    /**
     * The constants below are positions in the arrays above, not attribute ids; for example,
     * CellLayout_cellHeight = 1 reads the second slot of the CellLayout array in a TypedArray.
     */
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    public static final int ClickActionPreference_showDialog = 0;
    public static final int DeleteZone_direction = 0;
    public static final int Favorite_action = 10;
    public static final int Favorite_category = 13;
    public static final int Favorite_className = 0;
    public static final int Favorite_container = 2;
    public static final int Favorite_icon = 8;
    public static final int Favorite_packageName = 1;
    public static final int Favorite_screen = 3;
    public static final int Favorite_spanX = 6;
    public static final int Favorite_spanY = 7;
    public static final int Favorite_title = 9;
    public static final int Favorite_type = 12;
    public static final int Favorite_uri = 11;
    public static final int Favorite_widgetViewType = 14;
    public static final int Favorite_x = 4;
    public static final int Favorite_y = 5;
    public static final int ListPreferenceMultiSelect_checkAll = 0;
    public static final int ListPreferenceMultiSelect_inverse = 2;
    public static final int ListPreferenceMultiSelect_separator = 1;
    public static final int ThemeListItem_imageThemeOverview = 2;
    public static final int ThemeListItem_textThemeCategoryName = 0;
    public static final int ThemeListItem_textThemeCategorySize = 1;
    public static final int ThemeListItem_textThemeName = 3;
    public static final int ThemeListItem_textThemePage = 4;
}
