/*
 * Shows audio files in the gallery drawer and drives a bound MusicPlayerService from it. playMusic
 * packs the bucket id, bucket name, sort order and file URI into an intent. On the first play it
 * binds the service with that intent through serviceConnection; later plays hand the intent to the
 * service held in playerService. The service reports back through the MusicPlayerListener
 * callbacks, which mark the playing row in the list adapter and keep an ongoing notification with
 * id 100 up to date. Deleting, excluding and re-sorting first check the service's playback state,
 * and onStorageUnmounted removes the notification, drops the binding and clears the row mark.
 */
package net.renrira.launcher.drawer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

import net.renrira.launcher.Launcher;
import net.renrira.launcher.R;
import net.renrira.launcher.musicplayer.MusicPlayerService;

import unnamed.LauncherUtils;
import unnamed.MusicListViewAdapter;
import unnamed.MusicSetClickListener;
import unnamed.PlayModeClickListener;
import unnamed.MusicServiceConnection;
import unnamed.MediaItem;
import unnamed.FileTypeUtils;
import unnamed.GalleryItem;
import unnamed.BucketInfo;
import unnamed.MenuAction;
import unnamed.AudioObject;
import unnamed.BucketData;
import unnamed.MusicPlayerListener;
import unnamed.MusicPlayerBinder;
import unnamed.ListItem;

public class DrawerMusics extends DrawerGalleryView implements MusicPlayerListener {

	/**
	 * Only one album source is offered; its second argument matches the media type 4 that
	 * getMediaType returns.
	 */
	private static final BucketInfo[] bucketTypes = 
		new BucketInfo[] { new BucketInfo(2, 4, null, R.string.drawer_gallery_bucket_all)};	

	/**
	 * Actions for an album entry, returned by getAlbumMenuItems.
	 */
	private static final MenuAction[] viewActions = { MenuAction.VIEW, MenuAction.DELETE, MenuAction.EXCLUDE };
	
	/**
	 * Actions for a single track, returned by getImageMenuItems; unlike the picture drawer this
	 * set starts with MUSIC_PLAY.
	 */
	private static final MenuAction[] detailActions = { MenuAction.MUSIC_PLAY, MenuAction.DETAILS, MenuAction.SHARE, MenuAction.SET_AS, MenuAction.DELETE };
	
	/**
	 * These are loaded in onFinishInflate and stay null until then.
	 */
	private Drawable albumDrawable, notFoundDrawable, listAlbumDrawable;
	
	private NotificationManager notificationManager;
	
	/**
	 * 40 px on mdpi screens, otherwise 110 scaled by scaleForDensity; computed once when the class
	 * loads.
	 */
	public static final int thumbWidth = LauncherUtils.isMdpiDensity() ? 40 : scaleForDensity(110);
	public static final int thumbHeight = LauncherUtils.isMdpiDensity() ? 40 : scaleForDensity(110);
	
	/**
	 * Null means no service is bound; every use in this class checks for null first.
	 */
	public MusicPlayerService playerService;
	public MusicPlayerBinder selectionState;	
	/**
	 * The same instance must go to both bindService and unbindService, because Android matches an
	 * unbind against the connection object that was bound.
	 */
	private ServiceConnection serviceConnection = new MusicServiceConnection(this);
	
	/**
	 * Static accessor that hands out the view's mContext to code outside this class.
	 */
	public static Context contextOf(DrawerMusics musics) {
		return musics.mContext;
	}
	
	public DrawerMusics(Context context) {
		super(context);
	}
	
	public DrawerMusics(Context context, AttributeSet attrs) {
		super(context, attrs);
	}		
	
	/**
	 * notificationManager is set here, so onTrackInfo and onStorageUnmounted must not run before
	 * inflation finishes.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
				
		Resources res = getResources();
		albumDrawable = res.getDrawable(R.drawable.frame_music_gallery_preview_album);
		notFoundDrawable = res.getDrawable(R.drawable.frame_music_gallery_preview_not_found);
		listAlbumDrawable = res.getDrawable(R.drawable.frame_music_image_list_album);
		
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);		
	}

	@Override
	public final BucketInfo[] getAlbumSources() {
		return bucketTypes;
	}	
	
	@Override
	public final int getMediaType() {
		return 4; 
	}

	@Override
	public final MenuAction[] getAlbumMenuItems() {
		return viewActions;
	}

	@Override
	public final MenuAction[] getImageMenuItems() {
		return detailActions;
	}

	@Override
	public final int getDefaultImageSortOrder() {
		return 1;
	}
	
	/**
	 * In view mode 1 only sort option 1 is allowed; every other mode allows any option. For
	 * example, viewMode 1 with sortWhat 2 gives false.
	 */
	@Override
	protected final boolean isSortAllowed(int viewMode, int sortWhat) {
		return viewMode != 1 || sortWhat == 1;
	}
	
