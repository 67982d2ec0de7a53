// Stand-in server (not the real Minecraft server): a flat world of blocks kept in a map; containers keep their inventories.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Nothing generates terrain: blocks exist only where set, and explosions, hoppers, dispensers and
 * pistons are imitated far more simply than in vanilla.
 */
public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final UUID uid = UUID.randomUUID();
    final Map<Long, StandInBlock.Data> blocks = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();
    private final Map<Long, StandInChunk> chunks = new LinkedHashMap<>();
    /** Effects played in this world, as "EFFECT@x,y,z". */
    public final List<String> effects = new ArrayList<>();

    public StandInWorld(StandInServer server, String name) { this.server = server; this.name = name; }

    static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
    static long chunkKey(int cx, int cz) { return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL); }

    /** Sets a block directly, as world generation would; no event. */
    public Block setBlock(int x, int y, int z, Material type, byte data, BlockFace facing) {
        if (type == null || type.isAir()) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), new StandInBlock.Data(type, data, facing));
        return getBlockAt(x, y, z);
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }

    /**
     * A chunk is created loaded the first time it is asked for, with no ChunkLoadEvent, whereas
     * Bukkit loads or generates it and fires that event.
     */
    public Chunk getChunkAt(int x, int z) { return chunks.computeIfAbsent(chunkKey(x, z), k -> new StandInChunk(this, x, z)); }
    public boolean isChunkLoaded(int x, int z) { return getChunkAt(x, z).isLoaded(); }
    /**
     * The generate flag is ignored; the chunk is always there to load.
     */
    public boolean loadChunk(int x, int z, boolean generate) { return getChunkAt(x, z).load(); }
    public void loadChunk(int x, int z) { loadChunk(x, z, true); }
    public boolean unloadChunk(int x, int z) { return getChunkAt(x, z).unload(); }

    boolean setLoaded(StandInChunk chunk, boolean loaded) {
        if (chunk.loaded == loaded) return true;
        if (!loaded) {
            ChunkUnloadEvent event = new ChunkUnloadEvent(chunk);
            server.getPluginManager().callEvent(event);
        }
        chunk.loaded = loaded;
        if (loaded) server.getPluginManager().callEvent(new ChunkLoadEvent(chunk, false));
        return true;
    }

    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

    public List<Player> getPlayers() {
        List<Player> result = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) result.add(p);
        return result;
    }

    public List<Entity> getEntities() {
        List<Entity> result = new ArrayList<>(entities);
        result.addAll(getPlayers());
        return result;
    }

    public Item dropItem(Location location, ItemStack item) {
        StandInEntity.StandInItem dropped = new StandInEntity.StandInItem(location, item);
        entities.add(dropped);
        return dropped;
    }

    public Item dropItemNaturally(Location location, ItemStack item) { return dropItem(location, item); }

    public Entity spawnEntity(Location location, EntityType type) {
        StandInEntity entity = type == EntityType.PLAYER ? null : type == EntityType.CREEPER ? new StandInCreeper(location) : type == EntityType.PRIMED_TNT ? new StandInTnt(location)
            : type.isAlive() ? new StandInLivingEntity.StandInMonster(type, location) : new StandInEntity(type, location);
        if (entity == null) throw new IllegalArgumentException("Cannot spawn a player");
        entities.add(entity);
        return entity;
    }

    /** Dropped items lying in this world. */
    public List<Item> getDroppedItems() {
        List<Item> result = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Item) result.add((Item) e);
        return result;
    }

    public void playEffect(Location l, Effect effect, int data) { effects.add(effect + "@" + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ()); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { }
    /**
     * A fixed 256, whereas Bukkit gives 320 for overworlds from 1.18 on.
     */
    public int getMaxHeight() { return 256; }
    public String toString() { return "StandInWorld{" + name + "}"; }

    /** A chunk of 16 x 16 columns; loading and unloading fire their events. */
    public static class StandInChunk implements Chunk {
        private final StandInWorld world;
        private final int x, z;
        boolean loaded = true;

        StandInChunk(StandInWorld world, int x, int z) { this.world = world; this.x = x; this.z = z; }

        public int getX() { return x; }
        public int getZ() { return z; }
        public World getWorld() { return world; }
        public Block getBlock(int bx, int by, int bz) { return world.getBlockAt(x * 16 + bx, by, z * 16 + bz); }

        public boolean isLoaded() { return loaded; }
        public boolean load() { return world.setLoaded(this, true); }
        public boolean unload() { return world.setLoaded(this, false); }
        public boolean equals(Object o) { return o instanceof StandInChunk && ((StandInChunk) o).world == world && ((StandInChunk) o).x == x && ((StandInChunk) o).z == z; }
        public int hashCode() { return world.hashCode() * 31 + Long.hashCode(chunkKey(x, z)); }
    }

    /** Something explodes at a location: EntityExplodeEvent with the blocks within the power's radius; those left in its list are destroyed. */
    public EntityExplodeEvent explode(Entity source, Location at, float power) {
        List<Block> list = new ArrayList<>();
        // Every non-air block in a cube reaching power blocks out each way is listed, with no rays
        // and no blast resistance, unlike vanilla explosions.
        int r = (int) power;
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
            Block b = getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
            if (!b.isEmpty()) list.add(b);
        }
        EntityExplodeEvent event = new EntityExplodeEvent(source, at, list, 1f);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) for (Block b : event.blockList()) b.breakNaturally();
        return event;
    }

    /** One cycle of a hopper: it pushes one item into the container below it, then pulls one from the container above it;
     *  InventoryMoveItemEvent is fired for each, and the item moves unless it is cancelled. */
    public void hopperTick(Block hopper) {
        Inventory own = ((InventoryHolder) hopper.getState()).getInventory();
        BlockState below = hopper.getRelative(BlockFace.DOWN).getState(), above = hopper.getRelative(BlockFace.UP).getState();
        // Items always go down, whereas a real hopper pushes in the direction it faces, down or
        // sideways.
        if (below instanceof InventoryHolder) move(own, ((InventoryHolder) below).getInventory(), true);
        if (above instanceof InventoryHolder) move(((InventoryHolder) above).getInventory(), own, false);
    }

    private void move(Inventory from, Inventory to, boolean sourceInitiates) {
        for (int slot = 0; slot < from.getSize(); slot++) {
            ItemStack item = from.getItem(slot);
            if (item == null) continue;
            ItemStack one = item.clone();
            one.setAmount(1);
            InventoryMoveItemEvent event = new InventoryMoveItemEvent(from, one, to, sourceInitiates);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled() && to.addItem(event.getItem()).isEmpty()) {
                item.setAmount(item.getAmount() - 1);
                if (item.getAmount() <= 0) from.setItem(slot, null);
            }
            return;
        }
    }

    /** A dispenser fires its first item: BlockDispenseEvent; unless it is cancelled the item leaves it and drops in front of it. */
    public BlockDispenseEvent dispense(Block dispenser) {
        Inventory own = ((InventoryHolder) dispenser.getState()).getInventory();
        for (int slot = 0; slot < own.getSize(); slot++) {
            ItemStack item = own.getItem(slot);
            if (item == null) continue;
            ItemStack one = item.clone();
            one.setAmount(1);
            // The velocity is a zero vector, and every item is dropped, whereas vanilla dispensers
            // also fire arrows, place water and so on.
            BlockDispenseEvent event = new BlockDispenseEvent(dispenser, one, new Vector());
            server.getPluginManager().callEvent(event);
            if (event.isCancelled()) return event;
            item.setAmount(item.getAmount() - 1);
            if (item.getAmount() <= 0) own.setItem(slot, null);
            BlockFace facing = ((StandInBlock) dispenser).getFacing();
            dropItem(dispenser.getRelative(facing == null ? BlockFace.NORTH : facing).getLocation(), event.getItem());
            return event;
        }
        return null;
    }

    /** A piston pushes the blocks in front of it one block on: BlockPistonExtendEvent; nothing moves when it is cancelled. */
    public BlockPistonExtendEvent pistonExtend(Block piston, BlockFace direction) {
        List<Block> pushed = new ArrayList<>();
        // Any block is pushed, with no check for blocks that vanilla pistons cannot move, and the
        // piston block itself is left as it is.
        for (Block b = piston.getRelative(direction); !b.isEmpty() && pushed.size() < 12; b = b.getRelative(direction)) pushed.add(b);
        BlockPistonExtendEvent event = new BlockPistonExtendEvent(piston, pushed, direction);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return event;
        for (int i = pushed.size() - 1; i >= 0; i--) {
            Block b = pushed.get(i), to = b.getRelative(direction);
            blocks.put(key(to.getX(), to.getY(), to.getZ()), blocks.remove(key(b.getX(), b.getY(), b.getZ())));
        }
        return event;
    }

    /** The entities that explode. */
    static class StandInCreeper extends StandInLivingEntity.StandInMonster implements Creeper {
        StandInCreeper(Location location) { super(EntityType.CREEPER, location); }
    }

    static class StandInTnt extends StandInEntity implements TNTPrimed {
        StandInTnt(Location location) { super(EntityType.PRIMED_TNT, location); }
    }
}
