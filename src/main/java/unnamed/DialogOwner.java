package unnamed;

/**
 * The owner handed to the dialog button listeners; they keep no reference to it.
 */
public interface DialogOwner {
}
