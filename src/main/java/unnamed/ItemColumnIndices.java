/*
 * Caches the cursor column positions of an item table once, so each row can be read by index, and
 * offers helpers that turn byte arrays into strings.
 */
package unnamed;

import android.database.Cursor;

import java.io.UnsupportedEncodingException;

public class ItemColumnIndices {
    /**
     * The no-argument constructor leaves every index at 0.
     */
    public ItemColumnIndices() {
    }

    public static String decodeString(byte bytes[], String s)
    {
        try
        {
            // Null bytes return null; an unknown charset name throws IllegalStateException naming
            // the charset instead of the checked exception.
            if (bytes != null)
                return new String(bytes, s);
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new IllegalStateException((new StringBuffer()).append(s).append(": ").append(unsupportedencodingexception).toString());
        }
        return null;
    }

    public static String decodeUtf8(byte bytes[])
    {
        return decodeString(bytes, "UTF-8");
    }

    /* For id and intent. */
    int idIndex;
    int intentIndex;
    /* For title. */
    int titleIndex;
    int containerIndex;
    int positionIndex;
    int folderPositionIndex;
    int itemTypeIndex;
    int lastUpdateTimeIndex;
    int lastCalledTimeIndex;
    int calledNumIndex;
    int storageIndex;

    public ItemColumnIndices(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if any of these eleven columns is
        // missing, so the cursor must have been queried with all of them.
        idIndex = cursor.getColumnIndexOrThrow("_id");
        intentIndex = cursor.getColumnIndexOrThrow("intent");
        titleIndex = cursor.getColumnIndexOrThrow("title");
        containerIndex = cursor.getColumnIndexOrThrow("container");
        positionIndex = cursor.getColumnIndexOrThrow("position");
        folderPositionIndex = cursor.getColumnIndexOrThrow("folder_position");
        itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
        lastUpdateTimeIndex = cursor.getColumnIndexOrThrow("last_update_time");
        lastCalledTimeIndex = cursor.getColumnIndexOrThrow("last_called_time");
        calledNumIndex = cursor.getColumnIndexOrThrow("called_num");
        storageIndex = cursor.getColumnIndexOrThrow("storage");
    }
}
