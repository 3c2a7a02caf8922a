/*
 * Describes a free grid region by its origin and span. Instances are recycled through a static
 * singly linked pool guarded by sPoolLock. obtain pops the pool head, or allocates a new cell when
 * the pool is empty. recycle pushes a cell back while the pool holds fewer than 100 and otherwise
 * drops it.
 */
package unnamed;

public final class VacantCell
{
  private static final Object sPoolLock;
  private static int sPoolSize;
  private static VacantCell sPool;
  public int spanX;
  public int spanY;
  private VacantCell next;
  public int x;
  public int y;
  static
  {
    sPoolLock = new Object();
    sPoolSize = 0;
  }

  VacantCell()
  {
  }
  
  public static VacantCell obtain()
  {
    VacantCell cell;
    synchronized (sPoolLock)
    {
      if (sPool == null)
      {
        cell = new VacantCell();
      }
      else
      {
        cell = sPool;
        sPool = cell.next;
        sPoolSize = -1 + sPoolSize;
      }
    }
    // A pooled cell keeps its old x, y and spans because recycle clears nothing, so callers must
    // set them.
    return cell;
  }
  
  final void recycle()
  {
    synchronized (sPoolLock)
    {
      if (sPoolSize < 100)
      {
        sPoolSize = 1 + sPoolSize;
        this.next = sPool;
        sPool = this;
      }
      return;
    }
  }
  
  public final String toString()
  {
    Object[] values = new Object[4];
    values[0] = Integer.valueOf(this.x);
    values[1] = Integer.valueOf(this.y);
    values[2] = Integer.valueOf(this.spanX);
    values[3] = Integer.valueOf(this.spanY);
    return String.format("VacantCell[x=%s, y=%s, spanX=%s, spanY=%s]", values);
  }
}
