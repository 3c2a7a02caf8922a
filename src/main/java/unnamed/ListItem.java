/*
 * Mutable record of an id, a name and an index, all set by the constructor.
 */
package unnamed;

public final class ListItem {
  public long id = -1L;
  public String name;
  public int index = -1;
  
  public ListItem(long id, String name, int index, String tag) {
    this.id = id;
    this.name = name;
    this.index = index;
  }
}
