package net.renrira.launcher;

import static org.junit.Assert.assertNotNull;

import android.app.WallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallpaperProbeTest {
    @Test
    public void loads() {
        assertNotNull(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));
    }
}
