// Stand-in server (not the real Minecraft server): a block is a view of one position of a world; containers hold their inventory.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Barrel;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Dispenser;
import org.bukkit.block.Dropper;
import org.bukkit.block.Furnace;
import org.bukkit.block.Hopper;
import org.bukkit.block.ShulkerBox;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;

public class StandInBlock implements Block {
    final StandInWorld world;
    final int x, y, z;

    /** What is stored at a position. */
    static class Data {
        final Material type;
        byte data;
        BlockFace facing;
        boolean open;
        StandInInventory inventory;

        Data(Material type, byte data, BlockFace facing) {
            this.type = type;
            this.data = data;
            this.facing = facing;
            InventoryType inv = inventoryType(type);
            if (inv != null) inventory = new StandInInventory(null, inv, inv.getDefaultSize(), null);
        }
    }

    static InventoryType inventoryType(Material type) {
        String n = type.name();
        if (n.equals("CHEST") || n.equals("TRAPPED_CHEST")) return InventoryType.CHEST;
        if (n.equals("BARREL")) return InventoryType.BARREL;
        if (n.endsWith("SHULKER_BOX")) return InventoryType.SHULKER_BOX;
        if (n.equals("HOPPER")) return InventoryType.HOPPER;
        if (n.equals("DISPENSER")) return InventoryType.DISPENSER;
        if (n.equals("DROPPER")) return InventoryType.DROPPER;
        if (n.equals("FURNACE") || n.equals("BURNING_FURNACE")) return InventoryType.FURNACE;
        return null;
    }

    StandInBlock(StandInWorld world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    Data data() { return world.blocks.get(StandInWorld.key(x, y, z)); }

    public byte getData() { Data d = data(); return d == null ? 0 : d.data; }
    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    public Block getRelative(BlockFace face) { return getRelative(face, 1); }
    public Block getRelative(BlockFace face, int distance) { return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance); }
    public Material getType() { Data d = data(); return d == null ? Material.AIR : d.type; }
    public void setType(Material type) { setType(type, true); }
    /**
     * applyPhysics is ignored and no physics ever runs in this stub, while the server updates
     * neighbouring blocks when it is true.
     */
    public void setType(Material type, boolean applyPhysics) { if (getType() != type) world.setBlock(x, y, z, type, (byte) 0, null); }
    /** The way a placed block faces (chests, barrels, dispensers); null when it has none. */
    public BlockFace getFacing() { Data d = data(); return d == null ? null : d.facing; }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public BlockState getState() {
        Data d = data();
        if (d == null || d.inventory == null) return new State(this, getType(), getData());
        switch (d.inventory.getType()) {
            case CHEST: return new ContainerState(this, d);
            default: return new ContainerState(this, d);
        }
    }

    public boolean isEmpty() { return getType().isAir(); }
    public org.bukkit.block.data.BlockData getBlockData() {
        Data d = data();
        // Only a container's data carries the stored facing and open flag; any other block gives
        // its material's default data, unlike the server, which returns the block's actual state.
        return d != null && d.inventory != null ? new StandInBlockData(d.type, d.facing == null ? BlockFace.NORTH : d.facing, d.open) : getType().createBlockData();
    }

    public void setBlockData(org.bukkit.block.data.BlockData data, boolean applyPhysics) {
        BlockFace facing = data instanceof org.bukkit.block.data.Directional ? ((org.bukkit.block.data.Directional) data).getFacing() : null;
        if (data.getMaterial() != getType()) world.setBlock(x, y, z, data.getMaterial(), (byte) 0, facing);
        else if (facing != null) data().facing = facing;
        if (data instanceof org.bukkit.block.data.Openable) data().open = ((org.bukkit.block.data.Openable) data).isOpen();
    }

    public boolean breakNaturally() {
        if (isEmpty()) return false;
        Location at = getLocation().add(0.5, 0.5, 0.5);
        for (ItemStack drop : getDrops()) world.dropItemNaturally(at, drop);
        Data d = data();
        if (d != null && d.inventory != null && !d.type.name().endsWith("SHULKER_BOX")) for (ItemStack item : d.inventory.getContents()) if (item != null) world.dropItemNaturally(at, item);
        world.setBlock(x, y, z, Material.AIR, (byte) 0, null);
        return true;
    }

    public Collection<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        // One item of the block's own type and data; the server uses loot tables, so stone, for
        // example, drops cobblestone.
        if (!isEmpty()) drops.add(new ItemStack(getType(), 1, getData()));
        return drops;
    }

    public boolean equals(Object o) { return o instanceof StandInBlock && ((StandInBlock) o).world == world && ((StandInBlock) o).x == x && ((StandInBlock) o).y == y && ((StandInBlock) o).z == z; }
    public int hashCode() { return Long.hashCode(StandInWorld.key(x, y, z)) ^ world.hashCode(); }
    public String toString() { return "StandInBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}"; }

    /** A snapshot of a block's type and data. */
    static class State implements BlockState {
        final StandInBlock block;
        private Material type;
        private final byte data;

        State(StandInBlock block, Material type, byte data) { this.block = block; this.type = type; this.data = data; }

        public Block getBlock() { return block; }
        public MaterialData getData() { return new MaterialData(type, data); }
        public Material getType() { return type; }
        public int getX() { return block.x; }
        public int getY() { return block.y; }
        public int getZ() { return block.z; }
        public Location getLocation() { return block.getLocation(); }
        public byte getRawData() { return data; }

        public boolean update(boolean force) {
            // When the block already has this type, nothing is written, so the snapshot's data is
            // not put back; the server's update writes the state in that case too.
            if (block.getType() != type) {
                if (!force) return false;
                block.world.setBlock(block.x, block.y, block.z, type, data, null);
            }
            return true;
        }
    }

    /** The state of a container block; its inventory is the one the block keeps. */
    static class ContainerState extends State implements Chest, Barrel, ShulkerBox, Hopper, Dispenser, Dropper, Furnace {
        private final Data stored;

        ContainerState(StandInBlock block, Data stored) {
            super(block, stored.type, stored.data);
            this.stored = stored;
            stored.inventory.setHolder(this);
        }

        public Inventory getInventory() { return stored.inventory; }
        public boolean equals(Object o) { return o instanceof ContainerState && ((ContainerState) o).block.equals(block); }
        public int hashCode() { return block.hashCode(); }
    }
}
