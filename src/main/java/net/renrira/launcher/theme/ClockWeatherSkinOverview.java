/*
 * Shows a list of clock/weather skins and hands the chosen one back to the caller. onCreate reads
 * a skin id, a widget view id and an insertion position from the launching intent, puts the first
 * two into static fields of ClockWeatherSkin2, then loads the skins and registers a receiver for
 * newly added packages. The static refreshSkins, applySkin and getSkins give other classes access
 * to reloading, applying and the current list. A skin applied here, or a theme applied from the
 * online download screen, ends the activity through finishWithResult. onDestroy recycles the
 * loaded skins and unregisters the receiver.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.ClockWeatherSkin2;
import unnamed.OnlineThemeType;
import unnamed.PackageAddedReceiver;
import unnamed.ThemeSkinAdapter;

public class ClockWeatherSkinOverview extends Activity implements OnClickListener {
	private ListView listView ;
	private ThemeSkinAdapter adapter;
	/**
	 * This class never reads this value: it comes from the launching intent and is returned
	 * unchanged. It is null if the extra was absent.
	 */
	private int[] addItemPosition ;
	/**
	 * Null until the first loadSkins, which replaces the whole list each time.
	 */
	private List skins;
	private BroadcastReceiver packageReceiver;

	public static void refreshSkins(ClockWeatherSkinOverview overview) {
		overview.loadSkins();
	}

	public static void applySkin(ClockWeatherSkinOverview overview, ClockWeatherSkin2 skin) {
		// apply gets a null argument; only a true result closes the screen, so a failed apply
		// leaves the list open.
		if (skin.apply(null)) {
			overview.finishWithResult();
		}
	}

	public static List getSkins(ClockWeatherSkinOverview overview) {
		return overview.skins;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_clockweatherskin_list);
		Intent intent = getIntent();
		addItemPosition = intent.getIntArrayExtra("add_item_position");
		// These are static fields, so the values outlive this activity instance and are shared by
		// every user of ClockWeatherSkin2; a missing widget id becomes 0.
		ClockWeatherSkin2.selectedId = intent.getStringExtra("skin_id");
		ClockWeatherSkin2.widgetViewId = intent.getLongExtra("widget_view_id", 0);
		// The adapter must exist before loadSkins, which calls notifyDataSetChanged on it.
		adapter = new ThemeSkinAdapter(this);
		listView = (ListView) findViewById(R.id.clockweatherskin_listview);
		listView.setAdapter(adapter);

		listView.setDivider(null);
		findViewById(R.id.clockweather_skinclose).setOnClickListener(this);
		findViewById(R.id.online_download).setOnClickListener(this);
		loadSkins();

		if (packageReceiver == null) {
			packageReceiver = new PackageAddedReceiver(this);
		}

		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so a filter without this data
		// scheme would match none of them.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		recycleSkins();
		// onCreate always assigns the receiver before registering it, so a non-null receiver here
		// is a registered one.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_download:
			Intent intent = new Intent(ClockWeatherSkinOverview.this, OnlineThemes.class);
			intent.putExtra("EXTRA_DEFAULT_URL_KEY", OnlineThemeType.CLOCKWEATHER_SKIN);
			// Request code 11 is the only one onActivityResult acts on.
			startActivityForResult(intent, 11);
			break;
		case R.id.clockweather_skinclose:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * When user cancels this request, data may be null here.
		 * */
		if(requestCode == 11){
			if(data != null){
				// Only an explicit theme_applied flag closes this screen; any other result leaves
				// the list showing.
				boolean isApplied = data.getBooleanExtra("theme_applied", false);
				if(isApplied){
					finishWithResult();
				}
			}
		}
	}
	
	private void loadSkins() {
		// The outgoing skins are recycled before the field is overwritten, because afterwards this
		// class can no longer reach them.
		recycleSkins();

		List all = ClockWeatherSkin2.loadAll(this);

		// Copies into a new ArrayList, so later changes to the list loadAll returned do not show
		// up in skins.
		List target = new ArrayList(all.size());
		target.addAll(all);

		skins = target;

		adapter.notifyDataSetChanged();
	}

	private void finishWithResult() {
		Intent result = new Intent();
		// Returns the current static selectedId together with the position received in onCreate.
		result.putExtra("skin_id", ClockWeatherSkin2.selectedId);
		result.putExtra("add_item_position", addItemPosition);
		setResult(RESULT_OK, result);
		finish();
	}

	private void recycleSkins() {
		if (skins != null) {
			// Null entries are skipped, and the list is not cleared afterwards.
			for (Iterator<ClockWeatherSkin2> itr = skins.iterator(); itr.hasNext();) {
				ClockWeatherSkin2 skin = itr.next();

				if (skin != null) {
					skin.recycle();
				}
			}
		}
	}
}
