// Stand-in for ShopGUIPlus's API (no registry serves it).
package net.brcdev.shopgui.exception.player;

public class PlayerDataNotLoadedException extends Exception {
    public PlayerDataNotLoadedException(String player) { super("Data of " + player + " is not loaded"); }
}
