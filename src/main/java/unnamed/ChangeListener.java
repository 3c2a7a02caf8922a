/*
 * Callback with no arguments, fired when watched content has changed.
 */
package unnamed;

public abstract interface ChangeListener
{
  public abstract void onChanged();
}
