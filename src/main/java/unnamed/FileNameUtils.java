package unnamed;

/**
 * File name helpers.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** The part after the last dot of the name, null when it has none, e.g. "a/b.jpg" gives "jpg". */
    public static String getExtension(String name) {
        int dot = extensionDot(name);
        return dot < 0 ? null : name.substring(dot + 1);
    }

    /** The name without its extension, e.g. "b.tar.gz" gives "b.tar". */
    public static String removeExtension(String name) {
        int dot = extensionDot(name);
        return dot < 0 ? name : name.substring(0, dot);
    }

    private static int extensionDot(String name) {
        int dot = name.lastIndexOf('.');
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > slash ? dot : -1;
    }
}
