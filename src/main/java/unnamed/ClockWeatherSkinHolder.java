/*
 * Caches the views of one list row that shows two clock-and-weather skins side by side, so they
 * are looked up once when the row is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import net.renrira.launcher.R;

/**
 * holder for ThemeSkinAdapter's item view
 * 
 */
final class ClockWeatherSkinHolder
{	
	/**
	 * Adapter this row belongs to; the click listener reaches the overview through it.
	 */
	final ThemeSkinAdapter owner;
	
	/**
	 * The three arrays are parallel: index 0 holds the first skin's container, preview image and
	 * in-use marker, and index 1 holds the second skin's.
	 */
	View[] containers;
	ImageView[] images;
	ImageView[] imagesInUsing;
	
	ClockWeatherSkinHolder(ThemeSkinAdapter owner, View root)
	{
		this.owner = owner;
		
		this.containers = new View[2];
		this.images = new ImageView[2];
		this.imagesInUsing = new ImageView[2];
		this.images[0] = (ImageView)root.findViewById(R.id.theme_clockweatherskin_list_item_1_image);
		this.images[1] = (ImageView)root.findViewById(R.id.theme_clockweatherskin_list_item_2_image);
		this.imagesInUsing[0] = (ImageView)root.findViewById(R.id.theme_clockweatherskin_list_item_1_image_in_using);
		this.imagesInUsing[1] = (ImageView)root.findViewById(R.id.theme_clockweatherskin_list_item_2_image_in_using);
		this.containers[0] = root.findViewById(R.id.theme_clockweatherskin_list_item_1_container);
		this.containers[1] = root.findViewById(R.id.theme_clockweatherskin_list_item_2_container);
		
	}
}
