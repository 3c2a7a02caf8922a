/*
 * Handles both buttons of the confirm dialog raised by DownloadedIconBg.remove. It deletes the
 * icon background's files and refreshes the callback on the positive button, and dismisses the
 * dialog otherwise.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class DeleteIconBgListener implements DialogInterface.OnClickListener {
	
	private DownloadedIconBg item;
	private PreviewCallback callback;
	
	DeleteIconBgListener(DownloadedIconBg item, PreviewCallback callback) {
		this.item = item;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON1) {
			// A folder entry is removed as a whole. A flat entry is its two images plus every
			// infos file named bgId followed by a dot, such as the locale variants of its
			// info.json.
			if (item.isFolder) {
				FileUtils2.delete(new File(item.dir));
			} else {	
				File zipFile = new File(item.bgPath);
				FileUtils2.delete(zipFile);
				zipFile = new File(item.fgPath);
				FileUtils2.delete(zipFile);
				File dir = new File(item.dir, "infos");
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (file.getName().startsWith(item.bgId + ".")) {
							FileUtils2.delete(file);
						}
					}
				}
			}
			if (callback != null) {
				callback.refresh();
			}
		} else {
			dialog.dismiss();
		}
	}
}
