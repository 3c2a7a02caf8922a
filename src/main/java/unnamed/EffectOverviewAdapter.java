/*
 * Lays out the effect list as one row for the first effect, then rows of three effects, then a
 * closing strip row. getView picks the row type from the position. It reuses a recycled view only
 * when the view's tag holds the matching holder type. Effects are read from the activity's list on
 * every bind. Clicks on any bound effect go to the activity, and the effect is stored as the
 * clicked view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.renrira.launcher.R;
import net.renrira.launcher.theme.EffectOverviewActivity;

/**
 * effect overview adapter
 */
public final class EffectOverviewAdapter extends BaseAdapter
{
	private EffectOverviewActivity activity;
	private LayoutInflater inflater;
	private int count = -1;

	public EffectOverviewAdapter(EffectOverviewActivity activity, Context context)
	{
		this.activity = activity;
		int size = EffectOverviewActivity.getEffects(activity).size();
		if( size <= 1 )
		{
			count = 1;
		}
		else
		{
			// Beyond one effect, the rows are the first row, enough three-wide rows for the rest,
			// and the end strip. Example: 5 effects give floor(3/3)+3 = 4 rows (first, two grid
			// rows, strip); 4 effects give floor(2/3)+3 = 3 rows.
			count = (int)Math.floor((size - 2) / 3.0) + 3;
		}
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewTmp = convertView;
		EffectOverviewFirstHolder holder;
		// Position 0 is tested first, so with a single row that row shows the first effect and
		// there is no end strip.
		if( position == 0 )
		{
			// A recycled view is reused only if its tag is this row's holder type; a view left
			// over from another row type is replaced by a fresh inflation.
			if (convertView != null && convertView.getTag() instanceof EffectOverviewFirstHolder)
			{
				holder = (EffectOverviewFirstHolder) convertView.getTag();
			}
			else
			{
				viewTmp = inflater.inflate(R.layout.theme_effect_overview_list_first, null);
				holder = new EffectOverviewFirstHolder();
				holder.firstImage = (ImageView)viewTmp.findViewById(R.id.local_theme_list_detail_first_img1);
				holder.firstName = (TextView)viewTmp.findViewById(R.id.local_theme_list_detail_first_name);
				holder.usingLayout = viewTmp.findViewById(R.id.using_image_layout);
				viewTmp.setTag(holder);
			}
			
			OverviewEffect item= EffectOverviewActivity.getEffects(activity).get(position);
			holder.firstImage.setImageResource(item.iconRes);
			holder.firstName.setText(LauncherUtils.getStringResourceByName(activity, item.title));
			
			// The tag carries the effect, so the activity's click handler knows which one was
			// chosen.
			holder.usingLayout.setTag(item);
			holder.usingLayout.setOnClickListener(activity);
		}
		else if (position == count - 1)
		{
			// The end strip has no data to bind, so it is returned as is.
			if (convertView != null && convertView.getTag() instanceof EndStripHolder)
			{
				viewTmp = ((EndStripHolder) convertView.getTag()).view;
			}
			else
			{
				EndStripHolder h = new EndStripHolder();
				viewTmp = inflater.inflate(R.layout.theme_overview_list_end_strip, null);
				h.view = viewTmp;
				viewTmp.setTag(h);
			}
			return viewTmp;
		}
		else
		{
			EffectOverviewSecondHolder shHolder;
			if (convertView != null && convertView.getTag() instanceof EffectOverviewSecondHolder)
			{
				shHolder = (EffectOverviewSecondHolder) convertView.getTag();
			}
			else
			{
				viewTmp = inflater.inflate(R.layout.theme_effect_overview_list_second, null);
				shHolder = new EffectOverviewSecondHolder();
				shHolder.texts[0] = (TextView)viewTmp.findViewById(R.id.local_theme_list_detail_second_txt1);
				shHolder.texts[1] = (TextView)viewTmp.findViewById(R.id.local_theme_list_detail_second_txt2);
				shHolder.texts[2] = (TextView)viewTmp.findViewById(R.id.local_theme_list_detail_second_txt3);
						
				shHolder.images[0] = (ImageView)viewTmp.findViewById(R.id.local_theme_list_detail_second_img1);
				shHolder.images[1] = (ImageView)viewTmp.findViewById(R.id.local_theme_list_detail_second_img2);
				shHolder.images[2] = (ImageView)viewTmp.findViewById(R.id.local_theme_list_detail_second_img3);
				shHolder.containers[0] = (View)viewTmp.findViewById(R.id.local_theme_list_detail_second_container1);
				shHolder.containers[1] = (View)viewTmp.findViewById(R.id.local_theme_list_detail_second_container2);
				shHolder.containers[2] = (View)viewTmp.findViewById(R.id.local_theme_list_detail_second_container3);
				viewTmp.setTag(shHolder);
			}
					
			for (int i = 0; i < 3; i++)
			{
				// Row p covers effects 3p-2 to 3p, skipping effect 0, which the first row shows;
				// for example, row 2 with i = 1 shows effect 5.
				int j = position * 3 - 2 + i;
				if (j < EffectOverviewActivity.getEffects(activity).size())
				{
					OverviewEffect item = EffectOverviewActivity.getEffects(activity).get(j);
					shHolder.texts[i].setText(LauncherUtils.getStringResourceByName(activity, item.title));
					shHolder.images[i].setImageResource(item.iconRes);
					shHolder.containers[i].setTag(item);
					shHolder.containers[i].setVisibility(View.VISIBLE);
					shHolder.containers[i].setOnClickListener(activity);
				}
				else
				{
					// Slots past the end of the list are cleared and made INVISIBLE, so the filled
					// slots keep their place. Their listener is removed, so a recycled slot no
					// longer reports a click.
					shHolder.texts[i].setText(null);
					shHolder.images[i].setImageBitmap(null);
					shHolder.containers[i].setTag(null);
					shHolder.containers[i].setVisibility(View.INVISIBLE);
					shHolder.containers[i].setOnClickListener(null);
				}
			}
		}
		return viewTmp;
	}
}
