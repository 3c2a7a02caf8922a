/*
 * Presents a WorkspaceView to the drawer as a DrawerDataSource, leaving the item-level methods to
 * subclasses. Change, reload and state calls are passed to the workspace. pause and resume switch
 * the visibility of both the workspace and its screen indicator, and selectPage snaps the
 * workspace to a screen. setPosition and release do nothing.
 */
package unnamed;

import android.os.Parcelable;
import android.view.View;

import net.renrira.launcher.ScreenIndicator;
import net.renrira.launcher.drawer.DrawerGalleryView;
import net.renrira.launcher.drawer.WorkspaceView;

public abstract class WorkspaceDrawerWrapper implements DrawerDataSource
{

    public WorkspaceView workspace;
    
    public WorkspaceDrawerWrapper(DrawerGalleryView drawergalleryview, WorkspaceView workspaceview)
    {
        workspace = workspaceview;
    }

    public final void notifyChanged()
    {
        workspace.updateWallpaperToEnd();
    }

    public final int getCount()
    {
        return workspace.recycleVelocityTracker();
    }

    public final void setPosition(int i)
    {
    }

    public final void reload()
    {
        workspace.resolveTransitionIndex();
    }

    public final void restoreState(Parcelable parcelable)
    {
        workspace.onRestoreInstanceState(parcelable);
    }

    public final Parcelable saveState()
    {
        return workspace.onSaveInstanceState();
    }

    public final void pause()
    {
        workspace.setVisibility(View.VISIBLE);
        workspace.getScreenIndicator().setVisibility(View.VISIBLE);
    }

    public final void resume()
    {
        workspace.setVisibility(View.GONE);
        workspace.getScreenIndicator().setVisibility(View.GONE);
    }

    public final void release()
    {
    }

    public final void attachIndicator(ScreenIndicator screenindicator)
    {
        // Installs the indicator on the workspace.
        workspace.setScreenIndicator(screenindicator);
    }

    public final void selectPage(int i)
    {
        // Moves the workspace to screen i through snapToScreen.
        workspace.snapToScreen(i);
    }

}
