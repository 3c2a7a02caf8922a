package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, move, read, and make or remove files and folders.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Removes a file, or a folder with everything in it. Returns whether it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /** Creates the folder and its parents when missing. */
    public static void makeDirectory(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    /** Leaves an empty folder: what was there before is removed. */
    public static void prepareDirectory(File dir) throws IOException {
        delete(dir);
        makeDirectory(dir);
    }

    /** Copies source to target, creating target's folder. */
    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            copyToFile(in, target);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        copy(source, target);
    }

    /** Writes the rest of the stream to target, creating its folder; the stream stays open. */
    public static void copyToFile(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            StreamUtils.copy(in, out);
        } finally {
            out.close();
        }
    }

    /** Renames source to target, copying and removing it when a rename isn't possible. */
    public static void moveFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (!source.renameTo(target)) {
            copy(source, target);
            delete(source);
        }
    }

    /** The whole file as UTF-8 text. */
    public static String readString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new String(StreamUtils.readBytes(in), "UTF-8");
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
