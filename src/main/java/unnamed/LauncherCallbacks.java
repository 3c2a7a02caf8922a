/*
 * Declares the operations a launcher view exposes for loading, adding, removing and querying
 * items: bulk setters for lists and ranges, per-folder add and remove calls, widget bindings, and
 * status queries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface LauncherCallbacks {
  public void refresh();

  /**
   * Both List and ArrayList setters exist, so callers holding either type can bind directly.
   */
  public void setList(List items);
  public void setItems(ArrayList items);
  public void setItemsRange(ArrayList items, int start, int end);
  public void setParams(HashMap params);
  public void setEnabledFlag(boolean enabled);
  public int getItemCount();
  public FolderView getCurrentItem();

  public void addItem(FolderView item);
  public void addItemsTo(FolderView folder, List items);
  public void addItemsAt(FolderView folder, List items, int position);
  public void addItemsOptional(FolderView folder, List items, boolean uniqueOnly);
  public void addItemWithParams(FolderView item, HashMap params);
  public void bindCallback(WidgetItem callback);
  public void bindListener(LauncherAppWidgetItem listener);

  public void removeItem(FolderView item);
  public void removeItems(FolderView folder, List items);

  public boolean isBusy();
  public void clear();
  public void showMessage(String message);
}
