/*
 * Shows the installed screen-lock styles in a swipeable gallery, starting at the one whose id came
 * with the launching intent, and lets the user step through them, apply one or delete one.
 * onCreate loads the list once into themes and wires up the gallery, arrows and buttons, and
 * bindTheme fills the name, size and button states for one index. Helper objects built with this
 * activity (the handler, the gallery listener and the dialog listener) can reach its private state
 * only through the static accessors. Applying shows a progress dialog and hands the handler to
 * ScreenLock.apply, and getProgressDialog is how that dialog can be reached afterwards.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.List;

import net.renrira.launcher.R;

import unnamed.LauncherUtils;
import unnamed.ScreenLock;
import unnamed.ScreenLockApplyDialogListener;
import unnamed.ScreenLockGalleryAdapter;
import unnamed.ScreenLockPreviewHandler;
import unnamed.ScreenLockPreviewListener;

public class ScreenLockPreview extends Activity implements View.OnClickListener {

    /**
     * Index into themes of the style being shown. It is assigned only in onCreate and through
     * setCurrentIndex, and every button action reads it.
     */
    private int currentIndex;

    // theme name
    private TextView nameText;

    // theme size
    private TextView sizeText;

    // list of themes
    private List themes;

    // apply button
    private View applyButton;

    // delete button
    private View deleteButton;

    // preview gallery
    private Gallery gallery;

    // switch to last theme
    private View leftButton;

    // switch to next theme
    private View rightButton;

    /**
     * Set when an apply starts and null until then.
     */
    private ProgressDialog progressDialog = null;

    // adapter
    private ScreenLockGalleryAdapter adapter;

    private final Handler handler = new ScreenLockPreviewHandler(this);

    public static ProgressDialog getProgressDialog(ScreenLockPreview preview) {
        return preview.progressDialog;
    }

    public static void bindThemeFor(ScreenLockPreview preview, int index) {
        preview.bindTheme(index);
    }

    /**
     * Returns the index it stored, so a caller can assign it and use it in one expression.
     */
    public static int setCurrentIndex(ScreenLockPreview preview, int index) {
        preview.currentIndex = index;
        return index;
    }

    public static List getThemes(ScreenLockPreview preview) {
        return preview.themes;
    }

    public static View getApplyButton(ScreenLockPreview preview) {
        return preview.applyButton;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_screenlock_preview);

        Intent intent = getIntent();
        String screenLockId = intent
                .getStringExtra("EXTRA_KEY_ID");
        themes = ScreenLock.listScreenLocks(this);
        // If no style matches the id, or the extra is absent, the loop never assigns and
        // currentIndex keeps its default of 0, so the first style is shown.
        for (int i = 0; i < themes.size(); i++) {
            if (((ScreenLock) themes.get(i)).getId().equals(screenLockId)) {
                currentIndex = i;
                break;
            }
        }

        nameText = (TextView) findViewById(R.id.theme_name);
        sizeText = (TextView) findViewById(R.id.theme_size);
        applyButton = findViewById(R.id.theme_apply);
        applyButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.theme_delete);
        deleteButton.setOnClickListener(this);
        gallery = (Gallery) findViewById(R.id.theme_screenlock_gallery);
        adapter = new ScreenLockGalleryAdapter(this);
        gallery.setAdapter(adapter);
        gallery.setSelection(currentIndex);
        gallery.setOnItemSelectedListener(new ScreenLockPreviewListener(this));
        leftButton = findViewById(R.id.theme_left_btn);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.theme_right_btn);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // When the launching intent sets this flag, going back first reopens LocalThemes with
        // route 5, and the normal back handling then finishes this screen.
        if (intent.getBooleanExtra("REMOVE_WHEN_THE_ENTER_IN_CONFIGURATION_DISABLED",
                false)) {
            Intent startIntent = new Intent(this, LocalThemes.class);
            startIntent.putExtra("ROUTE", 5);
            startActivity(startIntent);
        }
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_delete:
                ScreenLock screenLock = (ScreenLock) themes.get(currentIndex);
                // The same listener object is passed for both the confirm and the cancel button,
                // and it is given the style at currentIndex up front.
                ScreenLockApplyDialogListener dialogListener = new ScreenLockApplyDialogListener(
                        this, screenLock);
                LauncherUtils
                        .showTwoButtonDialog(
                                this,
                                getString(R.string.theme_remove),
                                getString(R.string.theme_confirm_remove),
                                getString(R.string.theme_ok), dialogListener,
                                getString(R.string.theme_cancel),
                                dialogListener);
                break;

            // apply theme
            case R.id.theme_apply:
                ScreenLock lock = (ScreenLock) themes.get(currentIndex);
                // The dialog is kept in progressDialog before apply starts, so code reached
                // through the handler can find it with getProgressDialog.
                progressDialog = LauncherUtils.showProgressDialog(this,
                        getResources().getString(
                                R.string.theme_applying_screenlock_title),
                        getResources().getString(
                                R.string.theme_applying_screenlock_message),
                        true, false);
                lock.apply(handler);
                break;

            // switch to next theme
            case R.id.theme_right_btn:
                // The arrows only move the gallery selection, bounded to 0..size-1. currentIndex
                // itself is not changed here.
                if (currentIndex < themes.size() - 1) {
                    gallery.setSelection(currentIndex + 1);
                }
                break;

            // switch to last theme
            case R.id.theme_left_btn:
                if (currentIndex > 0) {
                    gallery.setSelection(currentIndex - 1);
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only a style that is not online is dropped from the local list. After removal
                // the same index points at the following style; if the removed style was the last,
                // the index equals the new size and the selection moves back one. Example: with 4
                // styles, removing index 3 leaves size 3, so position 2 is selected. Removing
                // index 1 reselects position 1, which now holds the former third style, and
                // rebinds it.
                boolean isCurrent = ((ScreenLock) themes.get(currentIndex))
                        .isOnline();
                if (!isCurrent && currentIndex >= 0
                        && currentIndex < themes.size()
                        && null != (ScreenLock) themes.get(currentIndex)) {
                    themes.remove(currentIndex);
                    adapter.notifyDataSetChanged();
                    if (currentIndex == themes.size()) {
                        gallery.setSelection(themes.size() - 1);
                    } else {
                        gallery.setSelection(currentIndex);
                        bindTheme(currentIndex);
                    }
                }
                break;
        }
    }

    /**
     * bind theme for view
     * 
     * @param index
     */
    private void bindTheme(int index) {
        ScreenLock clockStyle = (ScreenLock) themes.get(index);
        nameText.setText(clockStyle.getName());
        sizeText.setText(clockStyle.getSize());
        boolean canDelete = clockStyle.isApplicable();
        // 0 and 8 are View.VISIBLE and View.GONE, so the delete button is shown only for styles
        // whose isApplicable() is true.
        deleteButton.setVisibility(canDelete ? 0 : 8);
        // The arrows get disabled artwork at the ends: the left one when index is 0, the right one
        // when index is the last position, for example index 2 of 3 styles.
        leftButton
                .setBackgroundResource(index == 0 ? R.drawable.theme_preview_left_unenable_btn
                        : R.drawable.theme_preview_left_enable_btn);
        rightButton
                .setBackgroundResource(index >= themes.size() - 1 ? R.drawable.theme_previous_right_unenable_btn
                        : R.drawable.theme_preview_right_enable_btn);
    }
}
