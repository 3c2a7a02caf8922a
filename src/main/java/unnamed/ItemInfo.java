/*
 * Base launcher item that adds a list position and a folder position, both -1 until assigned, and
 * writes type, container and both positions into ContentValues columns. Subclasses call this
 * putValues and then add their own columns.
 */
package unnamed;

import android.content.ContentValues;

public class ItemInfo extends BaseItem
{

    ItemInfo()
    {
        position = -1;
        folderPosition = -1;
    }

    public void putValues(ContentValues contentvalues)
    {
        contentvalues.put("itemType", Integer.valueOf(itemType));
        contentvalues.put("container", Long.valueOf(container));
        contentvalues.put("position", Integer.valueOf(position));
        contentvalues.put("folder_position", Integer.valueOf(folderPosition));
    }

    public String toString()
    {
        return (new StringBuilder("Item(id=")).append(id).append(" type=").append(itemType).append(" container=").append(container).append(" position=").append(position).append(" folderPosition=").append(folderPosition).append(")").toString();
    }

    public int position;
    public int folderPosition;
}
