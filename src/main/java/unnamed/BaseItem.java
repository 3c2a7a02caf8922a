package unnamed;

/**
 * Position of an item on a paged grid: the fields shared by the favorites rows (ItemInfo2), the
 * applications rows (ItemInfo) and the drawer's grid items.
 */
public class BaseItem {
    public long id = -1;
    public int itemType;
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int order;
    public int rank;
    private boolean dragging;

    public long getId() {
        return id;
    }

    public long getContainerId() {
        return container;
    }

    public long getOrder() {
        return order;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isHidden() {
        return false;
    }
}
