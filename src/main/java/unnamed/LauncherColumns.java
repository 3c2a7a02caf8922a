/*
 * Gives ApplicationsContract and FavoritesContract the BaseColumns constants.
 */
package unnamed;

import android.provider.BaseColumns;

interface LauncherColumns
    extends BaseColumns
{
}
