/*
 * Wraps one audio track from the media store as a media item that has no pixel size or thumbnail
 * but can load album cover art. loadAlbumArt reads the album's art path from the media store, then
 * caches a 96 by 96 JPEG in a hidden folder, keyed by the album name's hash and the album id.
 * onRemoved deletes the track file, and also the cached art when the media store lists no tracks
 * for that album. setAsRingtone makes the track a system default sound. Equality and hashing both
 * go by the item's URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AudioObject extends MediaItem2 implements MediaItem
{
	private final String thumbDir;
	private long mAlbumId;
	public String mAlbum;
	
	
	public AudioObject(BucketData albumData, ContentResolver contentResolver, long id, int position,
			Uri curUri, String path, String mimeType, long dateTaken, String title,
			long duration, long albumId, String album, String artist, long size)
	{
		super(albumData, contentResolver, id, position, curUri, path, mimeType, dateTaken, title, artist, size);
		
		// The folder ends with a slash because getThumbnailPath appends the file name directly to
		// it.
		thumbDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/.thumbnails/";
		
		mAlbumId = albumId;
		mAlbum = album;
	}
	
	
	@Override
	public final InputStream openStream()
	{
		InputStream ret = null;
		try
		{
			// An IOException is swallowed, so callers get null when the URI can't be opened.
			ret = contentResolver.openInputStream(getUri());
		}
		catch(IOException ex)
		{
			// do nothing
		}
		
		return ret;
	}
	
	
	@Override
	public final int getWidth()
	{
		// Audio has no pixel size, so both dimensions report 0.
		return 0;
	}
	
	
	@Override
	public final int getHeight()
	{
		return 0;
	}

	
	@Override
	public final boolean equals(Object other)
	{
		if(other == null || !(other instanceof AudioObject))
			return false;
		else
		{
			AudioObject otherItem = (AudioObject) other;
			// This matches hashCode, which hashes the string form of the same URI.
			return getUri().equals(otherItem.getUri());
		}
	}
	
	
	@Override
	public final Bitmap getThumbnail(boolean i)
	{
		return null;
	}
	
	
	private String getThumbnailPath()
	{
		// Null mAlbum hashes as 0, so with mAlbumId 42 the name becomes thumbDir + "0-42.jpg".
		return new StringBuilder().append(thumbDir).append(mAlbum == null ? 0 : mAlbum.hashCode())
		    .append("-").append(mAlbumId).append(".jpg").toString();
	}
	
	
	@Override
	public final Bitmap makeThumbnail(int height, int width, boolean flag, boolean isSquare)
	{
		return null;
	}

	
	// Returns the cached thumbnail, or creates it from the album's cover art
	@Override
	public final Bitmap loadAlbumArt()
	{
		Bitmap ret = null;
		String coverArtPath = null;
		OutputStream os = null;
		try
		{
			String[] proj = { "album_art" };
			ContentResolver cr = contentResolver;
			// Reads only the album_art column of the album row; a null cursor or an empty result
			// leaves coverArtPath null.
			Cursor cur = cr.query(
					Uri.parse((new StringBuilder())
							.append("content://media/external/audio/albums/")
							.append(Integer.toString((int) mAlbumId)).toString()),
						proj, null, null, null);
			
			if(cur != null)
			{
				if(cur.getCount() > 0 && cur.getColumnCount() > 0)
				{
					// Only the first row is read.
					cur.moveToNext();
					coverArtPath = cur.getString(0);
				}
				cur.close();
			}
			
			File thumbFile = new File(getThumbnailPath());
			// An existing cached file is used before the cover art, so the cache is rebuilt only
			// after that file is deleted, for example by onRemoved.
			if(thumbFile.exists())
				ret = BitmapFactory.decodeFile(thumbFile.getPath());
			else if(coverArtPath != null)
			{
				
				Bitmap thumb = LauncherUtils.scaleFileBitmap(coverArtPath, 96, 96);
				if(thumb != null)
				{
					os = new FileOutputStream(thumbFile);
					// The JPEG is written at quality 80 to the cache path, and the scaled bitmap
					// is returned directly, not read back from the file.
					thumb.compress(Bitmap.CompressFormat.JPEG, 80, os);
					ret = thumb;
				}
			}
		}
		catch(Throwable t)
		{
			// Any failure, including decode errors, is logged, and whatever ret already holds is
			// returned, possibly null.
			Log.e("Launcher.AudioObject", "miniThumbBitmap got exception", t);
		}
		finally
		{
			// The stream is only set once the cache file is opened, so close runs only when a
			// write was attempted.
			if(os != null)
			{
				try
				{
					os.close();
				}
				catch(IOException ex)
				{
					Log.e("Launcher.AudioObject", "os close exception", ex);
				}
			}
		}
		return ret;
	}
	
	
	@Override
	public final String toString()
	{
		return (new StringBuilder()).append("AudioObject").append(id).toString();
	}


	@Override
	public final void onRemoved()
	{
		String[] proj1 = { "_id" };
		ContentResolver cr = contentResolver;
		// This counts rows with this album id before the track file itself is deleted.
		Cursor cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				proj1, "album_id=" + mAlbumId, null, null);
		
		if(cur != null)
		{
			// The shared album thumbnail is removed only when no rows come back.
			if(cur.getCount() == 0)
				FileUtils2.deleteFile(new File(getThumbnailPath()));
			cur.close();
		}
		FileUtils2.deleteFile(new File(path));
	}
	
	
	public final boolean setAsRingtone(Context c, int ringtoneType)
	{
		boolean ret;
		boolean exists;
		File f;
		f = new File(path);
		if(f.exists() && f.isFile())
			exists = true;
		else
			exists = false;
		// A missing path or a directory returns false without changing any setting.
		if(!exists)
		{
			ret = false;
		}
		else
		{
			Uri uri = ContentUris.withAppendedId(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			
			int type;
			// 0 means ringtone, 1 notification and 2 alarm; any other value falls back to
			// ringtone.
			switch(ringtoneType)
			{
				case 0:
					type = RingtoneManager.TYPE_RINGTONE;
					break;
					
				case 1:
					type = RingtoneManager.TYPE_NOTIFICATION;
					break;
					
				case 2:
					type = RingtoneManager.TYPE_ALARM;
					break;
					
				default:
					type = RingtoneManager.TYPE_RINGTONE;
					break;
			}
			
			// The default points at the track's media store URI, built from id, not at the file
			// path.
			RingtoneManager.setActualDefaultRingtoneUri(c, type, uri);
			ret = true;
		}
		return ret;
	}


	@Override
	public final int hashCode()
	{
		return getUri().toString().hashCode();
	}
}
