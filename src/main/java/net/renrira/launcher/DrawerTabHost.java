/*
 * Hosts the app drawer as a tab host with an apps tab and three tabs whose content is chosen from
 * the hidden-tab preference. onFinishInflate builds every pane, indicator, tab spec and popup menu
 * once. Tab switches go through onTabChanged, which either slides the tab mask and leaves the pane
 * swap to DrawerTabHostAnimationListener, or calls transitionBetween at once when pendingTabAction
 * is nonzero. onAnimate reacts to the drawer opening and closing, and onResultReceived applies
 * settings and gallery results on return. openProgress, currentView, currentIndicator and
 * pendingTabAction are shared by all of these paths.
 */
package net.renrira.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renrira.launcher.drawer.DrawerGalleryView;

import unnamed.LauncherPanel;
import unnamed.FolderView;
import unnamed.ClearDrawerAnimationTask;
import unnamed.ClearDrawerAnimationTaskB;
import unnamed.DrawerTabHostAnimationListener;
import unnamed.BitmapUtils;
import unnamed.DrawerTabHostDialogListener;
import unnamed.LauncherPreferences;
import unnamed.StatsReporter;
import unnamed.LauncherUtils;
import unnamed.StateHolder;
import unnamed.MenuPopup;
import unnamed.MenuTables;
import unnamed.MenuActionListener;
import unnamed.DeviceUtils;
import unnamed.IntentHolder;

