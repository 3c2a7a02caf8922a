package unnamed;

/**
 * The owner named by ArgForwardHandler's constructor; the handler keeps no reference to it.
 */
public interface WallpaperController {
}
