/*
 * Download listener that, once the download completes, deletes source, copies through
 * FileUtils2.copy(target, source) and then installs source as an APK. On a reported error, or if
 * the copy throws, source is deleted and the handler receives the empty message 0x7ffffffd
 * instead.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

final class FileCopyTask implements DownloadListener {
    private File source;
    private File target;
    private Handler handler;
    private Context context;

    FileCopyTask(File file, File file1, Handler handler1, Context context1) {
        source = file;
        target = file1;
        handler = handler1;
        context = context1;
    }

    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onError(int i) {
        FileUtils2.delete(source);
        handler.sendEmptyMessage(0x7ffffffd);
    }

    @Override
    public final void onComplete() {
        FileUtils2.delete(source);
        try {
            // If the copy throws, the partly written source is removed and installApk is never
            // reached.
            FileUtils2.copy(target, source);
        } 
        catch (IOException ioexception) {
            FileUtils2.delete(source);
            handler.sendEmptyMessage(0x7ffffffd);
            return;
        }
        // This is reached only when the copy returned without an exception.
        LauncherUtils.installApk(context, source);
    }


}
