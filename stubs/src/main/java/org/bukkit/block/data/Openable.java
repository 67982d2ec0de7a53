// Stand-in for the Bukkit API (no registry serves it): the members XSeries' XBlock and the tests call.
package org.bukkit.block.data;

public interface Openable extends BlockData {
    boolean isOpen();
    void setOpen(boolean open);
}
