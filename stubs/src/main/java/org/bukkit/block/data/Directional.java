// Stand-in for the Bukkit API (no registry serves it): the members the project's code (and XSeries' XBlock) calls.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public interface Directional extends BlockData {
    BlockFace getFacing();
    void setFacing(BlockFace facing);
}
