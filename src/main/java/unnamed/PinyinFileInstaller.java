package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the pinyin table from the assets into the app's files, where PinyinLookup reads it: six
 * bytes of toneless pinyin, space-padded, for each character from U+4E00 to U+9FA5.
 */
public final class PinyinFileInstaller {

	private PinyinFileInstaller() {
	}

	public static synchronized void install(Context context) {
		File target = new File(context.getFilesDir(), "pinyin4android");
		if (target.exists())
			return;
		File temp = new File(context.getFilesDir(), "pinyin4android.tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open("pinyin4android");
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			out = null;
			temp.renameTo(target);
		} catch (IOException e) {
			Log.e("Launcher.PinyinFileInstaller", "Cannot install the pinyin table", e);
		} finally {
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(out);
			temp.delete();
		}
	}
}
