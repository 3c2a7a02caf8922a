/*
 * Previews one transition effect at a time on three sample pages of icons held in an
 * EffectSlideView, and applies the chosen effect to either the home screen or the app drawer. The
 * view starts on the middle page. The arrow buttons, or a long enough drag on page 0 or page 2,
 * step through EffectManager's list, and each step jumps to page 0 (next) or page 2 (previous).
 * Apply shows a progress dialog and starts an EffectPreviewThread. Static accessors expose the
 * dialog, the handler, the result messages and applyEffect, which stores the choice. A first-entry
 * hint dialog with id 10 opens on creation; Back, any touch or a step dismisses it.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.renrira.launcher.CellLayout;
import net.renrira.launcher.R;
import net.renrira.launcher.ScreenIndicator;
import net.renrira.launcher.util.MySlideView2;

import unnamed.LauncherUtils;
import unnamed.BaseItem;
import unnamed.EffectManager;
import unnamed.EffectPreviewCallback;
import unnamed.EffectPreviewHandler;
import unnamed.EffectPreviewThread;
import unnamed.LauncherPreferences;
import unnamed.EffectSlideListener;
import unnamed.OverviewEffect;
import unnamed.SlideListener;
import unnamed.StatsReporter;

/**
 * 动画效果选择预览界面
 * 
 */
public class EffectPreviewActivity extends Activity implements OnClickListener, Window.Callback, SlideListener {
	/**
	 * Drag in pixels accumulated in one direction on an edge page; reset when the direction
	 * reverses or a step fires.
	 */
	private int dragOffset;
	/**
	 * -1 when no dialog is tracked, 10 while the first-entry hint is shown.
	 */
	private int dialogId = -1;
	/**
	 * Enables drag-stepping in onPageChanged. It is cleared when a page scroll completes and set
	 * back to true by setDialogShown.
	 */
	private boolean dialogShown = true;
	private TextView themeNameView;
	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView deleteButton;
	private EffectSlideListener slideHolder;
	private LayoutInflater inflater;
	/**
	 * One icon per grid column, so the template grid may have at most four columns.
	 */
	private int[] previewIcons = new int[4];
	private int selectedEffect = 0;
	/**
	 * Order of the effect being previewed; selectedEffect is restored from it on every page
	 * change.
	 */
	private int savedEffect = 0;
	/**
	 * Position in effects, not an effect order.
	 */
	private int index = 0;
	private List effects;
	private ScreenIndicator indicator;
	private LinearLayout applyButton;
	private int usingPlace = 0;
	/**
	 * Which of the three sample pages is showing, 0 to 2; starts at the middle one.
	 */
	private int currentPage = 1;
	private int screenWidth = 0;
	private ProgressDialog applyDialog = null;
	public static final String SELECTED_EFFECT_KEY = "selected_effect_key";
	public static final String EFFECT_USING_PLACE = "effect_using_place";
	public static final int HOME_EFFECT = 1;
	public static final int DRAW_EFFECT = 2;

	private Handler handler = new EffectPreviewHandler(this);

	public static ProgressDialog getApplyDialog(final EffectPreviewActivity activity) {
		return activity.applyDialog;
	}

	public static void applyEffect(final EffectPreviewActivity activity, final OverviewEffect effect) {
		// The preference key, the in-memory setting and the stats label all depend on the place,
		// and any value other than HOME_EFFECT is treated as drawer.
		if (activity.usingPlace == HOME_EFFECT) {
			// commit() writes synchronously before the in-memory LauncherPreferences value is updated.
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pref_home_screen_transformation_type", effect.order).commit();
			LauncherPreferences.setHomeTransformationType(effect.order);
			StatsReporter.recordThemeClick(activity.getString(R.string.theme_effect_home));
		} else {
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pref_drawer_screen_transformation_type", effect.order).commit();
			LauncherPreferences.setDrawerTransformationType(effect.order);
			StatsReporter.recordThemeClick(activity.getString(R.string.theme_effect_drawer));
		}
	}

