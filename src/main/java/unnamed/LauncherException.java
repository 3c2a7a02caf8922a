/*
 * A checked exception whose only constructor takes an ErrorSource.
 */
package unnamed;

public final class LauncherException extends Exception {
   private static final long serialVersionUID = 8308140376473626752L;

   public LauncherException(ErrorSource source) {


   }
}
