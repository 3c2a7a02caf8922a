/*
 * Opens the folder at screen 2, cell (3, 3) of the seeded home screen and drives its title editor.
 * A blank title is refused with a toast while the editor stays open. A thirteen-character title is
 * cut to twelve as it is typed, and that text is saved to the folder's info once the name button
 * is tapped again.
 */
package net.renrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.FolderInfo;

/** Folders on the home screen and the dockbar's seats. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderTest {

    @Test
    public void openedFolderRefusesAnEmptyTitleAndCutsALongOne() {
        Launcher launcher = HomeScreenTest.startLauncher();
        View icon = HomeScreenTest.viewAt(launcher, 2, 3, 3);
        FolderInfo info = (FolderInfo) icon.getTag();
        icon.performClick();
        HomeScreenTest.idle();
        UserFolder folder = launcher.getWorkspace().getUserFolder();
        assertNotNull(folder);

        View nameButton = folder.findViewById(R.id.folder_name_btn);
        // The first tap on the name button opens the title editor; the next tap tries to commit
        // whatever text it holds.
        nameButton.performClick();
        UserFolder.getNameEditor(folder).setText("   ");
        nameButton.performClick();
        assertEquals(launcher.getString(R.string.folder_no_title), ShadowToast.getTextOfLatestToast());
        assertTrue(UserFolder.isEditingTitle(folder));

        // Typing past 12 characters is refused as it happens: the editor keeps the first 12.
        UserFolder.getNameEditor(folder).setText("abcdefghijklm");
        assertEquals(launcher.getString(R.string.folder_title_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals("abcdefghijkl", UserFolder.getNameEditor(folder).getText().toString());
        nameButton.performClick();
        HomeScreenTest.idle();
        // Read from the icon's own tag object, so the commit must update the same FolderInfo that
        // the workspace view carries.
        assertEquals("abcdefghijkl", info.title.toString());
    }
}
