/*
 * Looks up the pinyin spelling of a character from a data file in the app's files directory, and
 * separately snaps the host panel's app grid to a screen when told a position changed.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.renrira.launcher.Launcher;

public class PinyinLookup implements PositionListener {
    private LauncherPanel host;

    public PinyinLookup() { }

    public PinyinLookup(Launcher launcher, LauncherPanel panel) {
        host = panel;
    }

    public static String getPinyin(Context context, char c)
    {
        // ASCII letters bypass the file and are lowercased: 'A' (65) plus 32 gives 'a' (97).
        if (c >= 'A' && c <= 'Z')
            return String.valueOf((char) (c + 32));
        else
        if (c >= 'a' && c <= 'z')
            return String.valueOf(c);
        else
        if (c == '\u3007')
            return "ling";
        else
        if (c < '\004' || c > '\u9FA5')
            return null;

        RandomAccessFile randomaccessfile = null;
        try
        {
            String filesDir = context.getFilesDir().getAbsolutePath();
            File dataFile = new File(filesDir + "/pinyin4android");
            // Missing data is installed on first use; if that still leaves no file, opening it
            // throws FileNotFoundException and the method returns null.
            if (!dataFile.exists())
                PinyinFileInstaller.install(context);
            randomaccessfile = new RandomAccessFile(dataFile, "r");
            // six bytes per character, counted from U+4E00
            long l = (c - 19968) * 6;
            randomaccessfile.seek(l);
            byte bytes[] = new byte[6];
            randomaccessfile.read(bytes);
            // Trimming removes padding from spellings shorter than six bytes.
            return (new String(bytes)).trim();
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            return null;
        }
        catch (IOException ioexception)
        {
            return null;
        }
        finally
        {
            if (randomaccessfile != null)
            {
                try
                {
                    randomaccessfile.close();
                }
                catch (IOException ioexception1) { }
            }
        }
    }

    /**
     * Position changes from the listener snap the host's app grid to that screen index.
     */
    public final void onPositionChanged(int index)
    {
        host.getAppGrid().snapToScreen(index);
    }
}
