package unnamed;

/**
 * A launcher component that ComponentRegistry holds; Registrable, Startable and Tickable add what
 * the registry calls on it.
 */
public interface LauncherBase {
}
