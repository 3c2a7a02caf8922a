package unnamed;

/**
 * The owner named by ForwardHandler's constructor; the handler keeps no reference to it.
 */
public interface PreviewController {
}
