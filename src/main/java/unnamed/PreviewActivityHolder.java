/*
 * Wraps a wallpaper preview activity so theme items, for example in confirmRemove, can reach it
 * and ask it to redraw its preview.
 */
package unnamed;

import net.renrira.launcher.theme.WallpaperPreviewActivity;

public class PreviewActivityHolder{
	public final WallpaperPreviewActivity Activity;
	
	public PreviewActivityHolder(WallpaperPreviewActivity activity){
		this.Activity = activity;
	}
	
	public void refreshPreview(){
		WallpaperPreviewActivity.refreshPreview(Activity);
	}
}
