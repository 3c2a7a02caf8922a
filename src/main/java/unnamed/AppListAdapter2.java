/*
 * Adapts a market screen's app list to grid cells of type AppList$AppView. getView reuses a
 * recycled cell when one is passed in. Otherwise it inflates market_app and sizes the cell to a
 * quarter of the grid's current height. In both cases it then binds the MarketApp at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.List;

import net.renrira.launcher.R;
import net.renrira.launcher.market.AppList;
import net.renrira.launcher.market.AppList$AppView;

final class AppListAdapter2 extends ArrayAdapter
{
	AppListAdapter2(AppListScreen screen, Context paramContext, int paramInt,
			List paramList, AppList paramAppList)
	{
		super(paramContext, 0, paramList);
		this.screen = screen;
	}

	private AppListScreen screen;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// screen.apps is the same list handed to the superclass in AppListScreen, so positions
		// agree with the adapter's count.
		final MarketApp app = ((MarketApp) screen.apps.get(position));

		View updated = null;
		if (convertView != null)
		{
			final AppList$AppView view = (AppList$AppView) convertView;
			view.bindItem(app);
			updated = convertView;
		}
		else
		{

			final AppList$AppView view = (AppList$AppView) LayoutInflater
					.from(screen.getContext()).inflate(R.layout.market_app, null, false);

			// Four rows fill the grid: an 800-pixel grid gives 200-pixel cells. Before the grid is
			// laid out its height is 0.
			int height = screen.gridView.getHeight() / 4;

			ViewGroup.LayoutParams params = view.getLayoutParams();
			// -1 is MATCH_PARENT, so each cell spans its column's width.
			if (params == null)
				view.setLayoutParams(new AbsListView.LayoutParams(-1, height));
			else
				params.height = height;

			view.bindItem(app);
			updated = view;
		}

		return updated;
	}
}
