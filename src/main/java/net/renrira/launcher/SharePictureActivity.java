/*
 * Displays a picture file named by the starting intent and offers to share it, save a copy to
 * external storage, or close. onCreate decodes the bitmap from files/ under the app data
 * directory, shows it and binds the three buttons. share and save are static helpers that read the
 * activity's fields. onDestroy recycles the bitmap and deletes the source file, so that file lasts
 * only as long as the activity.
 */
package net.renrira.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LauncherUtils;
import unnamed.SharePictureClickListenerB;
import unnamed.SharePictureClickListenerA;
import unnamed.SharePictureCloseListener;
import unnamed.StatsReporter;

public class SharePictureActivity extends Activity {

    private Bitmap picture;
    private File pictureFile;
    private ImageView pictureView;
    private View shareButton;
    private View saveButton;
    private View exitButton;
    private TextView saveText;

    public static void share(SharePictureActivity activity) {
        StatsReporter.recordDesktopShow("share");
        // A SEND intent streams the source file as JPEG and repeats the same text under several
        // extra keys, then a chooser titled with the activity title is shown.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.share_pic_title));
        String str = activity.getString(R.string.share_pic_text, "http://dl.launcher.example/chs/100138/latest");
        intent.putExtra("android.intent.extra.TEXT", str);
        intent.putExtra("sms_body", str);
        intent.putExtra("desc", str);
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(activity.pictureFile));
        intent.setType("image/jpeg");
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }

    public static void save(SharePictureActivity activity) {
        StatsReporter.recordDesktopShow("save");
        // The stats event is recorded even when no picture was decoded.
        if (activity.picture == null) {
            return;
        }
        if (!LauncherUtils.isExternalStorageMounted()) {
            LauncherUtils.showToast(activity, activity.getString(R.string.share_pic_no_sdcard));
        } else {
            // Writes into dcim/camera under external storage, creating the directory if needed,
            // and keeps the source file's name.
            File file = new File(Environment.getExternalStorageDirectory(), "dcim/camera");
            String path = file.getAbsolutePath();
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(path + "/" + activity.pictureFile.getName());
                // The bitmap is written as PNG. If compression returns false or an IOException
                // occurs, the method returns with no toast and the save button stays enabled.
                if (!activity.picture.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                    return;
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                // Asks the media scanner to index the new file so media apps can list it.
                MediaScannerConnection.scanFile(activity, new String[] { path + "/" + activity.pictureFile.getName() }, null, null);
            } catch (IOException exception) {
                return;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            LauncherUtils.showToast(activity, activity.getString(R.string.share_pic_saved_msg));
            // After a successful save the button is disabled and its label changes, so one opening
            // of the screen saves at most once.
            activity.saveButton.setEnabled(false);
            activity.saveText.setText(activity.getString(R.string.global_saved));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.share_picture_activity);
        Intent intent = getIntent();
        String filename = intent.getStringExtra("extra_pic");
        pictureFile = new File(LauncherUtils.getDataDirectory(), "files/" + filename);

        try {
            // decodeFile gives null for a missing or unreadable file. The view then shows nothing
            // and save does nothing.
            picture = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
        } catch (Exception e) {
        }
        pictureView = (ImageView) findViewById(R.id.shared_picture_container);
        pictureView.setImageBitmap(picture);

        shareButton = findViewById(R.id.share_pic);
        shareButton.setOnClickListener(new SharePictureClickListenerA(this));
        saveButton = findViewById(R.id.save_pic);
        saveButton.setOnClickListener(new SharePictureClickListenerB(this));
        saveText = (TextView) findViewById(R.id.save_pic_textview);
        exitButton = findViewById(R.id.exit_pic);
        exitButton.setOnClickListener(new SharePictureCloseListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picture != null) {
            picture.recycle();
        }
        // Runs even when decoding failed, so the passed file is removed whenever the activity is
        // destroyed.
        pictureFile.delete();
    }

}