public class DrawerTabHost extends TabHost implements LauncherPanel, View.OnClickListener,
View.OnKeyListener, TabHost.OnTabChangeListener, TabHost.TabContentFactory {
	private final LayoutInflater inflater;

	private Paint overlayPaint;
    private View tabsContainer;
    private View appsView;
    private DrawerGalleryView picsView;
    private DrawerGalleryView videosView;
    private DrawerGalleryView musicsView;
    private DrawerAppsGrid appsGrid;
    private DrawerAppsList appsList;
    private FolderView currentAppsView;
    /**
     * Drawer open fraction as last reported to onAnimate, or snapped to exactly 0 or 1 by
     * applyOpenProgress; isOpen and isOpaque compare it against thresholds close to those ends.
     */
    private float openProgress;
    private ImageView tabMask;
    private DrawerTabIndicator appsIndicator;
    private DrawerTabIndicator currentIndicator;
    private View currentView;
    private TranslateAnimation indicatorAnimation;
    private TabSpec appsTabSpec;
    private Launcher launcher;

    /**
     * Fixed TabHost tags for the three non-apps tabs, one per slot in indicators and tabSpecs;
     * which content each slot shows depends on the indicator's tag, not on this id.
     */
    private final static String[] tabIds = {"first", "second", "third"};
    private String[] tabLabels;
    private String[] tabValues;
    private int selectedTextColor;
    private int unselectedTextColor;
    /**
     * State bundle waiting for the next onTabChanged, which passes it to transitionBetween or the
     * animation listener and then clears it, so each bundle is used for one switch only.
     */
    private Bundle pendingBundle;
    /**
     * Controls the next onTabChanged: 0 slides the tab mask, any other value switches panes
     * immediately and is reset to 0 afterwards; 2 also rebuilds the indicators in
     * transitionBetween, and onAnimate sets 3 and 1.
     */
    private int pendingTabAction;
	
	public DrawerTabHost(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		
        inflater = LayoutInflater.from(context);
        
        // Labels and values are matched by index; viewForTag reads tabValues[0] to tabValues[2],
        // so the values array needs at least three entries.
        tabLabels = getResources().getStringArray(R.array.drawer_extended_tabs_entries);
        tabValues = getResources().getStringArray(R.array.drawer_extended_tabs_values);
        indicatorList = new ArrayList();
        // Both arrays are sized from tabIds, so slot i of indicators, tabSpecs and tabIds always
        // refers to the same tab.
        indicators = new DrawerTabIndicator[tabIds.length];
        tabSpecs = new TabSpec[tabIds.length];
        selectedTextColor = getResources().getColor(R.color.txt_white);
        unselectedTextColor = getResources().getColor(R.color.txt_grey);

        pendingTabAction = 0;
        menuListener = new BitmapUtils(this);
    }

    @Override
	public View createTabContent(final String tag) {
		return viewForTag(tag);
	}

    @Override
	protected void onFinishInflate() {
		// TabHost.setup() must run before any addTab, and it needs the inflated children, which is
		// why the tabs are built here and not in the constructor.
		setBackgroundDrawable(null);
    	
        overlayPaint = new Paint();
        overlayPaint.setColor(getContext().getResources().getColor(R.color.drawer_transparent));
        
		setup();

		tabsContainer = findViewById(R.id.tabs_container);
		
		// All panes are inflated once and kept; createTabContent hands the same instance back each
		// time a tab asks for its content.
		appsView = inflater.inflate(R.layout.drawer_apps, null);
		appsGrid = (DrawerAppsGrid) appsView.findViewById(R.id.drawer_apps_grid);
		appsGrid.setTabHost(this);
		appsList = (DrawerAppsList) appsView.findViewById(R.id.drawer_apps_list);
		appsList.setTabHost(this);
		// A stored view type of 0 selects the grid, and any other value selects the list; only the
		// selected view stays visible.
		if (LauncherPreferences.getAppsViewType(getContext()) == 0) {
			currentAppsView = appsGrid;
			appsGrid.setVisibility(View.VISIBLE);
			appsList.setVisibility(View.GONE);
		} else {
			currentAppsView = appsList;
			appsGrid.setVisibility(View.GONE);
			appsList.setVisibility(View.VISIBLE);
		}
		picsView = (DrawerGalleryView) inflater.inflate(R.layout.drawer_pics, null);
		picsView.setTabHost(this);
		videosView = (DrawerGalleryView) inflater.inflate(R.layout.drawer_videos, null);
		videosView.setTabHost(this);
		musicsView = (DrawerGalleryView) inflater.inflate(R.layout.drawer_musics, null);
		musicsView.setTabHost(this);
		
		// The apps indicator goes into indicatorList first and the three others follow in slot
		// order; onTabChanged uses these positions to scale the mask slide duration.
		indicatorList.clear();
		appsIndicator = (DrawerTabIndicator) inflater.inflate(R.layout.tab_widget_indicator, null);
        appsIndicator.setTextColor(selectedTextColor);
        appsTabSpec = newTabSpec("apps")
                        .setIndicator(appsIndicator)
                        .setContent(this);
        addTab(appsTabSpec);
        indicatorList.add(appsIndicator);

        for (int i = 0; i < indicators.length; i++) {
        	indicators[i] = (DrawerTabIndicator) inflater.inflate(R.layout.tab_widget_indicator, null);
	    	indicators[i].setTextColor(unselectedTextColor);
	    	tabSpecs[i] = newTabSpec(tabIds[i])
	    					.setIndicator(indicators[i])
	    					.setContent(this);
	        addTab(tabSpecs[i]);
	        indicatorList.add(indicators[i]);
        }
		
        // Labels and tags must be set before any tab is shown, because viewForTag picks content
        // from the indicator tag.
        updateTabIndicators();

		currentView = appsView;
		currentIndicator = appsIndicator;
		
		browseTypeButton = (ImageView) findViewById(R.id.drawer_browse_type_button);
		browseTypeButton.setOnClickListener(this);
		
		navigationView = findViewById(R.id.drawer_gallery_view_navigation);
		navigationView.setOnClickListener(this);
		titleView = (TextView) navigationView.findViewById(R.id.title);
		
		// The top menu shows the extra items in one row of four and the bottom menu shows the
		// short items in one row of three; onShow chooses between them by the gallery's view mode.
		MenuPopup menu = new MenuPopup(getContext(), this, R.layout.menu);
		menu.setRows(1);
		menu.setColumns(4);
		menu.setItemListener(menuListener);
		menu.setItems(MenuTables.extraLabels, MenuTables.extraIcons, MenuTables.extraCommands, R.layout.menu_item);
		topMenu = menu;

		menu = new MenuPopup(getContext(), this, R.layout.menu);
		menu.setRows(1);
		menu.setColumns(3);
		menu.setItemListener(menuListener);
		menu.setItems(MenuTables.shortLabels, MenuTables.shortIcons, MenuTables.shortCommands, R.layout.menu_item);
		bottomMenu = menu;

		tabMask = (ImageView) findViewById(R.id.drawer_tab_mask);
		tabMask.setDrawingCacheEnabled(true);

		setOnTabChangedListener(this);
		setOnKeyListener(this);

    	updateTabBarVisibility();
    }

    /**
     * Shows or hides the tab bar to match the preference and adjusts each grid page for the
     * change; when the bar is already in the wanted state, nothing is done.
     */
    private void updateTabBarVisibility() {
    	final boolean visible = LauncherPreferences.isDrawerTabsEnabled(getContext());
		// The XOR is true only when the current visibility and the preference disagree, for
		// example a visible bar with the preference off.
		boolean hasChanged = tabsContainer.getVisibility() == View.VISIBLE ^ visible;
		if (hasChanged) {
			tabsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

			// Each CellLayout gets half the bar height at the top and a quarter at the bottom, so
			// a 48-pixel bar gives offsets of 24 and 12.
			final int height = (int) getResources().getDimension(R.dimen.apps_customize_tab_bar_height);
			final int childCount = appsGrid.getChildCount();
			for (int i = 0; i < childCount; i++) {
				CellLayout cellLayout = (CellLayout) appsGrid.getChildAt(i);
				cellLayout.setTabBarTop(!visible, "apps_customize_tab_bar", height / 2);
				cellLayout.setTabBarBottom(!visible, "apps_customize_tab_bar", height / 4);
			}
			if (musicsView != null) {
				musicsView.onStorageUnmounted();
			}
		}
    }
    
    /**
     * Assigns the non-hidden tab values, in order, to the three indicators; any indicator left
     * without a value is blanked and made invisible, so viewForTag sends it to the apps pane.
     */
    private void updateTabIndicators() {
		// The hidden-tab preference is a comma-separated list of tab values, the same format
		// addVisibleTab appends to.
		List hiddenTabs = Arrays.asList(LauncherPreferences.getHiddenTabs(getContext()).split(","));
		appsIndicator.setText(mContext.getString(R.string.drawer_tab_apps));
		// j runs over the tab values; each indicator takes the next value that is not hidden
		for (int i = 0, j = 0; i < indicators.length; i++) {
			DrawerTabIndicator indicator = indicators[i];
			// Starts as the past-the-end index, meaning no value found; for example with the
			// second value hidden, slot 0 gets index 0, slot 1 skips index 1 and gets index 2, and
			// slot 2 finds none.
			int targetIdx = tabValues.length;
			for (; j < tabValues.length; j++) {
				if (!hiddenTabs.contains(tabValues[j])) {
					targetIdx = j;
					break;
				}
				if (!"MUSICS".equals(indicator.getTag()) || musicsView == null)
					continue;
				musicsView.onStorageUnmounted();
			}
			if (targetIdx < tabValues.length) {
				indicator.setText(tabLabels[targetIdx]);
				indicator.setTag(tabValues[targetIdx]);
				indicator.setVisibility(View.VISIBLE);
			} else {
				indicator.setText("");
				indicator.setTag(null);
				indicator.setVisibility(View.INVISIBLE);
			}
			// Scanning resumes after the value just taken, so no value is given to two indicators.
			j = targetIdx + 1;
			tabSpecs[i].setContent(this);
		}
	}
    
	public final void hideChrome() {
		hideTabWidget();
		browseTypeButton.setVisibility(View.INVISIBLE);
	}
	
	public final void showChrome() {
		showTabWidget();
		browseTypeButton.setVisibility(View.VISIBLE);
	}
	
    private ImageView browseTypeButton;

    private View navigationView;
    private TextView titleView;
    private MenuPopup topMenu;
    private MenuPopup bottomMenu;
    
	public final void showNavigationTitle(final String title) {
		titleView.setText(title);
		navigationView.setVisibility(View.VISIBLE);
		hideTabWidget();
	}

	public final void hideNavigation() {
		navigationView.setVisibility(View.GONE);
		showTabWidget();
	}

	/**
	 * Before hiding, the mask is moved by padding to the current indicator and its fill-after
	 * slide is cleared, so it reappears at the right tab when showTabWidget runs.
	 */
	private void hideTabWidget() {
    	tabMask.setPadding(currentIndicator.getLeft(), tabMask.getPaddingTop(), tabMask.getPaddingRight(), tabMask.getPaddingBottom());
    	tabMask.clearAnimation();
    	tabMask.setVisibility(View.GONE);
    	getTabWidget().setVisibility(View.GONE);
    }
    
    private void showTabWidget() {
    	tabMask.setVisibility(View.VISIBLE);
    	getTabWidget().setVisibility(View.VISIBLE);
    }

    /**
     * Paints the launcher's wallpaper bitmap behind the drawer so the drawer sits over the same
     * image as the workspace, then a tinted overlay, then the child views.
     */
    @Override
  protected void dispatchDraw(final Canvas canvas) {
      if (!launcher.hasNoWallpaper()) {
      	Bitmap wallpaper = launcher.getWallpaperBitmap();
      	// On the device DeviceUtils singles out, a recycled wallpaper is reloaded; if it is still
      	// recycled, a black frame is drawn and another draw is requested after 200 milliseconds.
      	if (DeviceUtils.isMeizuM9()) {
      		if (wallpaper.isRecycled())
      			launcher.setWallpaperBitmap(LauncherUtils.getWallpaperBitmap(getContext()));
      		wallpaper = launcher.getWallpaperBitmap();
      		if (wallpaper.isRecycled()) {
      			canvas.drawARGB(255, 0, 0, 0);
      			postInvalidateDelayed(200);
      			canvas.drawPaint(overlayPaint);
      			super.dispatchDraw(canvas);
      			return;
      		}
      	}

      	Workspace workspace = launcher.getWorkspace();
          final int width = workspace.getWidth();
          // The bitmap is shifted up by the status bar height so it lines up with the wallpaper on
          // screen.
          final float dy = -launcher.getStatusBarHeight();
          if (!workspace.isWallpaperVisible()) {
              final int dx = (mScrollX - (width / 2));
              canvas.translate(dx, dy);
              canvas.drawBitmap(wallpaper, 0, 0, null);
              canvas.translate(-dx, -dy);
          } else {
        	  // rdx is the workspace scroll range and idx the bitmap overhang; with width 480,
        	  // last page right edge 2400 and bitmap width 960, rdx is 1920, idx is 480, and a
        	  // scroll of 960 gives x = 240.
        	  final int rdx = workspace.getChildAt(workspace.getChildCount() - 1).getRight() - width;
          	  final int idx = wallpaper.getWidth() - width;
          	  int x = (int) Math.floor((workspace.getScrollX() * 1.0 / rdx) * idx);
          	  // Clamping keeps the drawn slice inside the bitmap when the workspace is scrolled
          	  // past either end.
          	  if (x < 0)
          		  x = 0;
          	  else if (x > idx)
          		  x = idx;
          	  final int dx = (mScrollX - x);
          	  canvas.translate(dx, dy);
          	  canvas.drawBitmap(wallpaper, 0, 0, null);
          	  canvas.translate(-dx, -dy);
          }
      }
      canvas.drawPaint(overlayPaint);
      super.dispatchDraw(canvas);
  }
    
	/**
	 * Maps a tab id to its indicator and the indicator's tag to a gallery pane by its position in
	 * tabValues; the apps tab and any invisible indicator with a null tag fall through to the apps
	 * pane.
	 */
	private View viewForTag(final String tag) {
		final DrawerTabIndicator indicator = indicatorForTag(tag);
		if (tabValues[0].equals(indicator.getTag()))
			return picsView;
		if (tabValues[1].equals(indicator.getTag()))
			return videosView;
		if (tabValues[2].equals(indicator.getTag()))
			return musicsView;
		return appsView;
	}

	private DrawerTabIndicator indicatorForTag(final String tag) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i].equals(tag))
				return indicators[i];
		}
		return appsIndicator;
	}

	@Override
	public final FolderView getFolderView() {
		return currentAppsView;
	}

	@Override
	public final DrawerAppsGrid getAppGrid() {
		return appsGrid;
	}

	@Override
	public final DrawerAppsList getAppList() {
		return appsList;
	}
	
	@Override
	public final void onDestroy() {
		appsGrid.updateWallpaperToEnd();
	}

	@Override
	public void setLauncher(final Launcher launcher) {
		this.launcher = launcher;
		appsGrid.setLauncher(launcher);
		appsList.setLauncher(launcher);
	}

	public final Launcher getLauncher() {
		return launcher;
	}

	/**
	 * Called as the drawer opens or closes; when opening it can restore a saved tab from the
	 * bundle, and when closing it returns gallery panes to the apps tab so the next open starts
	 * there.
	 */
	@Override
	public final void onAnimate(final float progress, final boolean saveState, final Bundle bundledUpState) {
		this.cancelLongPress();
		this.openProgress = progress;

		if (isOpen()) {
			String tag = null;
			// The saved selected_tab_tag is either "apps" or a tab value, which is matched against
			// indicator tags to find the tab id it now occupies.
			if (bundledUpState != null) {
				final String tab = bundledUpState.getString("selected_tab_tag");
				if (tab != null) {
					if (tab.equals("apps")) {
						tag = "apps";
					} else {
						for (int i = 0; i < tabIds.length; i++) {
							if (tab.equals(indicators[i].getTag())) {
								tag = tabIds[i];
								break;
							}
						}
					}
				}
			}			
			// When the saved tab differs from the shown one, pendingTabAction 3 makes onTabChanged
			// switch at once and carry the bundle to the new pane's onRestore.
			if (tag != null && !tag.equals(getCurrentTabTag())) {
				applyOpenProgress();
				pendingTabAction = 3;
				pendingBundle = bundledUpState;
				setCurrentTabByTag(tag);
			} else {
				if (currentView == appsView) {
					if (currentAppsView == appsGrid) {
						appsGrid.setCurrentChildCache(true);
						launcher.getDrawerIndicator().setVisibility(View.VISIBLE);
						// With saveState the current grid page fades in, and a
						// ClearDrawerAnimationTask is posted for when the fade's duration has
						// passed; without a page or without saveState, progress is snapped
						// directly.
						if (saveState) {
							final CellLayout child = (CellLayout) appsGrid.getChildAt(appsGrid.getCurrentScreen());
							if (child != null) {
								final Animation animation = launcher.getFadeInAnimation();
								child.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
								child.startAnimation(animation);
								postDelayed(new ClearDrawerAnimationTask(this, child), animation.getDuration());
							} else {
								applyOpenProgress();
							}
						} else {
							applyOpenProgress();
						}
						appsGrid.getChildAt(appsGrid.getCurrentScreen()).requestFocus();
					} else {
						applyOpenProgress();
					}
				} else {
					if (currentView instanceof StateHolder)
						((StateHolder) currentView).onRestore(bundledUpState);
					applyOpenProgress();
				}
				updateBrowseButton();
			}
			launcher.getDrawerDockbarBg().setVisibility(View.VISIBLE);
			launcher.getDrawerDockbar().setVisibility(View.VISIBLE);
			launcher.getDrawerDockbar().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dockbar_fade_in));
		} else {
			// Closing the apps pane closes and dismisses the current apps view first, and the
			// grid's indicator is hidden because it is only shown while the grid is open.
			if (currentView == appsView) {
				currentAppsView.close();
				currentAppsView.dismiss();
				if (currentAppsView == appsGrid) {
					appsGrid.setCurrentChildCache(false);
					launcher.getDrawerIndicator().setVisibility(View.GONE);
					if (saveState) {
						final CellLayout child = (CellLayout) appsGrid.getChildAt(appsGrid.getCurrentScreen());
						if (child != null) {
							final Animation anim = launcher.getFadeOutAnimation();
							child.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
							child.startAnimation(anim);
							postDelayed(new ClearDrawerAnimationTaskB(this, child), anim.getDuration());
						} else {
							applyOpenProgress();
						}
					} else {
						applyOpenProgress();
					}
				} else {
					applyOpenProgress();
				}
			} else if (currentView instanceof StateHolder) {
				applyOpenProgress();
				pendingTabAction = 1;
				setCurrentTabByTag("apps");
			} else {
				applyOpenProgress();
			}
			launcher.getDrawerDockbarBg().setVisibility(View.GONE);
			launcher.getDrawerDockbar().setVisibility(View.GONE);
			launcher.getDrawerDockbar().startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dockbar_fade_out));
		}
	}

    /**
     * Snaps openProgress to exactly 0 or 1 according to isOpen and reports it to the launcher,
     * ending any partial open state once an animation or switch is done.
     */
    private void applyOpenProgress() {    	
        if (!isOpen()) {
            openProgress = 0f;
        } else {
        	openProgress = 1f;
        }
        launcher.onDrawerProgress(openProgress);
    }

	@Override
	public final boolean isOpen() {
		return openProgress > 0.001f;
	}

	@Override
	public boolean isOpaque() {
		return openProgress > 0.999f;
	}

    /**
     * Only the Back key is consumed, and only while the drawer is open: it leaves edit mode if
     * active, otherwise it returns to the workspace.
     */
    @Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    	if (!isOpen())
    		return false;
    	boolean result = false;
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
        	if (currentAppsView.isInEditMode())
        		currentAppsView.close();
        	else
        		launcher.showWorkspace(true);
        	result = true;
			break;
		}
        return result;
	}

    /**
     * Flips the current pane between its two browse layouts: gallery panes between sort modes 1
     * and 2, and the apps pane between grid and list, storing the new apps choice as preference 1
     * or 0.
     */
    private void toggleBrowseType() {
		if (currentView instanceof DrawerGalleryView) {
			int mode = 1;
			boolean success = false;
			// A gallery at sort order 2 switches to mode 1 and is recorded as a list; any other
			// order switches to mode 2 and is recorded as a grid; nothing is recorded if
			// switchMode fails.
			if (((DrawerGalleryView) currentView).getSortOrder() == 2) {
				success = ((DrawerGalleryView) currentView).switchMode(1);
			} else {
				mode = 0;
				success = ((DrawerGalleryView) currentView).switchMode(2);
			}
			if (success) {
				StatsReporter.recordDrawerTabBrowse(currentIndicator.getText() + "-" + (mode == 1 ? "list" : "grid"));
				updateBrowseButton();
			}
		} else if (currentView == appsView) {
			if (currentAppsView.getUserFolder() != null) {
				currentAppsView.getUserFolder().collapse();
				currentAppsView.getUserFolder().close();
			}
			currentAppsView.close();
			if (currentAppsView == appsGrid) {
				// While apps are still loading and not yet loaded, the switch is refused with a
				// toast, so both views are never filled from a half-finished load.
				if (!launcher.getModelField().mAppsLoaded && launcher.getModelField().isLoaderRunning()) {
					LauncherUtils.showToastResource(getContext(), R.string.wait_for_drawer_loaded);
				} else {
					currentAppsView = appsList;
					LauncherPreferences.setAppsViewType(getContext(), 1);
					appsGrid.setVisibility(View.GONE);
					appsList.setVisibility(View.VISIBLE);
					appsGrid.setCurrentChildCache(false);
					launcher.getDrawerIndicator().setVisibility(View.GONE);
					// If apps are not loaded yet, a full load with callback fills the view;
					// otherwise the list is filled straight from the model's visible apps and
					// marked as clean.
					if (!launcher.getModelField().mAppsLoaded)
						launcher.getModelField().startLoaderWithCallback(getContext(), false, null, false, true, false);
					else {
						launcher.getModelField().startLoader(getContext(), false);
						appsList.setApps(launcher.getModelField().getVisibleApps());
						appsList.setDirty(false);
					}
					StatsReporter.recordDrawerTabBrowse(currentIndicator.getText() + "-list");
					updateBrowseButton();
				}
			} else {
				if (!launcher.getModelField().mAppsLoaded && launcher.getModelField().isLoaderRunning()) {
					LauncherUtils.showToastResource(getContext(), R.string.wait_for_drawer_loaded);
				} else {
					currentAppsView = appsGrid;
					LauncherPreferences.setAppsViewType(getContext(), 0);
					appsList.setVisibility(View.GONE);
					appsGrid.setVisibility(View.VISIBLE);
					appsGrid.setCurrentChildCache(true);
					launcher.getDrawerIndicator().setVisibility(View.VISIBLE);
					// A dirty list, set by onResultReceived after a layout change, forces a full
					// reload when switching back to the grid.
					if (!launcher.getModelField().mAppsLoaded || appsList.isDirty()) {
						launcher.getModelField().startLoaderWithCallback(getContext(), false, null, false, true, false);
					} else {
						launcher.getModelField().startLoader(getContext(), false);
					}
					StatsReporter.recordDrawerTabBrowse(currentIndicator.getText() + "-grid");
					updateBrowseButton();
				}
			}
		}
    }

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.drawer_browse_type_button:
			toggleBrowseType();
			break;
		case R.id.drawer_gallery_view_navigation:
			if (currentView instanceof DrawerGalleryView)
				((DrawerGalleryView) currentView).isReady();
			break;
		}
	}

	/**
	 * Adds height to the top padding when negative is true and subtracts it otherwise, so calls
	 * must come in matching pairs to restore the original padding.
	 */
	@Override
	public final void setTopOffset(final boolean negative, final int height) {
    	if (negative)
    		setPadding(getPaddingLeft(), getPaddingTop() + height, getPaddingRight(), getPaddingBottom());
    	else
    		setPadding(getPaddingLeft(), getPaddingTop() - height, getPaddingRight(), getPaddingBottom());
	}

	/**
	 * Clears the tab host's mask animation field and returns null whatever animation is passed;
	 * this and the following static helpers expose private state and methods to the unnamed helper
	 * classes.
	 */
	public static TranslateAnimation clearIndicatorAnimation(final DrawerTabHost tabHost, final TranslateAnimation animation) {
		tabHost.indicatorAnimation = null;
		return null;
	}

	public static void syncLauncherProgress(final DrawerTabHost tabHost) {
		tabHost.applyOpenProgress();
	}

	public static void switchContent(final DrawerTabHost tabHost, final View from, final View to, final Bundle state) {
		tabHost.transitionBetween(from, to, state);
	}

	public static View getCurrentView(final DrawerTabHost tabHost) {
		return tabHost.currentView;
	}

	public static Launcher getHostLauncher(final DrawerTabHost tabHost) {
		return tabHost.launcher;
	}
	
	/**
	 * A single listener handles both the yes and no buttons, and the message names the label of
	 * the tab currently shown.
	 */
	public static void showHideTabConfirm(final DrawerTabHost tabHost) {
    	DrawerTabHostDialogListener listener = new DrawerTabHostDialogListener(tabHost);
    	LauncherUtils.showTwoButtonDialog(tabHost.getContext(),
				tabHost.getContext().getString(R.string.drawer_gallery_hide_tab_confirm_title),
				tabHost.getContext().getString(R.string.drawer_gallery_hide_tab_confirm_message, tabHost.currentIndicator.getText()),
				tabHost.getContext().getString(android.R.string.yes), listener,
				tabHost.getContext().getString(android.R.string.no), listener);
	}
	
	/**
	 * Appends the current indicator's tag to the hidden-tab preference, adding a comma only if the
	 * list is not empty, then switches to apps with pendingTabAction 2 so the switch is immediate
	 * and the indicators are rebuilt without that tab.
	 */
	public static void addVisibleTab(final DrawerTabHost tabHost) {
		tabHost.pendingTabAction = 2;
		String hiddenTabs = LauncherPreferences.getHiddenTabs(tabHost.getContext());
		if (hiddenTabs.length() != 0)
			hiddenTabs += ",";
		hiddenTabs += tabHost.currentIndicator.getTag();
		LauncherPreferences.setHiddenTabs(tabHost.getContext(), hiddenTabs);
		tabHost.setCurrentTabByTag("apps");
	}
	
	/**
	 * Apps indicator followed by the three tab indicators, in tab order; its positions drive the
	 * mask slide duration.
	 */
	private List indicatorList;
	private DrawerTabIndicator indicators[];
	private TabSpec tabSpecs[];
	private MenuActionListener menuListener;
	
