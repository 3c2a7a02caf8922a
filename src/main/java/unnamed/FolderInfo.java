/*
 * Workspace folder model that keeps ShortcutItemInfo entries ordered by their cellX value, used
 * here as the slot inside the folder. Through FolderHost, add and insert place entries by slot,
 * delete removes them, and moveItem passes slot numbers along when an entry is dragged to a new
 * index. canAcceptItem answers true when an entry with the same component is already present.
 * Size, capacity and position come from the inherited screen, cellX and cellY fields, and
 * putValues adds the title to the base columns.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.UserFolderIcon;

public final class FolderInfo extends ItemInfo2 implements FolderHost
{
    @Override
    public final void addItem(FolderEntry c) { addEntry((ShortcutItemInfo) c); }

    @Override
    public final void insertItem(FolderEntry c) { insertAtFront((ShortcutItemInfo) c); }

    @Override
    public final void deleteItem(FolderEntry c) {
        ShortcutItemInfo shortcutitemininfo;
        shortcutitemininfo = (ShortcutItemInfo) c;
        int i = contents.indexOf(shortcutitemininfo);
        if(i >= 0)
            contents.remove(i);
    }

    /**
     * Each entry between the two indexes takes its neighbour's slot and the moved entry takes the
     * target's. Example: slots 0, 1, 2, 3 and moveItem(0, 2) give the list order old1=0, old2=1,
     * moved=2, old3=3.
     */
    @Override
    public final void moveItem(int i, int j)
    {
        int k;

        if (i == j)
            return;
        ShortcutItemInfo shortcutitemininfo = (ShortcutItemInfo) contents.get(i);
        k = ((ShortcutItemInfo) contents.get(j)).cellX;
        if (i <= j) {
            for(int l = j; l > i; l--)
                ((ShortcutItemInfo)contents.get(l)).cellX = ((ShortcutItemInfo)contents.get(l - 1)).cellX;
        }
        else {
            for(int l = j; l < i; l++)
                ((ShortcutItemInfo)contents.get(l)).cellX = ((ShortcutItemInfo)contents.get(l + 1)).cellX;

        }
            shortcutitemininfo.cellX = k;
            contents.remove(i);
            contents.add(j, shortcutitemininfo);
    }

    public FolderInfo()
    {
        contents = new ArrayList();
        // Type 2 is what putValues writes to the itemType column for this kind of folder.
        itemType = 2;
    }

    public CharSequence title;
    public ArrayList contents;

    /**
     * A new entry, or one from another container, is appended with the slot one past the last
     * entry's, or 0 if the folder is empty. A returning member goes before the first entry with a
     * larger slot, so slots 0, 2, 4 and slot 3 put it at index 2.
     */
    public final void addEntry(ShortcutItemInfo shortcutitemininfo)
    {
        int i;
        if(shortcutitemininfo.cellX < 0 || shortcutitemininfo.container != id) {
        	shortcutitemininfo.cellX = (contents.isEmpty() ? 0 :  ( ( (ShortcutItemInfo)contents.get(contents.size() - 1) ).cellX + 1) );
            contents.add(shortcutitemininfo);
        }
        else{
            for(i = 0; i < contents.size(); i++) {
            	if((( (ShortcutItemInfo)contents.get(i) ).cellX > shortcutitemininfo.cellX))
                    break;
            }
            contents.add(i, shortcutitemininfo);
        }
        shortcutitemininfo.container = id;
    }

    /**
     * Places the entry after the last entry before the first AddAppItem, with slot one past that
     * entry's. An empty list gives slot 0 at index 0.
     */
    public final void insertAtFront(ShortcutItemInfo shortcutitemininfo)
    {
        int i = -1;
        int j = -1;
        for (int k = 0; k < contents.size(); k++) {
            ShortcutItemInfo shortcutitemininfo1 = (ShortcutItemInfo) contents.get(k);

            if (shortcutitemininfo1 instanceof AddAppItem) {
                break;
            }

            j = shortcutitemininfo1.cellX;
            i = k;
        }

        shortcutitemininfo.cellX = j + 1;
        contents.add(i + 1, shortcutitemininfo);
        shortcutitemininfo.container = id;
    }

    @Override
    public final boolean canAcceptItem(FolderEntry plentryinfo)
    {
        // Returns true at the first entry that isSameComponent matches, and false for an empty
        // folder or no match.
        Iterator iterator = contents.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ShortcutItemInfo shortcutitemininfo = (ShortcutItemInfo)iterator.next();
            if(!plentryinfo.isSameComponent(shortcutitemininfo))
                continue;
            return true;
        } while(true);
        return false;
    }

    @Override
    public final void putValues(ContentValues contentvalues)
    {
        super.putValues(contentvalues);
        String s;
        if(title != null)
            s = title.toString();
        else
            s = null;
        contentvalues.put("title", s);
    }

    @Override
    public final long getId()
    {
        return id;
    }

    @Override
    public final int getSize()
    {
        return screen;
    }

    @Override
    public final String getTitle()
    {
        String s;
        if(title != null)
            s = title.toString();
        else
            s = "";
        return s;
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

    @Override
    public final List getItems()
    {
        return contents;
    }

    @Override
    public final UserFolderIcon getFolderIcon()
    {
        return icon;
    }

    @Override
    public final void setFolderIcon(UserFolderIcon userfoldericon)
    {
        icon = userfoldericon;
    }

    private boolean opened;
    private UserFolderIcon icon;
}