	public static boolean setDialogShown(final EffectPreviewActivity activity, final boolean shown) {
		activity.dialogShown = true;
		return true;
	}

	public static int getSuccessMessage(final EffectPreviewActivity activity) {
		// Both message getters use the same place test as applyEffect, so drawer is the fallback
		// here too.
		return activity.usingPlace == HOME_EFFECT ? R.string.theme_set_effect_home_success : R.string.theme_set_effect_drawer_success;
	}

	public static int getFailMessage(final EffectPreviewActivity activity) {
		return activity.usingPlace == HOME_EFFECT ? R.string.theme_set_effect_home_fail : R.string.theme_set_effect_drawer_fail;
	}

	public static Handler getHandler(final EffectPreviewActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.theme_effect_preview);
		final Display display = EffectPreviewActivity.this.getWindow().getWindowManager().getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		initViews();
	}
	
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean superResult = false;
		// Back only dismisses the first-entry hint while it is tracked and consumes the key;
		// otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && dialogId == 10) {
			Log.d(".theme.EffectPreviewActivity", "onKeyDown event: " + event.getAction());
			EffectPreviewActivity.this.removeDialog(dialogId);
			dialogId = -1;
			superResult = true;
		} else {
			superResult = super.onKeyDown(keyCode, event);
		}
		return superResult;
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Any touch-down dismisses a tracked dialog first, but the touch is still
				// dispatched to the views.
				if (dialogId != -1) {
					EffectPreviewActivity.this.removeDialog(dialogId);
					dialogId = -1;
				}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Ids other than 10 return an empty translucent dialog.
		final Dialog dia = new Dialog(EffectPreviewActivity.this, R.style.Theme_Dialog_Translucent);
		ImageView imgImageView;
		TextView textView;
		
		final ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (id) {
			case 10:
				View v = inflater.inflate(R.layout.theme_toast_layout, null);
				imgImageView = (ImageView) v.findViewById(R.id.alert_dialog_img);
				imgImageView.setImageResource(R.drawable.theme_effect_preview_dialog_first_entry_icon);
				textView = (TextView) v.findViewById(R.id.alert_dialog_text);
				textView.setTextSize(16);
				textView.setText(R.string.theme_effect_alert_dialg_first_time_title);
				dia.setContentView(v, layout);	
				// The activity is the dialog window's callback, so the dialog's key and touch
				// events reach onKeyDown and dispatchTouchEvent here.
				dia.getWindow().setCallback(this);
			break;
		}
		return dia;
	}
	
	private void updateIndicator(final int index) {
		indicator.selectIndex(index);
	}

	private void showCurrentEffect() {
		// Takes the effect at index, records its order as both selected and saved, shows its title
		// and hands the order to the slide view for the following scrolls.
		final OverviewEffect effect = (OverviewEffect) effects.get(index);
		selectedEffect = effect.order;
		savedEffect = selectedEffect;
		themeNameView.setText(LauncherUtils.getStringResourceByName(this, effect.title));
		slideHolder.slideView.setCurrentEffect(selectedEffect);
	}

	@Override
	public final void onPageChanged(final MySlideView2 slideView, final int offset) {
		// On page 0, negative offsets step back; on page 2, positive offsets step forward. A step
		// fires once the offsets total two thirds of the screen width, for example 720 px on a
		// 1080 px wide screen. A move the other way resets the total, and nothing steps past the
		// first or last effect.
		if (currentPage == 0 && dialogShown && index != 0) {
			if (offset > 0) {
				dragOffset = 0;
			} else {
				dragOffset += offset;
				if (Math.abs(dragOffset) >= 2 * screenWidth / 3) {
					dragOffset = 0;
					previousEffect();
					MySlideView2.setTouchState(slideHolder.slideView, -1);
				}
			}
		} else if (currentPage == 2 && dialogShown && index != effects.size() - 1) {
			if (offset < 0) {
				dragOffset = 0;
			} else {
				dragOffset += offset;
				if (Math.abs(dragOffset) >= 2 * screenWidth / 3) {
					dragOffset = 0;
					nextEffect();
					MySlideView2.setTouchState(slideHolder.slideView, -1);
				}
			}
		} else {
			dragOffset = 0;
		}
	}

	@Override
	public final void onPageScrolled(final MySlideView2 slideView, final int curr, final int dest) {
		// Acts once per arrival at a new page and ignores calls where curr is 0.
		if (currentPage != dest && curr != 0) {
			currentPage = dest;

			selectedEffect = savedEffect;
			// A negative saved order picks a random effect; Math.round(count * random()) gives 0
			// to count inclusive.
			if (selectedEffect < 0) {
				selectedEffect = (int) Math.round(EffectManager.getEffectCount() * Math.random());
				slideHolder.slideView.setCurrentEffect(selectedEffect);
			}
			updateIndicator(currentPage);
			// Drag-stepping stays off until setDialogShown turns it back on.
			dialogShown = false;
			handler.sendEmptyMessageDelayed(4, 300);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.theme_left_btn:
				previousEffect();
			break;
			case R.id.theme_right_btn:
				nextEffect();
			break;
			case R.id.wallpaper_apply:
				// The dialog is stored before the thread starts, so getApplyDialog returns it from
				// then on.
				applyDialog = LauncherUtils.showProgressDialog(this, getResources().getString(usingPlace == HOME_EFFECT
																								? R.string.theme_applying_effect_home_title
																								: R.string.theme_applying_effect_drawer_title),
																		 getResources().getString(usingPlace == HOME_EFFECT
																								? R.string.theme_applying_effect_home_message
																								: R.string.theme_applying_effect_drawer_message), true,
																		 false);
				// The effect applied is the one at index, even if a random effect is currently
				// showing in the slide view.
				final OverviewEffect effect = (OverviewEffect) effects.get(index);
				new EffectPreviewThread(EffectPreviewActivity.this, effect).start();
			break;
			default:
			break;
		}
	}

	private void updateArrows() {
		// Only the arrow that changes state when index moves by one is updated: reaching an end
		// greys that arrow, and stepping away from an end re-enables it.
		if (index == 0) {
			leftButton.setBackgroundResource(R.drawable.theme_preview_left_unenable_btn);
		} else if (index == effects.size() - 1) {
			rightButton.setBackgroundResource(R.drawable.theme_previous_right_unenable_btn);
		} else if (index == effects.size() - 2) {
			rightButton.setBackgroundResource(R.drawable.theme_preview_right_enable_btn);
		} else if (index == 1) {
			leftButton.setBackgroundResource(R.drawable.theme_preview_left_enable_btn);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		themeNameView = (TextView) findViewById(R.id.theme_name);
		deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setVisibility(View.GONE);
		leftButton = (ImageView) findViewById(R.id.theme_left_btn);
		leftButton.setOnClickListener(this);
		rightButton = (ImageView) findViewById(R.id.theme_right_btn);
		rightButton.setOnClickListener(this);
		applyButton = (LinearLayout) findViewById(R.id.wallpaper_apply);
		applyButton.setOnClickListener(this);
		previewIcons[0] = R.drawable.app_com_android_contacts2;
		previewIcons[1] = R.drawable.app_com_android_contacts;
		previewIcons[2] = R.drawable.app_com_android_mms;
		previewIcons[3] = R.drawable.app_com_android_browser;
		indicator = (ScreenIndicator) findViewById(R.id.indicator_effect);
		// currentPage is still 1 here, so the indicator starts on the middle page.
		indicator.configure(3, 3, currentPage, new EffectPreviewCallback(this));
		inflater = (LayoutInflater) EffectPreviewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		slideHolder = new EffectSlideListener(this);
		// If the caller passed no effect, this falls back to order 0 from getDefaultEffect.
		selectedEffect = getIntent().getIntExtra(SELECTED_EFFECT_KEY, EffectSlideView.getDefaultEffect());
		savedEffect = selectedEffect;
		usingPlace = getIntent().getIntExtra(EFFECT_USING_PLACE, HOME_EFFECT);
		final EffectSlideView slideView = slideHolder.slideView;
		slideView.setCurrentEffect(selectedEffect);
		
		// Builds three identical sample pages in which each cell shows the icon for its column.
		// Each item is added at child index 0, so later cells come first in child order.
		for (int i = 0; i < 3; i++) {
			CellLayout layout = (CellLayout) inflater.inflate(R.layout.theme_effect_layout_template, null);
			for (int y = 0; y < layout.getRowCount(); y++) {
				for (int x = 0; x < layout.getColumnCount(); x++) {
					TextView item = new TextView(EffectPreviewActivity.this);
					item.setCompoundDrawablesWithIntrinsicBounds(0, previewIcons[x], 0, 0);
					BaseItem bi = new BaseItem();
					bi.cellX = x;
					bi.cellY = y;
					bi.spanX = 1;
					bi.spanY = 1;
					bi.screen = i;
					item.setTag(bi);
						CellLayout.LayoutParams lp = (CellLayout.LayoutParams) item.getLayoutParams();
						
						if (lp == null) {
							lp = new CellLayout.LayoutParams(bi.cellX, bi.cellY, bi.spanX, bi.spanY);
						} else {
							lp.cellX = bi.cellX;
							lp.cellY = bi.cellY;
							lp.spanX = bi.spanX;
							lp.spanY = bi.spanY;
						}
						layout.addView(item, 0, lp);
				}
			}
			slideView.addView(layout);
		}
		// Starts on the middle page. onPageChanged only steps from pages 0 and 2, so the user must
		// scroll to an edge first.
		applyPlace(1);
		effects = EffectManager.getEffects();
		int i = 0;
		final int size = effects.size();
		OverviewEffect e;
		// Finds the list position of the requested order; if none matches, index stays 0 and no
		// title is set.
		for (i = 0; i < size; i++) {
			e = (OverviewEffect) effects.get(i);
			if (e.order == selectedEffect) {
				index = i;
				themeNameView.setText(LauncherUtils.getStringResourceByName(this, ((OverviewEffect) effects.get(i)).title));
				break;
			}
		}
		
		updateArrows();
		// dialogId is always -1 on a fresh create, so the hint opens every time the activity is
		// created.
		if (dialogId == -1) {
			showDialog(10);
			dialogId = 10;
		}
	}
	
	private void applyPlace(final int place) {
		slideHolder.slideView.setCurrentScreen(place);
		updateIndicator(place);
		currentPage = place;
	}

	private void nextEffect() {
		// Bounded by the last effect, so further taps at the end do nothing.
		if (index < effects.size() - 1) {
			index++;
			updateArrows();
			showSwitchToast();
			showCurrentEffect();
			applyPlace(0);
		}
	}

	private void previousEffect() {
		// Bounded by the first effect, and the view lands on page 2 after stepping.
		if (index > 0) {
			index--;
			updateArrows();
			showSwitchToast();
			showCurrentEffect();
			applyPlace(2);
		}
	}

	private void showSwitchToast() {
		// Removes the first-entry hint if it is still up, then shows the new effect's title in a
		// custom toast.
		if (dialogId == 10) {
			EffectPreviewActivity.this.removeDialog(10);
		}
		final View v = inflater.inflate(R.layout.theme_effect_preview_switch_dialog, null);
		final Toast toast = new Toast(EffectPreviewActivity.this.getApplicationContext());
		toast.setView(v);
		final TextView textView = (TextView) v.findViewById(R.id.alert_dialog_text);
		textView.setTextSize(30);// 设置文字字体大小
		textView.setText(LauncherUtils.getStringResourceByName(EffectPreviewActivity.this, ((OverviewEffect) effects.get(index)).title));
		textView.setPadding(0, 0, 0, 0);
		v.setBackgroundResource(R.drawable.theme_effect_preview_dialog_first_entry_bg);
		toast.setGravity(0, 0, 0);
		toast.show();
	}
	
}