	/**
	 * Offers ringtone, notification or alarm; the option labels go to the listener along with the
	 * item.
	 */
	@Override
	public void setImageAs(MediaItem mediaItem) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.drawer_gallery_audio_setas_title);
		
		String[] options = new String[] {
				mContext.getString(R.string.drawer_gallery_audio_setas_ring),			
				mContext.getString(R.string.drawer_gallery_audio_setas_notify),
				mContext.getString(R.string.drawer_gallery_audio_setas_alarm)
		};		
		dialog.setItems(options, new MusicSetClickListener(this, mediaItem, options));		
		AlertDialog select = dialog.create();
		select.show();		
	}
		
	@Override
	public final void showSortDialog() {
		// Maps the stored sort order to a dialog row: 0 to file name (row 0), 3 to artist (row 1),
		// 1 to file size (row 2), and any other value to last modified (row 3). For example, a
		// stored order of 2 preselects row 3.
		if (viewMode == 1) {
			
			int checked = getImageSortOrder(), committed;
			if (checked == 0) committed = 0;
			else if (checked == 3) committed = 1;
			else if (checked == 1) committed = 2;
			else committed = 3;						
			
	        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	        builder.setTitle(R.string.title_sort_method);	        
	        builder.setSingleChoiceItems(new String[] { 
	        		getContext().getString(R.string.drawer_gallery_sort_image_by_file_name), 
	        		getContext().getString(R.string.drawer_gallery_sort_image_by_artist), 
	        		getContext().getString(R.string.drawer_gallery_sort_image_by_file_size),
	        		getContext().getString(R.string.drawer_gallery_sort_image_by_last_modified)
	        	}, committed, new PlayModeClickListener(this));
	        		        
	        builder.show();			
			
		} else {
			// Other view modes use the base class's sort dialog.
			super.showSortDialog();
		}
	}	
		
	@Override
	public final void setImageSortOrder(int imageSortOrder2) {
		super.setImageSortOrder(imageSortOrder2);
		// Passes the field as the base call left it, so playback order follows the order the list
		// now uses.
		if (playerService != null) {
			playerService.setOrderType(imageSortOrder);			
		}		
	}		
	
	@Override
	public final void deleteAlbum(GalleryItem bucketItem) {
		// If the playing track's bucket matches the album being deleted, playback is torn down
		// before the base class deletes the album.
		if (playerService != null) {
			ListItem cache = playerService.getPlaybackState();
			if (cache != null && LauncherUtils.equalsNullSafe(cache.name, bucketItem.bucketId))
				onStorageUnmounted();			
		}
		super.deleteAlbum(bucketItem);
	}	

	@Override
	public final void deleteImage(MediaItem imageItem) {
		// Playback stops only when both the bucket id and the file id of the playing entry match
		// the deleted item.
		if (playerService != null) {
			ListItem cache = playerService.getPlaybackState();
			if (cache != null) {
				// These casts assume that music items are AudioObject instances with BucketData;
				// any other type throws ClassCastException.
				AudioObject mediaItem = (AudioObject) imageItem;
				long fileId = mediaItem.getId();
				BucketData bucketData = (BucketData) mediaItem.getGalleryData();
				String bucketId = bucketData.getBucketId();
				if (LauncherUtils.equalsNullSafe(cache.name, bucketId) && cache.id == fileId)
					onStorageUnmounted();											
			}			
		}
		super.deleteImage(imageItem);		
	}	
	
	@Override
	public void setExcludedItems(ArrayList mediaItems, ArrayList galleryItems) {
		// Playback stops if the playing bucket id is in the exclusion list; a null list skips the
		// check but still reaches the base call.
		if (playerService != null && mediaItems != null) {
			ListItem cache = playerService.getPlaybackState();
			if (cache != null && mediaItems.contains(cache.name))
				onStorageUnmounted();			
		}
		super.setExcludedItems(mediaItems, galleryItems);
	}		
	
	@Override
	public final Drawable getDefaultDrawable() {
		return albumDrawable;
	}

	@Override
	public final Drawable getPlaceholderDrawable() {
		return null;
	}	
	
	@Override
	public final Bitmap loadAlbumThumbnail(GalleryItem bucketItem) {
		// Builds the album thumbnail at thumbWidth by thumbHeight, using the album frame and the
		// not-found image.
		return FileTypeUtils.createMusicAlbumThumbnail(getContext(), albumDrawable, notFoundDrawable, bucketItem, thumbWidth, thumbHeight);
	}
	
	@Override
	public final Bitmap transformBitmap(Bitmap bitmap) {
		return null;
	}
	
	@Override
	protected final int[] getGalleryLayout() {
		return null;
	}
	
	@Override
	protected final int[] getImageLayout() {
		return null;
	}	
	
	@Override
	public final void loadImage2(MediaItem mediaItem, ImageView image) {
		// Every list row gets the same album drawable, whatever the item is.
		image.setImageDrawable(listAlbumDrawable);
	}	
	
	@Override
	public final void viewImage(MediaItem mediaItem) {
		super.viewImage(mediaItem);
	}
	
	@Override
	public final void playMusic(MediaItem mediaItem) {
		AudioObject audioObject = (AudioObject) mediaItem;
		long fileId = audioObject.getId();
		BucketData bucketData = (BucketData) audioObject.getGalleryData();
		String bucketId = bucketData.getBucketId();
		
		Intent mediaIntent = new Intent(mContext, MusicPlayerService.class);
		
		java.io.File file = new java.io.File(mediaItem.getFilePath());
		Uri fileUri = mediaItem.getUri();		
		// For a real file on disk, the item's URI is replaced by an encoded form of its path; if
		// encoding or parsing throws, the item's own URI is kept.
		if (file.isFile()) {
			try {
				String encodedUri = Uri.encode(mediaItem.getFilePath());
				fileUri = Uri.parse(encodedUri);
			} catch (Exception e) {				
			}			
		}
		
		mediaIntent.putExtra("intent_flag_iamgelist_bucket_id", bucketId);
		// A null bucketId is the "all" bucket declared in bucketTypes, so its name comes from that
		// string resource rather than audioObject.mAlbum.
		mediaIntent.putExtra("intent_flag_iamgelist_bucket_name", 
				bucketId == null ? mContext.getResources().getString(R.string.drawer_gallery_bucket_all) : audioObject.mAlbum);
		mediaIntent.putExtra("intent_flag_iamgelist_order_type", imageSortOrder);
		
		// The type is set together with the data only when a MIME type is known; otherwise setData
		// is used alone.
		if (mediaItem.getMimeType() != null)
			mediaIntent.setDataAndType(fileUri, mediaItem.getMimeType());
		else
			mediaIntent.setData(fileUri);		
		// The first play binds with BIND_AUTO_CREATE and uses this intent as the bind intent;
		// later plays reuse the bound service directly.
		if (playerService == null) {
			mContext.bindService(mediaIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			playerService.loadPlaylistFromIntent(mediaIntent);			
		}	
		// Marks the row as playing right away, before the service reports the track through
		// onTrackInfo.
		updateAdapterSelection(fileId, bucketId, true);
		super.playMusic(mediaItem);
	}	
	
	/**
	 * fileId is a boxed Long so that onPlayStateChanged can pass null; isPlaying becomes 1 or 0
	 * for the adapter, and nothing happens when the list has no adapter.
	 */
	private void updateAdapterSelection(Long fileId, String bucketId, boolean isPlaying) {
		MusicListViewAdapter adapter = (MusicListViewAdapter) imageAlbumsListView.getAdapter();
		if (adapter != null) {
			adapter.setPlaying(fileId, bucketId, isPlaying ? 1 : 0);
		}		
	}	
	
	// Removes the playing notification, unbinds from the player service and clears the playing mark
	@Override
	public final void onStorageUnmounted() {
		// Cancels id 100, the same id that onTrackInfo posts under.
		notificationManager.cancel(100);
		if (playerService != null) {			
			// The field is cleared before unbinding; an exception from unbindService, such as the
			// one thrown when the connection is not bound, is swallowed.
			playerService = null;

			try {
				mContext.unbindService(serviceConnection);				
			} catch (Exception e) {
			}			

		}
		
		// -1 and a null bucket match no track, which clears the playing mark.
		updateAdapterSelection(-1L, null, false);
	}	
	
	@Override
	public final void onTrackInfo(String bucketId, String bucketName, long fileId, String name, int imageIndex) {
		updateAdapterSelection(fileId, bucketId, true);
		
		// Builds a legacy Notification, then converts it with recoverBuilder to set the title,
		// text and content intent.
		Notification notification = new Notification(R.drawable.frame_music_playing_notification, 
				getResources().getString(R.string.application_name), System.currentTimeMillis());
						
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// FLAG_NO_CLEAR stops the user from clearing it; only onStorageUnmounted cancels it.
		notification.flags |= Notification.FLAG_NO_CLEAR;				
        // Tapping the notification reopens the Launcher with flag 5 and extras that point at the
        // MUSICS tab, the bucket and the track index.
        Intent infoIntent = new Intent(mContext.getApplicationContext(), Launcher.class);
        infoIntent.putExtra("flag", 5);
        Bundle infoExtras = new Bundle();
        infoExtras.putString("bucket_id", bucketId);
        infoExtras.putString("bucket_name", bucketName);
        infoExtras.putInt("image_index", imageIndex);
        infoExtras.putString("selected_tab_tag", "MUSICS");
        infoIntent.putExtras(infoExtras);
        PendingIntent broadcast = PendingIntent.getActivity(mContext.getApplicationContext(), 0, infoIntent, 0x1C000000);
        notification = Notification.Builder.recoverBuilder(mContext.getApplicationContext(), notification).setContentTitle(name).setContentText(getResources().getString(R.string.application_name)).setContentIntent(broadcast).build();
        // Reusing id 100 replaces the previous track's notification instead of adding a new one.
        notificationManager.notify(100, notification);		
	}

	@Override
	public final ListItem getImageCache() {
		// While a service is bound, its playback state takes precedence over the base class's
		// cache.
		return playerService != null ? playerService.getPlaybackState() : super.getImageCache();
	}	
	
	@Override
	public final void onPlayStateChanged(boolean isPlaying) {		
		// Only the playing flag carries information here; both ids are null.
		updateAdapterSelection(null, null, isPlaying);
	}
}
