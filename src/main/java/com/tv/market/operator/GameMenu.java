/*
 * Maps a menu row's key to its icon and title resources by position. The three arrays are
 * parallel, so the key at index i of menuKeys takes ICONS[i] and TITLES[i].
 */
package com.tv.market.operator;

/**
 * The in-game menu's rows in order: key, icon and title of each.
 */
public class GameMenu {
    /**
     * Adding a row needs an entry at the same index in all three arrays, or a lookup of that key
     * reads past the end of ICONS or TITLES.
     */
    public static final String[] menuKeys = {"vir_hand_shank", "vir_mouse", "vir_screen_setting",
            "vir_network_check", "vir_usb_device", "vir_help"};
    private static final int[] ICONS = {R.mipmap.ic_vir_hand_shank_enable, R.mipmap.ic_mouse_enable,
            R.mipmap.ic_menu_screen, R.mipmap.ic_menu_network, R.mipmap.ic_rel_hand_shank_enable,
            R.mipmap.ic_menu_help};
    private static final int[] TITLES = {R.string.menu_hand_shank, R.string.menu_mouse,
            R.string.menu_screen_setting, R.string.menu_network_check, R.string.menu_usb_device,
            R.string.menu_help};

    /**
     * Linear search over the keys. An unknown key, or null, throws IllegalArgumentException
     * instead of returning an index, so the array reads below never go out of range.
     */
    private static int indexOf(String key) {
        for (int i = 0; i < menuKeys.length; i++) {
            if (menuKeys[i].equals(key)) {
                return i;
            }
        }
        throw new IllegalArgumentException(key);
    }

    public static int getMenuIconId(String key) {
        return ICONS[indexOf(key)];
    }

    public static int getMenuTitleId(String key) {
        return TITLES[indexOf(key)];
    }
}
