/*
 * Shows the drawer's apps as a sectioned list with a fast-scroll bar. Every change to the app list
 * or the order goes through rebuild, which picks a section source for the order, makes a new
 * indexer and hands it with the list, bubble and handle to the scroll bar before refreshing the
 * adapter. A long press switches to edit mode, where a tap starts an uninstall instead of
 * launching; close and dismiss leave it.
 */
package net.renrira.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlphabetSection;
import unnamed.AppListAdapter;
import unnamed.FolderView;
import unnamed.FrequencySection;
import unnamed.LauncherAppInfo;
import unnamed.LauncherUtils;
import unnamed.ListSectionIndexer;
import unnamed.PageDataSource;
import unnamed.TimelineSection;

/**
 * The drawer's list mode: the apps in sections (A-Z with pinyin, launch count, or install time),
 * one row of icons per line, with a fast-scroll bar that jumps to a section.
 */
public class DrawerAppsList extends RelativeLayout implements FolderView, View.OnClickListener,
		View.OnLongClickListener {

	private DrawerTabHost tabHost;
	private Launcher launcher;
	private final ListView listView;
	private final ListScrollDecoratorView scrollBar;
	private final TextView bubble;
	private final ImageView handle;
	private final AppListAdapter adapter;
	private ArrayList apps = new ArrayList();
	private ListSectionIndexer indexer;
	/** 0 alphabet, 1 install time, 2 launch count: the sort dialog's order, as in LauncherModel.sortAllApps. */
	private int orderType;
	private boolean dirty;
	/** 1 while in edit mode, where a tap uninstalls. */
	private int mode;

	public DrawerAppsList(Context context) {
		this(context, null);
	}

	public DrawerAppsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		// Generated ids let the list sit left of the scroll bar through a LEFT_OF rule.
		listView.setId(View.generateViewId());
		listView.setVerticalScrollBarEnabled(false);
		scrollBar = new ListScrollDecoratorView(context);
		scrollBar.setId(View.generateViewId());
		LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		barParams.addRule(ALIGN_PARENT_RIGHT);
		addView(scrollBar, barParams);
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listParams.addRule(LEFT_OF, scrollBar.getId());
		addView(listView, listParams);
		handle = new ImageView(context);
		handle.setImageResource(android.R.drawable.ic_menu_more);
		LayoutParams handleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		handleParams.addRule(ALIGN_PARENT_RIGHT);
		handleParams.addRule(ALIGN_PARENT_TOP);
		// The handle and bubble are added after the list, so RelativeLayout draws them above it.
		addView(handle, handleParams);
		bubble = new TextView(context);
		bubble.setGravity(Gravity.CENTER);
		bubble.setVisibility(View.GONE);
		LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bubbleParams.addRule(CENTER_IN_PARENT);
		addView(bubble, bubbleParams);
		adapter = new AppListAdapter(this);
		// The sections and indexer exist before the adapter is attached to the list.
		rebuild();
		listView.setAdapter(adapter);
	}

	/**
	 * Sorts the apps into the sections of the current order and lays the rows out again.
	 */
	private void rebuild() {
		PageDataSource source;
		// Any order other than 1 or 2 falls back to the alphabet.
		if (orderType == 2)
			source = new FrequencySection(this, apps);
		else if (orderType == 1)
			source = new TimelineSection(this, apps);
		else
			source = new AlphabetSection(this, apps);
		// A new indexer each time, so callers of getIndexer must fetch it again after a rebuild.
		indexer = new ListSectionIndexer(getContext(), source);
		scrollBar.setup(listView, bubble, handle, indexer);
		adapter.refresh();
	}

	public void setTabHost(DrawerTabHost tabHost) {
		this.tabHost = tabHost;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public ListSectionIndexer getIndexer() {
		return indexer;
	}

	public int getMode() {
		return mode;
	}

	/** A list row is never dragged. */
	public LauncherAppInfo getDraggedApp() {
		return null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * The drawer layout (columns per row) changed.
	 */
	public void notifyDataChanged() {
		rebuild();
	}

	@Override
	public void setOrderType(int orderType) {
		this.orderType = orderType;
		rebuild();
	}

	@Override
	public void setApps(List data) {
		// Copied, so later changes to the caller's list do not reach the drawer.
		apps = new ArrayList(data);
		rebuild();
	}

	@Override
	public void showApps(List data) {
		setApps(data);
	}

	@Override
	public void updateApps(List data) {
		// Every stored entry with the same component goes, then the new data is appended and
		// addApps rebuilds once; the order shown then comes from the sections.
		for (Object app : data)
			removeMatching(((LauncherAppInfo) app).componentName);
		addApps(data);
	}

	@Override
	public void removeApps(List data) {
		for (Object app : data)
			removeMatching(((LauncherAppInfo) app).componentName);
		rebuild();
	}

	@Override
	public void addApps(List data) {
		apps.addAll(data);
		rebuild();
	}

	@Override
	public void addAppsAt(List data, int index) {
		// The index is clamped: -3 inserts at the front, and 20 with 10 apps appends.
		apps.addAll(Math.min(Math.max(index, 0), apps.size()), data);
		rebuild();
	}

	/**
	 * Clears the new-install mark of the app; list rows show none, so they are only redrawn.
	 */
	@Override
	public void removeApp(ComponentName componentName) {
		adapter.refresh();
	}

	private void removeMatching(ComponentName componentName) {
		for (Iterator it = apps.iterator(); it.hasNext();) {
			// equals is called on the given component, so it must not be null; every matching
			// entry is removed, duplicates included.
			if (componentName.equals(((LauncherAppInfo) it.next()).componentName))
				it.remove();
		}
	}

	@Override
	public boolean hasApps() {
		return !apps.isEmpty();
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	@Override
	public boolean isInEditMode() {
		return mode == 1;
	}

	@Override
	public void close() {
		// Refreshes only when the mode actually changes.
		if (mode != 0) {
			mode = 0;
			adapter.refresh();
		}
	}

	@Override
	public void dismiss() {
		close();
	}

	@Override
	public void refresh() {
		rebuild();
	}

	@Override
	public void clearSelection() {
		adapter.refresh();
	}

	/**
	 * The list holds no folders.
	 */
	@Override
	public UserFolder getUserFolder() {
		return null;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof LauncherAppInfo) {
			LauncherAppInfo info = (LauncherAppInfo) view.getTag();
			// Outside edit mode the app is launched through its intent; in edit mode its package,
			// taken from the intent's component, is sent to uninstall with request code 22.
			if (!isInEditMode())
				launcher.launchIntent(info.intent, info);
			else
				LauncherUtils.startUninstallForResult(launcher, info.intent.getComponent().getPackageName(), 22);
		}
	}

	/**
	 * A long press enters the edit mode, as in the grid.
	 */
	@Override
	public boolean onLongClick(View view) {
		// Rows without an app tag are left to other handlers.
		if (!(view.getTag() instanceof LauncherAppInfo))
			return false;
		mode = 1;
		adapter.refresh();
		// Returning true consumes the press, so no click follows it; only close or dismiss leaves
		// the mode.
		return true;
	}
}
