/*
 * The base list screen for transition effects, where subclasses supply the entry shown first
 * through createCurrentEffect. The list is a copy of EffectManager's effects with that entry
 * inserted at index 0, and onResume rebuilds the entry each time the screen returns. Tapping a row
 * tagged with an OverviewEffect opens EffectPreviewActivity, passing the effect's order and
 * whether the home or the drawer subclass is asking.
 */
package net.renrira.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.renrira.launcher.R;

import unnamed.EffectManager;
import unnamed.EffectOverviewAdapter;
import unnamed.OverviewEffect;

public abstract class EffectOverviewActivity extends Activity implements OnClickListener {
	private List effects;
	private EffectOverviewAdapter adapter;
	private ListView listView;

	public static List<OverviewEffect> getEffects(final EffectOverviewActivity activity) {
		return activity.effects;
	}

	protected abstract OverviewEffect createCurrentEffect();

	@Override
	protected void onResume() {
		// onCreate has already inserted index 0 before the first onResume, so the list is never
		// empty here and this swap keeps its size.
		effects.remove(0);
		effects.add(0, createCurrentEffect());
		adapter.notifyDataSetInvalidated();
		super.onResume();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_effect_list);
		
		// A copy, so inserting the current entry leaves EffectManager's own list unchanged.
		effects = new ArrayList(EffectManager.getEffects());
		effects.add(0, createCurrentEffect());
		adapter = new EffectOverviewAdapter(this, this);
		listView =  (ListView) findViewById(R.id.local_theme_list_listview);
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public void onClick(final View v) {
		if (v.getTag() instanceof OverviewEffect) {
			final Intent i = new Intent();
			i.setClass(this, EffectPreviewActivity.class);
			i.putExtra(EffectPreviewActivity.SELECTED_EFFECT_KEY, ((OverviewEffect) v.getTag()).order);
			if (this instanceof EffectHomeOverviewActivity) {
				i.putExtra(EffectPreviewActivity.EFFECT_USING_PLACE, EffectPreviewActivity.HOME_EFFECT);
			} else if (this instanceof EffectDrawerOverviewActivity) {
				i.putExtra(EffectPreviewActivity.EFFECT_USING_PLACE, EffectPreviewActivity.DRAW_EFFECT);
			} else {
				// Any other subclass gets no preview.
				return;
			}
			startActivity(i);
		}
	}
}
