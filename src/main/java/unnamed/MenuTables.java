/*
 * Static menu definitions held as parallel int arrays. In each group, entry i of the label, icon
 * and command arrays describes the same item, the same shape MenuPopup.setItems and MenuAdapter
 * take. The label and icon entries go where MenuAdapter expects label and icon ids, and the
 * command entries are the ids reported when an item is chosen. Groups differ in length, which
 * decides whether a menu fits one page.
 */
package unnamed;

public final class MenuTables {
    /**
     * Six items, so with the default 4 by 2 grid they fit on one page over two rows.
     */
    public static int[] mainLabels = new int[]{
            2131492898,
            2131493073,
            2131492899,
            2131492901,
            2131492907,
            2131492900,
    };
    public static int[] mainIcons = new int[]{
            2130837714,
            2130837717,
            2130837725,
            2130837723,
            2130837730,
            2130837720,
    };
    public static int[] mainCommands = new int[]{
            2,
            3,
            5,
            8,
            9,
            7,
    };

    public static int[] secondaryLabels = new int[]{
            2131492908,
            2131492909,
            2131492910,
            2131492911,
    };
    public static int[] secondaryIcons = new int[]{
            2130837731,
            2130837727,
            2130837721,
            2130837718,
    };
    public static int[] secondaryCommands = new int[]{
            10,
            11,
            12,
            13,
    };

    /**
     * The same entries as the secondary group's items for commands 10, 12 and 13, without command
     * 11.
     */
    public static int[] compactLabels = new int[]{
            2131492908,
            2131492910,
            2131492911,
    };
    public static int[] compactIcons = new int[]{
            2130837731,
            2130837721,
            2130837718,
    };
    public static int[] compactCommands = new int[]{
            10,
            12,
            13,
    };

    public static int[] extraLabels = new int[]{
            2131493498,
            2131493499,
            2131493501,
            2131493522,
    };
    public static int[] extraIcons = new int[]{
            2130837731,
            2130837728,
            2130837719,
            2130837721,
    };
    public static int[] extraCommands = new int[]{
            14,
            15,
            16,
            17,
    };

    /**
     * The extra group's entries for commands 14, 15 and 17, without command 16.
     */
    public static int[] shortLabels = new int[]{
            2131493498,
            2131493499,
            2131493522,
    };
    public static int[] shortIcons = new int[]{
            2130837731,
            2130837728,
            2130837721,
    };
    public static int[] shortCommands = new int[]{
            14,
            15,
            17,
    };
}
