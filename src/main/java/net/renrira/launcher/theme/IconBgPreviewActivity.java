/*
 * Pages through icon backgrounds on a full-screen view. Two MySlideView2 sliders each hold one
 * page per entry from BaseIconTheme.listAll: the back slider shows the preview bitmap and the
 * front slider shows the overview bitmap. currentIndex keeps both sliders, the arrow buttons, the
 * name text and the remove button in step. Applying runs ApplyIconBgThread behind a progress
 * dialog. Removing asks the entry to remove itself, and removeCurrent later drops the current
 * entry from the pager once it no longer reports as downloaded. On back, flags for any deletions
 * are returned to the caller as result extras.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.util.MySlideView2;

import unnamed.StatsReporter;
import unnamed.LauncherUtils;
import unnamed.IconBgPreviewHandler;
import unnamed.ApplyIconBgThread;
import unnamed.IconBgPreviewControls;
import unnamed.AttachedIconTheme;
import unnamed.BaseIconTheme;
import unnamed.PreviewCallback;
import unnamed.SlideListener;

public class IconBgPreviewActivity extends Activity implements View.OnClickListener,
        SlideListener {
    private IconBgPreviewControls views;
    /**
     * Entry i is page i in both sliders. Every removal must take out the same index from this list
     * and from both sliders.
     */
    private List iconBgs;
    /**
     * Index into iconBgs and both sliders, kept between 0 and size-1.
     */
    private int currentIndex;
    private ImageView leftButton;
    private ImageView rightButton;
    private ProgressDialog applyDialog = null;
    /**
     * Once set, these flags stay set for the life of the activity and are reported in
     * onBackPressed.
     */
    private boolean iconBgDeleted = false;
    private boolean attachedIconBgDeleted = false;
    private Handler handler = new IconBgPreviewHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.theme_icon_bg_preview);

        iconBgDeleted = false;
        attachedIconBgDeleted = false;
        clearIconBgs();

        String iconBgId = getIntent().getStringExtra("IconBgCurrentId");
        // Stays 0 when no key matches, including when the extra is absent, because equals with
        // null returns false.
        currentIndex = 0;
        iconBgs = BaseIconTheme.listAll(this);
        for (int i = 0; i < iconBgs.size(); i++) {
            if (((BaseIconTheme)iconBgs.get(i)).getKey().equals(iconBgId)) {
                currentIndex = i;
                break;
            }
        }
        views = new IconBgPreviewControls(this);

        MySlideView2 bgSlider = views.bgSlider;
        MySlideView2 fgSlider = views.fgSlider;

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        // The entry keyed "default-icon_bg_none" gets pages with a null bitmap, so its icon slots
        // are empty.
        for (BaseIconTheme iconBg : (List<BaseIconTheme>)iconBgs) {
            bgSlider.addView(createPreviewPage(inflater, iconBg.getKey().equals(
                    "default-icon_bg_none") ? null : iconBg.getPreviewBitmap()));
            fgSlider.addView(createPreviewPage(inflater, iconBg.getKey().equals(
                    "default-icon_bg_none") ? null : iconBg.getOverviewBitmap()));
        }

        bgSlider.setCurrentScreen(currentIndex);
        fgSlider.setCurrentScreen(currentIndex);

        leftButton = (ImageView)findViewById(R.id.theme_left_btn);
        leftButton.setOnClickListener(this);
        // Only the edge states are set here. updateButtons sets both states after later moves.
        if (currentIndex == 0) {
            leftButton
                    .setBackgroundResource(R.drawable.theme_preview_left_unenable_btn);
        }

        rightButton = (ImageView)findViewById(R.id.theme_right_btn);
        rightButton.setOnClickListener(this);
        if (currentIndex == iconBgs.size() - 1) {
            rightButton
                    .setBackgroundResource(R.drawable.theme_previous_right_unenable_btn);
        }
        showCurrentInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearIconBgs();
    }

    /**
     * Runs on every resume, so an entry that was removed while another screen was on top is
     * dropped from the pager.
     */
    protected void onResume() {
        super.onResume();
        removeCurrent();
    }

    /**
     * -1 is Activity.RESULT_OK. Each flag is only added when it was set, so the caller reads a
     * missing one as false.
     */
    public void onBackPressed() {
        Intent intent = new Intent();
        if (iconBgDeleted) {
            intent.putExtra("icon_bg_deleted", true);
        }
        if (attachedIconBgDeleted) {
            intent.putExtra("attached_icon_bg_deleted", true);
        }
        setResult(-1, intent);
        finish();
    }

    /**
     * Example with three entries: removing index 2 leaves a size of 2, which equals currentIndex,
     * so both sliders snap back and the index becomes 1. Removing index 0 keeps the index at 0,
     * which now shows the old entry 1. updateButtons runs after the removal so that it sees the
     * new size.
     */
    private void removeCurrent() {
        if ((currentIndex >= 0) && (currentIndex < iconBgs.size())) {
            BaseIconTheme iconBg = (BaseIconTheme)iconBgs
                    .get(currentIndex);
            if ((iconBg != null) && (!iconBg.isDownloaded())) {
                iconBgs.remove(currentIndex);
                views.bgSlider.removeViewAt(currentIndex);
                views.fgSlider.removeViewAt(currentIndex);
                iconBgDeleted = true;
                // Becomes true if any removed entry is an AttachedIconTheme.
                attachedIconBgDeleted = (attachedIconBgDeleted)
                        || ((iconBg instanceof AttachedIconTheme));

                if (currentIndex == iconBgs.size()) {
                    views.bgSlider.snapToPrevious();
                    views.fgSlider.snapToPrevious();
                    updateButtons(currentIndex - 1);
                    currentIndex -= 1;
                } else {
                    updateButtons(currentIndex);
                }
                showCurrentInfo();
            }
        }
    }

    private void clearIconBgs() {
        if (iconBgs != null) {
            for (int i = 0; i < iconBgs.size(); i++) {
                BaseIconTheme iconBg = (BaseIconTheme)iconBgs.get(i);
                if (iconBg != null)
                    iconBg.recycleBitmaps();
            }
            iconBgs.clear();
            iconBgs = null;
        }
    }

    /**
     * Fills each ImageView in the template's two-level row grid with the same bitmap and sizes it
     * square, using theme_icon_bg_height for both sides. A null bitmap leaves the slot empty.
     */
    private ViewGroup createPreviewPage(LayoutInflater inflater,
            Bitmap bitmap) {
        ViewGroup viewGroup = (ViewGroup)inflater.inflate(
                R.layout.theme_icon_layout_template, null);
        ViewGroup iconGroup = ((ViewGroup)viewGroup
                .findViewById(R.id.theme_icon_group));
        int k = iconGroup.getChildCount();
        for (int i = 0; i < k; i++) {
            ViewGroup horizonGroup = ((ViewGroup)iconGroup.getChildAt(i));
            int h = horizonGroup.getChildCount();
            for (int j = 0; j < h; j++) {
                ImageView imageView = (ImageView)horizonGroup.getChildAt(j);
                imageView.setImageBitmap(bitmap);

				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				// getDimension returns pixels as a float, and the cast cuts off the fraction.
				layoutParams.width = (int)getResources().getDimension(R.dimen.theme_icon_bg_height);
				layoutParams.height = (int)getResources().getDimension(R.dimen.theme_icon_bg_height);
				imageView.setLayoutParams(layoutParams);
				
            }
        }
        return viewGroup;
    }

    /**
     * Index 0 disables the left arrow, and any index at or past size-1 disables the right arrow.
     * With a single entry, both arrows are disabled.
     */
    private void updateButtons(int index) {
        if (index == 0) {
            leftButton.setBackgroundResource(R.drawable.theme_preview_left_unenable_btn);
        } else {
            leftButton.setBackgroundResource(R.drawable.theme_preview_left_enable_btn);
        }
        if (index >= iconBgs.size() - 1) {
            rightButton.setBackgroundResource(R.drawable.theme_previous_right_unenable_btn);
        } else {
            rightButton.setBackgroundResource(R.drawable.theme_preview_right_enable_btn);
        }
    }

    private void showCurrentInfo() {
        BaseIconTheme theme = (BaseIconTheme)iconBgs.get(currentIndex);
        views.nameText.setText(theme.getTitle());
        // 0 and 8 are View.VISIBLE and View.GONE, so the remove button only shows for removable
        // entries.
        views.removeButton.setVisibility(theme.isRemovable() ? 0 : 8);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_apply_single:
                BaseIconTheme iconBg = (BaseIconTheme)iconBgs
                        .get(currentIndex);
                // The dialog is kept in applyDialog so that getApplyDialog can hand it out. The
                // thread starts after the dialog is shown.
                applyDialog = LauncherUtils
                        .showProgressDialog(
                                this,
                                getResources()
                                        .getString(
                                                R.string.theme_applying_icon_bg_title),
                                getResources()
                                        .getString(
                                                R.string.theme_applying_icon_bg_message),
                                true, false);
                StatsReporter
                        .recordThemeClick(getString(R.string.theme_icon_bg));
                new ApplyIconBgThread(this, iconBg).start();
                break;
            case R.id.theme_remove:
                // The pager is not changed here. The list and sliders only change in
                // removeCurrent, which checks isDownloaded.
                PreviewCallback themeResource = new PreviewCallback(this);
                ((BaseIconTheme)iconBgs.get(currentIndex))
                        .remove(themeResource);
                break;
            case R.id.theme_right_btn:
                // Both sliders move together. updateButtons gets the target index before
                // currentIndex is advanced.
                if (currentIndex < iconBgs.size() - 1) {
                    views.bgSlider.snapToNext();
                    views.fgSlider.snapToNext();
                    updateButtons(currentIndex + 1);
                    currentIndex += 1;
                    showCurrentInfo();
                }
                break;
            case R.id.theme_left_btn:
                if (currentIndex > 0) {
                    views.bgSlider.snapToPrevious();
                    views.fgSlider.snapToPrevious();
                    updateButtons(currentIndex - 1);
                    currentIndex -= 1;
                    showCurrentInfo();
                }
                break;
        }
    }

    @Override
    public final void onPageScrolled(MySlideView2 slideView, int state, int index) {
        // The index is only accepted for state 4 and a valid child index. The back slider is
        // snapped to match before the index is taken.
        if (state == 4 && (index >= 0) && (index < slideView.getChildCount())) {
            views.bgSlider.snapToChild(index);
            updateButtons(index);
            this.currentIndex = index;
            showCurrentInfo();
        }
    }

    @Override
    public final void onPageChanged(MySlideView2 slideView, int scrollDelta) {
        // Scrolls the back slider horizontally by the same delta so that it follows along.
        views.bgSlider.scrollBy(scrollDelta, 0);
    }

    public static ProgressDialog getApplyDialog(IconBgPreviewActivity iconBgPreviewActivity) {
        return iconBgPreviewActivity.applyDialog;
    }

    public static Handler getHandler(IconBgPreviewActivity iconBgPreviewActivity) {
        return iconBgPreviewActivity.handler;
    }

    /**
     * Lets other classes run the removal check on this activity.
     */
    public static void callRemoveCurrent(IconBgPreviewActivity iconBgPreviewActivity) {
        iconBgPreviewActivity.removeCurrent();
    }
}
