/*
 * Lets the folder view read and change a folder's id, title, size, items and icon. The code
 * handles both FolderInfo and DrawerFolderInfo hosts through it.
 */
package unnamed;

import java.util.List;

import net.renrira.launcher.UserFolderIcon;

public interface FolderHost {
	
	long getId();
	
	String getTitle();
	
	void setTitle(String title);
	
	int getSize();
	
	int getPosition();
	
	int getCapacity();
	
	/**
	 * The list is raw; callers cast its elements to FolderEntry, AddAppItem, LauncherAppInfo or
	 * ShortcutItemInfo.
	 */
	List getItems(); 
	
	UserFolderIcon getFolderIcon();
	
	void setFolderIcon(UserFolderIcon folderIcon);
	
	boolean isOpen();
	
	void setEditable(boolean editable);
	
	void addItem(FolderEntry item);
	
    void insertItem(FolderEntry item);
    
    void deleteItem(FolderEntry item);

    void moveItem(int from, int to);

    boolean canAcceptItem(FolderEntry i);
}
