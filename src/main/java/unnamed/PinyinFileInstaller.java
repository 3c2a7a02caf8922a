package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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
		try {
			in = context.getAssets().open("pinyin4android");
			FileUtils2.copyToFile(in, temp);
			temp.renameTo(target);
		} catch (IOException e) {
			Log.e("Launcher.PinyinFileInstaller", "Cannot install the pinyin table", e);
		} finally {
			StreamUtils.closeQuietly(in);
			temp.delete();
		}
	}
}