// ++++ Multiply tab bar related methods
	
    public void onTabChanged(final String tabId) {
		// Any slide still running is cancelled first, so a fast second tap starts from a clean
		// mask.
		if (indicatorAnimation != null) {
			LauncherUtils.cancelAnimation(indicatorAnimation);
			indicatorAnimation = null;
		}
		final View from = currentView;
		final DrawerTabIndicator fromIndicator = currentIndicator;
		final View to = viewForTag(tabId);
		final DrawerTabIndicator toIndicator = indicatorForTag(tabId);
		final Bundle state = pendingBundle;
		StatsReporter.recordDrawerTabClicked(String.valueOf(toIndicator.getText()));
		fromIndicator.setTextColor(unselectedTextColor);
		toIndicator.setTextColor(selectedTextColor);
		// currentView and currentIndicator are updated before the transition, so
		// updateBrowseButton and later calls already see the new pane.
		currentView = to;
		currentIndicator = toIndicator;
		pendingBundle = null;
		if (pendingTabAction != 0) {
			transitionBetween(from, to, state);
            // For immediate switches the mask is placed with padding and any old slide is cleared,
            // so it sits under the new tab without animating.
            tabMask.setPadding(toIndicator.getLeft(), tabMask.getPaddingTop(), tabMask.getPaddingRight(), tabMask.getPaddingBottom());
            tabMask.clearAnimation();
            pendingTabAction = 0;
		} else {
			// The slide runs from the old to the new indicator relative to the mask's padding and
			// keeps its end position through setFillAfter.
			indicatorAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, fromIndicator.getLeft() - tabMask.getPaddingLeft(),
					TranslateAnimation.ABSOLUTE, toIndicator.getLeft() - tabMask.getPaddingLeft(),
					TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
			int tabDur = 300;
			// Duration is 300 milliseconds per tab crossed: moving from the apps tab at position 0
			// to position 3 takes 900 milliseconds, and reselecting the same tab gives 0.
			tabDur *= Math.abs(indicatorList.indexOf(fromIndicator) - indicatorList.indexOf(toIndicator));
			indicatorAnimation.setDuration(tabDur);
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setAnimationListener(new DrawerTabHostAnimationListener(this, from, to, state));
			tabMask.startAnimation(indicatorAnimation);
		}
    }
	
	/**
	 * Leaves the old pane, closing any folder and edit state in the apps view and saving
	 * StateHolder panes, then restores the new pane from the bundle and shows the grid indicator
	 * only if the drawer is open and the grid is active.
	 */
	private void transitionBetween(final View from, final View to, final Bundle state) {
		if (from == appsView) {
			if (currentAppsView.getUserFolder() != null) {
				currentAppsView.getUserFolder().collapse();
				currentAppsView.getUserFolder().close();
			}
			currentAppsView.close();
			if (currentAppsView == appsGrid)
				appsGrid.setCurrentChildCache(false);
			launcher.getDrawerIndicator().setVisibility(View.GONE);
		}
		if (from instanceof StateHolder)
			((StateHolder) from).onSave();
		if (to instanceof StateHolder)
			((StateHolder) to).onRestore(state);
		if (to == appsView) {
			launcher.attachDrawerIndicator();
			if (isOpen()) {
				if (currentAppsView == appsGrid) {
					appsGrid.setCurrentChildCache(true);
					launcher.getDrawerIndicator().setVisibility(View.VISIBLE);
					appsGrid.getChildAt(appsGrid.getCurrentScreen()).requestFocus();
				} else {
					launcher.getDrawerIndicator().setVisibility(View.GONE);
				}
			}
		} else {
			launcher.getDrawerIndicator().setVisibility(View.GONE);
		}
		updateBrowseButton();
		if (pendingTabAction == 2)
			updateTabIndicators();
	}

