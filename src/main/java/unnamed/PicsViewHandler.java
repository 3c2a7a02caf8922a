/*
 * Runs the picture viewer's UI updates by message code. Code 0 builds the pages, 1 and 2 report a
 * delete result, 3 and 4 finish a bitmap load, 5 reloads neighbouring pages and the title, and 11
 * and 12 drive the top and bottom bars. While the activity is finishing, every message only
 * dismisses the progress dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.renrira.launcher.drawer.DrawerPicsImageView;
import net.renrira.launcher.drawer.DrawerPicsViewActivity;
import net.renrira.launcher.drawer.ScaleImageView;

public final class PicsViewHandler extends Handler
{
  private DrawerPicsViewActivity activity;

  public PicsViewHandler(DrawerPicsViewActivity paramDrawerPicsViewActivity)
  {
    this.activity = paramDrawerPicsViewActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (this.activity.isFinishing())
    {
      if (DrawerPicsViewActivity.getProgressDialog(this.activity) != null)
      {
        LauncherUtils.dismissProgressDialog(DrawerPicsViewActivity.getProgressDialog(this.activity), this.activity);
        DrawerPicsViewActivity.clearProgressDialog(this.activity, null);
      }
    }
    else
      switch (paramMessage.what)
      {
      case 0:
      {
        // One page view is added per item before the current screen is set, so the current index
        // exists as a page.
        DrawerPicsImageView localDrawerPicsImageView = DrawerPicsViewActivity.getSlideView(this.activity).slider;
        for (int i = 0; i < DrawerPicsViewActivity.getTotalCount(this.activity); i++)
          localDrawerPicsImageView.addView(DrawerPicsViewActivity.inflateItemView(this.activity));
        DrawerPicsViewActivity.loadAdjacentPages(this.activity);
        localDrawerPicsImageView.setCurrentScreen(DrawerPicsViewActivity.getCurrentIndex(this.activity));
        if (DrawerPicsViewActivity.getProgressDialog(this.activity) != null)
        {
          LauncherUtils.dismissProgressDialog(DrawerPicsViewActivity.getProgressDialog(this.activity), this.activity);
          DrawerPicsViewActivity.clearProgressDialog(this.activity, null);
        }
        break;
      }
      case 1:
      {
        // Delete succeeded: removes the current page, then shifts the three-slot bitmap cache down
        // past the removed index.
        DrawerPicsViewActivity.getSlideView(this.activity).slider.removeViewAt(DrawerPicsViewActivity.getCurrentIndex(this.activity));
        // find the cache slot holding the smallest index at or after the removed one
        int k = -1;
        for (int m = 0; m < 3; m++)
        {
          int n = DrawerPicsViewActivity.getCachedIndexes(this.activity)[m];
          if ((n >= DrawerPicsViewActivity.getCurrentIndex(this.activity))
              && ((k == -1) || (n < DrawerPicsViewActivity.getCachedIndexes(this.activity)[k])))
            k = m;
        }
        if (k >= 0)
        {
          // Worked example: indexes {4,5,6} with current 5 give k=1. Slot 1 keeps index 5 but
          // takes slot 2's bitmap, which is old item 6, now at 5. Slot 2's next slot holds 4, not
          // 7, so slot 2 is cleared. Slot 0 is below 5 and untouched, leaving indexes {4,5,-1}.
          for (int j = 0; j < 3; j++)
          {
            int m = DrawerPicsViewActivity.getCachedIndexes(this.activity)[((k + j) % 3)];
            if (m >= DrawerPicsViewActivity.getCurrentIndex(this.activity))
            {
              if (DrawerPicsViewActivity.getCachedIndexes(this.activity)[((k + j + 1) % 3)] == ++m)
              {
                DrawerPicsViewActivity.getBitmapCache(this.activity)[((k + j) % 3)] = DrawerPicsViewActivity.getBitmapCache(this.activity)[((k + j + 1) % 3)];
              }
              else
              {
                DrawerPicsViewActivity.getCachedIndexes(this.activity)[((k + j) % 3)] = -1;
                DrawerPicsViewActivity.getBitmapCache(this.activity)[((k + j) % 3)] = null;
              }
            }
          }
        }
        DrawerPicsViewActivity.decrementTotalCount(this.activity);
        // Deleting the only remaining item closes the viewer, and nothing after this runs.
        if (DrawerPicsViewActivity.getTotalCount(this.activity) == 0)
        {
          this.activity.onBackPressed();
          break;
        }
        // When the deleted item was the last page, the current index steps back. For example,
        // total 5 and current 4 become total 4 and current 3.
        if (DrawerPicsViewActivity.getCurrentIndex(this.activity) == DrawerPicsViewActivity.getTotalCount(this.activity))
        {
          DrawerPicsViewActivity.getSlideView(this.activity).slider.clearPages();
          DrawerPicsViewActivity.decrementCurrentIndex(this.activity);
          DrawerPicsViewActivity.refreshTitle(this.activity);
        }
        DrawerPicsViewActivity.loadAdjacentPages(this.activity);
        if (DrawerPicsViewActivity.getProgressDialog(this.activity) != null)
        {
          LauncherUtils.dismissProgressDialog(DrawerPicsViewActivity.getProgressDialog(this.activity), this.activity);
          DrawerPicsViewActivity.clearProgressDialog(this.activity, null);
        }
        LauncherUtils.showToastResource(this.activity, net.renrira.launcher.R.string.drawer_gallery_delete_successful);
        break;
      }
      case 2:
        if (DrawerPicsViewActivity.getProgressDialog(this.activity) != null)
        {
          LauncherUtils.dismissProgressDialog(DrawerPicsViewActivity.getProgressDialog(this.activity), this.activity);
          DrawerPicsViewActivity.clearProgressDialog(this.activity, null);
        }
        LauncherUtils.showToastResource(this.activity, net.renrira.launcher.R.string.drawer_gallery_delete_failed);
        break;
      case 3:
      {
        // arg1 is the index the bitmap was loaded for, and a result for a page that is no longer
        // current is recycled at once. The bitmap is rotated by the item's rotation, and if that
        // gives null the source is recycled. Touch is unlocked either way.
        Bitmap localBitmap = (Bitmap)paramMessage.obj;
        int i1 = paramMessage.arg1;
        if (i1 == DrawerPicsViewActivity.getCurrentIndex(this.activity))
        {
          ScaleImageView localScaleView = DrawerPicsViewActivity.getSlideView(this.activity).slider.getPageView(DrawerPicsViewActivity.getCurrentIndex(this.activity));
          DrawerPicsViewActivity.setCurrentBitmap(this.activity, BitmapUtils.rotateBitmap(localBitmap, DrawerPicsViewActivity.getMediaList(this.activity).getItem(i1).getRotation()));
          if (DrawerPicsViewActivity.getCurrentBitmap(this.activity) != null)
          {
            localScaleView.setImageBitmap(DrawerPicsViewActivity.getCurrentBitmap(this.activity));
            localScaleView.invalidate();
          }
          else
          {
            LauncherUtils.recycleBitmap(localBitmap);
          }
        }
        else
        {
          LauncherUtils.recycleBitmap(localBitmap);
        }
        DrawerPicsViewActivity.unlockTouch(this.activity, false);
        break;
      }
      case 4:
        // Code 4 only unlocks touch, and only when arg1 is the current page.
        if (paramMessage.arg1 == DrawerPicsViewActivity.getCurrentIndex(this.activity))
          DrawerPicsViewActivity.unlockTouch(this.activity, false);
        break;
      case 5:
        DrawerPicsViewActivity.loadAdjacentPages(this.activity);
        DrawerPicsViewActivity.refreshTitle(this.activity);
        // Recycles the bitmap stored as current after the neighbouring pages reload.
        LauncherUtils.recycleBitmap(DrawerPicsViewActivity.getCurrentBitmap(this.activity));
        break;
      case 11:
        // While long-pressed, hiding is postponed: pending 11 messages are removed and one is
        // queued for 5000 ms later, so only one stays pending. Otherwise both bars are hidden.
        if (this.activity.longPressed)
        {
          DrawerPicsViewActivity.getHandler(this.activity).removeMessages(11);
          DrawerPicsViewActivity.getHandler(this.activity).sendEmptyMessageDelayed(11, 5000L);
          break;
        }
        DrawerPicsViewActivity.getTopBar(this.activity).setVisibility(View.GONE);
        DrawerPicsViewActivity.getBottomBar(this.activity).setVisibility(View.GONE);
        break;
      case 12:
        // Toggles the bars only while long-pressed.
        if (this.activity.longPressed)
          DrawerPicsViewActivity.triggerToggleBars(this.activity);
        break;
      default:
        break;
      }
  }
}
