/*
 * List adapter for the music drawer that binds each media item to a row showing title, date,
 * artist or description, and a thumbnail. It also marks the row of the playing track, matched by
 * id plus a title that must equal the row's bucket id. That state starts from the drawer's
 * getImageCache entry and changes through setPlaying, which redraws the list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.drawer.DrawerGalleryView;

public final class MusicListViewAdapter extends ImageListAdapter
{
  final DrawerGalleryView drawerGallery;
  /**
   * A value of -1 in playingId or playingState means no row is marked. State 1 shows the pause
   * image, and any other value except -1 shows the play image.
   */
  private long playingId = -1L;
  private int playingState = -1;
  private String playingTitle;

  public MusicListViewAdapter(DrawerGalleryView paramDrawerGalleryView, LayoutInflater paramLayoutInflater)
  {
    super(paramLayoutInflater);
    this.drawerGallery = paramDrawerGalleryView;

    ListItem localImageCache = paramDrawerGalleryView.getImageCache();
    if (localImageCache != null)
    {
      this.playingId = localImageCache.id;
      this.playingState = localImageCache.index;
      this.playingTitle = localImageCache.name;
    }
  }

  /**
   * A null id keeps the previous id and title and updates only the state, for example to switch
   * between the pause and play icons.
   */
  public final void setPlaying(Long paramLong, String paramString, int paramInt)
  {
    if (paramLong != null)
    {
      this.playingId = paramLong;
      this.playingTitle = paramString;
    }
    this.playingState = paramInt;
    notifyDataSetChanged();
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = null;
    if (this.data != null)
    {
      View localImageListItem;
      // Any non-null convertView is reused as is.
      if (paramView == null)
        localImageListItem = this.inflater.inflate(net.renrira.launcher.R.layout.frame_image_list_view_picker_item, null);
      else
        localImageListItem = paramView;
      MediaItem localMediaItem = (MediaItem)localImageListItem.getTag();
      if (localMediaItem != null)
        this.drawerGallery.selectImage(localMediaItem);
      MediaItem localMediaItem2 = this.data.getItem(paramInt);
      TextView localTextView1 = (TextView)localImageListItem.findViewById(net.renrira.launcher.R.id.title);
      localTextView1.setText(localMediaItem2.getTitle());
      ((TextView)localImageListItem.findViewById(net.renrira.launcher.R.id.last_modified_time)).setText(LauncherUtils.formatDateTime(this.drawerGallery.getContext(), localMediaItem2.getDateTaken()));
      TextView localTextView2 = (TextView)localImageListItem.findViewById(net.renrira.launcher.R.id.description);

      // Audio rows show the artist, and other rows the description.
      if (localMediaItem2 instanceof AudioObject)
        localTextView2.setText(localMediaItem2.getArtist());
      else
        localTextView2.setText(localMediaItem2.getDescription());
      ImageView localImageView = (ImageView)localImageListItem.findViewById(net.renrira.launcher.R.id.thumbnail);
      Drawable localDrawable1 = this.drawerGallery.getPlaceholderDrawable();
      if (localDrawable1 != null)
      {
        Drawable localDrawable2 = localImageView.getDrawable();
        // Play and pause icons are skipped when recycling, because their bitmaps come from app
        // resources that other views draw too.
        if ((localDrawable2 != localDrawable1) && ((localDrawable2 instanceof BitmapDrawable)) && (!isControlImage(localImageView, localDrawable2)))
        {
          Bitmap localBitmap = ((BitmapDrawable)localDrawable2).getBitmap();
          if ((localBitmap != null) && (!localBitmap.isRecycled()))
            localBitmap.recycle();
        }
      }
      localImageView.setImageDrawable(localDrawable1);
      localImageListItem.setTag(localMediaItem2);
      this.drawerGallery.loadImage2(localMediaItem2, localImageView);
      View localView1 = localImageListItem.findViewById(net.renrira.launcher.R.id.container);
      // Every item here must be a MediaItem2 whose gallery data is a BucketData, or these casts
      // throw.
      MediaItem2 localPlayableItem = (MediaItem2)localMediaItem2;
      BucketData localBucketData = (BucketData)((MediaItem2) localMediaItem2).getGalleryData();
      // For example, with playingId 42, state 1 and title "b1", the row for id 42 in bucket "b1"
      // shows the controls with the pause image. A null title matches only a null bucket id.
      if ((this.playingId != -1L) && (this.playingId == localPlayableItem.getId()) && (this.playingState != -1) && ((this.playingTitle != null ? this.playingTitle.equals(localBucketData.getBucketId()) : localBucketData.getBucketId() == null)))
      {
        localView1.setVisibility(View.VISIBLE);
        if (this.playingState == 1)
          localImageView.setImageResource(net.renrira.launcher.R.drawable.frame_music_image_pause);
        else
          localImageView.setImageResource(net.renrira.launcher.R.drawable.frame_music_image_play);
        ((View)localImageListItem.findViewById(net.renrira.launcher.R.id.stop)).setOnClickListener(new MusicStopClickListener(this));
      }
      else
      {
        localView1.setVisibility(View.GONE);
      }
      localView = localImageListItem;
    }
    return localView;
  }

  /**
   * Tells the play and pause icons apart from loaded thumbnails by comparing constant states with
   * fresh loads of those resources, which Android shares across loads of the same drawable. A
   * drawable without a constant state never matches.
   */
  private static boolean isControlImage(ImageView paramImageView, Drawable paramDrawable)
  {
    Drawable.ConstantState localState = paramDrawable.getConstantState();
    return (localState != null) && ((localState == paramImageView.getResources().getDrawable(net.renrira.launcher.R.drawable.frame_music_image_pause).getConstantState()) || (localState == paramImageView.getResources().getDrawable(net.renrira.launcher.R.drawable.frame_music_image_play).getConstantState()));
  }
}
