// Stand-in server (not the real Minecraft server): block data: the material, the way a container block faces, and whether it is open (a barrel).
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Openable;

class StandInBlockData implements Directional, Openable {
    private final Material type;
    private BlockFace facing;
    private boolean open;

    StandInBlockData(Material type, BlockFace facing, boolean open) { this.type = type; this.facing = facing; this.open = open; }

    public Material getMaterial() { return type; }
    public BlockFace getFacing() { return facing; }
    public void setFacing(BlockFace facing) { this.facing = facing; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
