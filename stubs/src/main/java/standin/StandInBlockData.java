// Stand-in server (not the real Minecraft server): block data: the material, and the way a container block faces.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;

class StandInBlockData implements Directional {
    private final Material type;
    private BlockFace facing;

    StandInBlockData(Material type, BlockFace facing) { this.type = type; this.facing = facing; }

    public Material getMaterial() { return type; }
    public BlockFace getFacing() { return facing; }
    public void setFacing(BlockFace facing) { this.facing = facing; }
}
