/*
 * Folder model for app-drawer entries that keeps its LauncherAppInfo items in a list ordered by
 * their folderPosition values and exposes them through FolderHost. The generic insertItem, addItem
 * and deleteItem calls cast their entry and delegate to insertAtFront, addEntry and removeItem,
 * while moveItem renumbers positions when an entry is dragged to a new index. The list may hold an
 * AddAppItem placeholder, which the ordering methods stop at, step past or drop. Size, capacity
 * and position are read from the inherited screen, cellX and cellY fields, and putValues adds the
 * title to the base item columns.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.UserFolderIcon;

public final class DrawerFolderInfo extends ItemInfo implements FolderHost
{
    public DrawerFolderInfo()
    {
        contents = new ArrayList();
        // Type 6 is what putValues writes to the itemType column for this kind of item.
        itemType = 6;
    }

    @Override
    public final void insertItem(FolderEntry c) { insertAtFront((LauncherAppInfo) c); }

    @Override
    public final void addItem(FolderEntry c) { addEntry((LauncherAppInfo) c); }

    @Override
    public final void deleteItem(FolderEntry c) { removeItem((LauncherAppInfo) c); }

    private UserFolderIcon icon;

    @Override
    public final List getItems() { return contents; }

    @Override
    public final UserFolderIcon getFolderIcon()
    {
        return icon;
    }

    @Override
    public final long getId()
    {
        return id;
    }

    @Override
    public final int getSize()
    {
        // Folder size is stored in the inherited screen field rather than a field of its own.
        return screen;
    }

    public CharSequence title;

    @Override
    public final String getTitle()
    {
        return title != null ? title.toString() : "";
    }

    @Override
    public final int getCapacity()
    {
        return cellX;
    }

    @Override
    public final int getPosition()
    {
        return cellY;
    }

    @Override
    public final boolean isOpen()
    {
        return opened;
    }

    @Override
    public final void setEditable(boolean flag)
    {
        opened = flag;
    }

    @Override
    public final void setTitle(String s)
    {
        title = s;
    }

    /**
     * An entry that already has a position and already belongs to this folder is placed by that
     * position; any other entry is appended with the next free position, so reloaded items keep
     * their saved order.
     */
    public final void addEntry(LauncherAppInfo aAppInfo)
    {
        if (aAppInfo.folderPosition >= 0 && aAppInfo.container == id) {
            int i = 0;
            while (i < contents.size()) {
                FolderEntry aFolderEntry = (FolderEntry) contents.get(i);

                if (aFolderEntry instanceof LauncherAppInfo) {
                    int j = ((LauncherAppInfo) aFolderEntry).folderPosition;
                    if (j >= aAppInfo.folderPosition) {
                        break;
                    }
                }
                else if (aFolderEntry instanceof AddAppItem) {
                    // An AddAppItem placeholder met before the insertion point is taken out of the
                    // list.
                    contents.remove(i);
                }

                i++;
            }

            // Example: existing positions 0, 2, 5 and an entry with position 3; the scan stops at
            // index 2 because 5 >= 3, giving 0, 2, 3, 5.
            contents.add(i, aAppInfo);
        }
        else {
            int l;
            if (contents.isEmpty()) {
                l = 0;
            }
            else {
                // The new position is one past the last real entry; if the list ends with the
                // placeholder, the entry before it is used instead, so 0, 1, AddAppItem gives
                // position 2.
                FolderEntry aFolderEntry = ((FolderEntry) contents.get(contents.size() - 1));

                if (aFolderEntry instanceof AddAppItem) {
                    if (contents.size() == 1) {
                        l = 0;
                    }
                    else {
                        aFolderEntry = ((FolderEntry) contents.get(contents.size() - 2));
                        l = 1 + ((LauncherAppInfo)aFolderEntry).folderPosition;
                    }
                }
                else {
                    l = 1 + ((LauncherAppInfo)aFolderEntry).folderPosition;
                }
            }

            aAppInfo.folderPosition = l;
            contents.add(aAppInfo);
        }

        // Setting the container marks the entry as a member, so a later addEntry of the same entry
        // takes the ordered branch.
        aAppInfo.container = id;
    }

    @Override
    public final void setFolderIcon(UserFolderIcon aUserFolderIcon)
    {
        icon = aUserFolderIcon;
    }

    private boolean opened;

    public ArrayList contents;

    @Override
    public final void putValues(ContentValues contentvalues)
    {
        super.putValues(contentvalues);
        contentvalues.put("title", title != null ? title.toString() : null);
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("DrawerFolderInfo(title=")).append(title).append("),").append(super.toString()).toString();
    }

    /**
     * Places the entry right after the last real entry before the first AddAppItem, with position
     * one past that entry's. On an empty list, or one starting with the placeholder, j and k stay
     * -1, giving position 0 at index 0.
     */
    public final void insertAtFront(LauncherAppInfo aAppInfo)
    {
        int j = -1;
        int k = -1;
        for (int l = 0; l < contents.size(); l++)
        {
            FolderEntry aFolderEntry = (FolderEntry) contents.get(l);

            if (aFolderEntry instanceof AddAppItem) {
                break;
            }

            j = ((LauncherAppInfo)aFolderEntry).folderPosition;
            k = l;
        }

        aAppInfo.folderPosition = 1 + j;
        aAppInfo.container = id;
        contents.add(k + 1, aAppInfo);
    }

    public final void removeItem(LauncherAppInfo appinfo)
    {
        int i = contents.indexOf(appinfo);
        if(i >= 0)
            contents.remove(i);
    }

    @Override
    public final boolean canAcceptItem(FolderEntry plentryinfo)
    {
        // This folder never reports that it can accept an entry.
        return false;
    }

    /**
     * i and j are list indexes; the moved entry takes the target's folderPosition and each entry
     * in between shifts by one. Example: positions 0, 1, 2, 3 and moveItem(3, 1): indexes 1 and 2
     * become 2 and 3, and the moved entry gets 1.
     */
    @Override
    public final void moveItem(int i, int j)
    {
        if(i != j)
        {
            LauncherAppInfo appinfo = (LauncherAppInfo)contents.get(i);
            int k = ((LauncherAppInfo)contents.get(j)).folderPosition;
            if(i > j)
            {
                for(int i1 = j; i1 < i; i1++)
                    ((LauncherAppInfo)contents.get(i1)).folderPosition++;

            } else
            {
                for(int j1 = j; j1 > i; j1--)
                    ((LauncherAppInfo)contents.get(j1)).folderPosition--;

            }
            appinfo.folderPosition = k;
            contents.remove(i);
            contents.add(j, appinfo);
        }
    }
}
