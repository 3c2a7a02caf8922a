package net.renrira.launcher;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the real LauncherApplication and Launcher on a phone-sized screen and
 * writes a PNG of the home screen to the path in the system property "shot"
 * (default target/home.png):
 * mvn -B test -Dtest=HomeScreenShot -Dshot=/tmp/home.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HomeScreenShot {

    @Test
    public void writesTheHomeScreen() throws Exception {
        HomeScreenTest.installPhoneApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        HomeScreenTest.idle();

        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 90)); // stands for the wallpaper behind the window
        root.draw(canvas);

        File file = new File(System.getProperty("shot", "target/home.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        // Encoded in memory first: native graphics can't write to a FileOutputStream's descriptor.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        assertTrue(BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size()).getWidth() == root.getWidth());
    }
}
