package unnamed;

/**
 * What a LauncherException comes from.
 */
public interface ErrorSource {
}