// ---- Multiply tab bar related methods

// ++++ Multiply pane view related methods
	
	public final void updateBrowseButton() {
		// The icon offers the layout the pane would switch to: grid shows the list icon and list
		// shows the overview icon; galleries at view mode 1 with a different default mode hide the
		// button.
		if (currentView == appsView) {
			if (currentAppsView == appsGrid) {
    			browseTypeButton.setImageResource(R.drawable.drawer_gallery_browse_type_list);
    		} else {
    			browseTypeButton.setImageResource(R.drawable.drawer_gallery_browse_type_overview);
    		}
			browseTypeButton.setVisibility(View.VISIBLE);
		} else if (currentView instanceof DrawerGalleryView) {
    		if (((DrawerGalleryView) currentView).getViewMode() == 1 && ((DrawerGalleryView) currentView).getDefaultViewMode() != 1) {
    			browseTypeButton.setVisibility(View.INVISIBLE);
    		} else {
	    		if (((DrawerGalleryView) currentView).getSortOrder() == 1)
	    			browseTypeButton.setImageResource(R.drawable.drawer_gallery_browse_type_overview);
	    		else
	    			browseTypeButton.setImageResource(R.drawable.drawer_gallery_browse_type_list);
	    		browseTypeButton.setVisibility(View.VISIBLE);
    		}
    	} else {
    		browseTypeButton.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * Returns true when an edit state was open, and closes it as a side effect: a folder in edit
	 * mode collapses, any other folder is dismissed, and the apps view leaves edit mode; gallery
	 * panes answer through isReady.
	 */
	@Override
	public final boolean isEditing() {
		boolean editing = false;
		if (currentView == appsView) {
			if (currentAppsView.getUserFolder() != null) {
				editing = true;
				if (currentAppsView.getUserFolder().isInEditMode()) {
					currentAppsView.getUserFolder().collapse();
					currentAppsView.close();
				} else {
					currentAppsView.getUserFolder().dismiss();
				}
			} else if (currentAppsView.isInEditMode()) {
				editing = true;
				currentAppsView.close();
			}
		} else if (currentView instanceof StateHolder) {
			editing = ((StateHolder) currentView).isReady();
		}
		return editing;
	}

	@Override
	public final void onShow() {
		if (currentView == appsView) {
			if (currentAppsView == appsGrid) {
				if (launcher.getDrawerMenu() != null)
					launcher.getDrawerMenu().show(true);
			} else {
				if (launcher.getDrawerAltMenu() != null)
					launcher.getDrawerAltMenu().show(true);
			}
		} else if (currentView instanceof DrawerGalleryView) {
			if (((DrawerGalleryView) currentView).getViewMode() == 1) {
				if (bottomMenu != null)
					bottomMenu.show(true);
			} else {
				if (topMenu != null)
					topMenu.show(true);
			}
		}
	}

	@Override
	public final void onHide() {
		if (topMenu != null && topMenu.isShowing())
			topMenu.dismiss();
		if (bottomMenu != null && bottomMenu.isShowing())
			bottomMenu.dismiss();
		if (launcher.getDrawerMenu() != null && launcher.getDrawerMenu().isShowing())
			launcher.getDrawerMenu().dismiss();
		if (launcher.getDrawerAltMenu() != null && launcher.getDrawerAltMenu().isShowing())
			launcher.getDrawerAltMenu().dismiss();
	}
	
	@Override
	public void setCurrentTabByTag(final String id) {
		// If the superclass throws NullPointerException, mCurrentTab is reset to -1 and the call
		// retried, so the retry starts as if no tab were current.
		try {
			super.setCurrentTabByTag(id);
		} catch (NullPointerException e) {
			mCurrentTab = -1;
			super.setCurrentTabByTag(id);
		}
	}
	
	@Override
	public final void onPause() {
		if (currentView == appsView)
			currentAppsView.refresh();
	}

	/**
	 * Handles only request code 20; results can carry excluded gallery buckets, removed images and
	 * a list of app intents, and afterwards changed drawer preferences are applied.
	 */
	@Override
	public final void onResultReceived(final int requestCode, final Intent data) {
		if (requestCode != 20)
			return;
		if (data != null) {
			final ArrayList<String> changedBucketIds = data.getStringArrayListExtra("excluded_bucket_ids");
			if (changedBucketIds != null && currentView instanceof DrawerGalleryView) {
				final ArrayList<String> changedBucketNames = data.getStringArrayListExtra("excluded_bucket_names");
				((DrawerGalleryView) currentView).setExcludedItems(changedBucketIds, changedBucketNames);
				((DrawerGalleryView) currentView).reload();
			}
			final ArrayList removedItemIds = data.getExtras() == null ? null : (ArrayList) data.getExtras().get("removed_image_ids");
			if (removedItemIds != null && currentView instanceof DrawerGalleryView) {
				((DrawerGalleryView) currentView).updateItems(removedItemIds);
			}
			// The hide list returns the apps to hide; the grid reloads without them.
			final ArrayList hiddenIntents = data.getParcelableArrayListExtra("intent_list");
			if (hiddenIntents != null) {
				final LauncherModel model = launcher.getModelField();
				// The pending shortcut list is emptied by always removing its first entry, so each
				// removePendingShortcut call has to take that entry out for the loop to end.
				while (!model.mPendingShortcuts.isEmpty())
					model.removePendingShortcut(((IntentHolder) model.mPendingShortcuts.get(0)).intent.getComponent(), true);
				for (int i = 0; i < hiddenIntents.size(); i++) {
					final IntentHolder holder = new IntentHolder();
					holder.intent = (Intent) hiddenIntents.get(i);
					model.addPendingShortcut(holder, false);
				}
				model.startLoaderWithCallback(getContext(), false, null, false, true, false);
			}
		}
		// After a layout change every grid page reapplies its layout; the grid reloads now, while
		// the list only refreshes and is marked dirty so a later switch to the grid reloads.
		if (LauncherPreferences.consumeDrawerLayoutChanged()) {
			for (int i = 0; i < appsGrid.getChildCount(); i++)
				((CellLayout) appsGrid.getChildAt(i)).applyLayout();
        	if (currentAppsView == appsGrid) {
                launcher.getModelField().startLoaderWithCallback(getContext(), false, null, false, true, false);
        	} else {
        		appsList.notifyDataChanged();
        		appsList.setDirty(true);
        	}
        }
		if (LauncherPreferences.consumeHiddenTabsChanged()) {
			updateTabIndicators();
		}
		if (LauncherPreferences.consumeAppsViewTypeChanged()) {
			toggleBrowseType();
		}
		// Runs on every result, but updateTabBarVisibility acts only when the preference and the
		// bar's visibility disagree.
		updateTabBarVisibility();
	}

// ---- Multiply pane view related methods
}
