package unnamed;

/**
 * Receives the command id of the menu item that MenuPopup's user picked.
 */
public interface MenuActionListener {
    void onMenuAction(int id);
}
