/*
 * Contract for an item shown in a folder: its title, launch intent and icon loaded through
 * IconCache; its id, container, order and rank; and its checked, dragging, hidden and placeholder
 * flags, with a test for a matching component.
 */
package unnamed;

import android.content.Intent;

public interface FolderEntry
{
    public abstract CharSequence getTitle();

    public abstract Intent getIntent();

    public abstract BitmapHolderDrawable loadIcon(IconCache iconCache);

    public abstract boolean isSameComponent(FolderEntry folderEntryInfo);

    public abstract boolean isPlaceholder();

    public abstract void setChecked(boolean flag);

    public abstract boolean isChecked();

    public abstract long getOrder();

    public abstract long getRank();

    public abstract long getId();

    public abstract long getContainerId();

    public abstract boolean isDragging();

    public abstract void setDragging(boolean dragging);

    public abstract boolean isHidden();
}
