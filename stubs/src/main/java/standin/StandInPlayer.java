// Stand-in server (not the real Minecraft server): a player; its public calls are what a client would do, and fire the events a server would.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer extends StandInLivingEntity implements Player {
    private final StandInServer server;
    private final String name;
    private String displayName;
    private boolean op, online, sneaking;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final StandInPlayerInventory inventory;
    private final InventoryView defaultView;
    private InventoryView openView;
    private ItemStack cursor;
    private Scoreboard scoreboard;
    private int level;
    private float exp;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    /** Sounds played to this player, as "SOUND" names. */
    public final List<String> sounds = new ArrayList<>();
    /** Blocks and sign lines this player's client was told to show instead of the world's. */
    public final java.util.Map<Location, Object> blockChanges = new java.util.HashMap<>();

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(EntityType.PLAYER, location, offlineUuid(name));
        this.server = server;
        this.name = name;
        this.displayName = name;
        this.inventory = new StandInPlayerInventory(this, server.minorVersion() >= 9);
        this.defaultView = new InventoryView(new StandInInventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory, this, "Crafting");
        this.openView = defaultView;
    }

    public static UUID offlineUuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    void setOnline(boolean online) { this.online = online; }

    // ---- what the tests and scripts read ----
    public List<String> getMessages() { return messages; }
    public String lastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
    public void clearMessages() { messages.clear(); }

    // ---- the player's side ----
    /** Types a line in chat; a line starting with '/' is a command. */
    public void chat(String msg) {
        if (msg.startsWith("/")) { command(msg.substring(1)); return; }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, msg, new LinkedHashSet<>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        for (Player p : event.getRecipients()) p.sendMessage(line);
        server.getLogger().info(line);
    }

    /** Types a command, without the '/'. */
    public boolean command(String commandLine) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, "/" + commandLine);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        return server.dispatchCommand(this, event.getMessage().substring(1));
    }

    /** Clicks a raw slot of the open view (top inventory first, then the 36 storage slots); -999 is outside. */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        InventoryView view = getOpenInventory();
        ItemStack current = rawSlot < 0 ? null : view.getItem(rawSlot);
        InventoryAction action = actionFor(click, current);
        SlotType slotType = rawSlot < 0 ? SlotType.OUTSIDE : rawSlot >= view.getTopInventory().getSize() + 27 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(view, slotType, rawSlot < 0 ? InventoryView.OUTSIDE : rawSlot, click, action);
        event.setCancelled(gameMode == GameMode.SPECTATOR); // as a server does: the click is allowed (a spectator's denied) before plugins see it
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && getOpenInventory() == view) apply(view, rawSlot, action);
        return event;
    }

    private InventoryAction actionFor(ClickType click, ItemStack current) {
        boolean hasCursor = cursor != null && cursor.getType() != Material.AIR;
        if (click.isShiftClick()) return current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        if (click == ClickType.LEFT) {
            if (!hasCursor) return current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
            if (current == null) return InventoryAction.PLACE_ALL;
            if (!current.isSimilar(cursor)) return InventoryAction.SWAP_WITH_CURSOR;
            return current.getAmount() + cursor.getAmount() <= current.getMaxStackSize() ? InventoryAction.PLACE_ALL : InventoryAction.PLACE_SOME;
        }
        if (click == ClickType.RIGHT) {
            if (!hasCursor) return current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_HALF;
            if (current == null || current.isSimilar(cursor) && current.getAmount() < current.getMaxStackSize()) return InventoryAction.PLACE_ONE;
            return current.isSimilar(cursor) ? InventoryAction.NOTHING : InventoryAction.SWAP_WITH_CURSOR;
        }
        // Double, number-key, drop and middle clicks are not modelled: they get UNKNOWN, which
        // apply leaves without effect.
        return InventoryAction.UNKNOWN;
    }

    private void apply(InventoryView view, int raw, InventoryAction action) {
        ItemStack current = raw < 0 ? null : view.getItem(raw);
        switch (action) {
            case PICKUP_ALL: cursor = current; view.setItem(raw, null); break;
            case PICKUP_HALF: {
                int take = (current.getAmount() + 1) / 2;
                cursor = current.clone();
                cursor.setAmount(take);
                current.setAmount(current.getAmount() - take);
                view.setItem(raw, current.getAmount() > 0 ? current : null);
                break;
            }
            case PLACE_ALL: case PLACE_SOME: {
                if (current == null) { view.setItem(raw, cursor); cursor = null; break; }
                int moved = Math.min(cursor.getAmount(), current.getMaxStackSize() - current.getAmount());
                current.setAmount(current.getAmount() + moved);
                cursor.setAmount(cursor.getAmount() - moved);
                if (cursor.getAmount() <= 0) cursor = null;
                break;
            }
            case PLACE_ONE: {
                if (current == null) { current = cursor.clone(); current.setAmount(1); view.setItem(raw, current); }
                else current.setAmount(current.getAmount() + 1);
                cursor.setAmount(cursor.getAmount() - 1);
                if (cursor.getAmount() <= 0) cursor = null;
                break;
            }
            case SWAP_WITH_CURSOR: view.setItem(raw, cursor); cursor = current; break;
            case MOVE_TO_OTHER_INVENTORY: {
                Inventory other = raw < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                // With no container open, a shift-click moves nothing here; the game moves the
                // stack between the hotbar and the main storage.
                if (other.getType() == InventoryType.CRAFTING) break;
                Map<Integer, ItemStack> left = other.addItem(current.clone());
                view.setItem(raw, left.isEmpty() ? null : left.get(0));
                break;
            }
            default: break;
        }
    }

    /** Places the block held in hand at a location, as a right-click against the block below it would. */
    public boolean placeBlock(Location at) {
        ItemStack hand = getItemInHand();
        // a 1.8 "X_ITEM" (BREWING_STAND_ITEM, SKULL_ITEM) places the block X
        Material type = hand == null ? null : hand.getType().name().endsWith("_ITEM") ? Material.getMaterial(hand.getType().name().replace("_ITEM", "")) : hand.getType();
        if (type == null || !type.isBlock() || type.isAir()) return false;
        // Whatever is at the location is replaced, even a solid block; the game places only into
        // air or a replaceable block.
        Block block = at.getBlock();
        BlockState replaced = block.getState();
        StandInWorld world = (StandInWorld) block.getWorld();
        world.setBlock(block.getX(), block.getY(), block.getZ(), type, (byte) hand.getDurability(), facing());
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, this, true);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || !event.canBuild()) {
            world.setBlock(block.getX(), block.getY(), block.getZ(), replaced.getType(), replaced.getRawData(), null);
            return false;
        }
        if (gameMode != GameMode.CREATIVE && getItemInHand() == hand) consumeHand();
        return true;
    }

    private BlockFace facing() {
        float yaw = (location.getYaw() % 360 + 360) % 360;
        BlockFace looking = yaw >= 315 || yaw < 45 ? BlockFace.SOUTH : yaw < 135 ? BlockFace.WEST : yaw < 225 ? BlockFace.NORTH : BlockFace.EAST;
        return looking.getOppositeFace();
    }

    private void consumeHand() {
        ItemStack hand = getItemInHand();
        if (hand.getAmount() <= 1) setItemInHand(null);
        else hand.setAmount(hand.getAmount() - 1);
    }

    /** Breaks a block; in survival its drops (and a container's contents) fall as items. */
    public boolean breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        if (event.isDropItems() && gameMode != GameMode.CREATIVE) block.breakNaturally();
        else block.setType(Material.AIR);
        return true;
    }

    /** Right-clicks a block with the item in hand; an untouched container opens. */
    public PlayerInteractEvent rightClick(Block block) {
        PlayerInteractEvent event = interact(Action.RIGHT_CLICK_BLOCK, block);
        if (event.useInteractedBlock() != Event.Result.DENY && block.getState() instanceof Container && getOpenInventory() == defaultView)
            openInventory(((Container) block.getState()).getInventory());
        return event;
    }

    /** Left-clicks a block with the item in hand. */
    public PlayerInteractEvent leftClick(Block block) { return interact(Action.LEFT_CLICK_BLOCK, block); }

    /** Right-clicks the air with the item in hand; an ender pearl is thrown unless the event denies it. */
    public PlayerInteractEvent rightClickAir() {
        PlayerInteractEvent event = interact(Action.RIGHT_CLICK_AIR, null);
        if (event.useItemInHand() != Event.Result.DENY && getItemInHand().getType() == Material.ENDER_PEARL) {
            launchProjectile(org.bukkit.entity.EnderPearl.class);
            if (gameMode != GameMode.CREATIVE) consumeHand();
        }
        return event;
    }

    private PlayerInteractEvent interact(Action action, Block block) {
        ItemStack hand = getItemInHand();
        // The clicked face is always UP here; the server reports the face the player actually
        // clicked.
        PlayerInteractEvent event = new PlayerInteractEvent(this, action, hand.getType() == Material.AIR ? null : hand, block, block == null ? null : BlockFace.UP);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** Dies, killed by a player or (killer null) by something else; the drops fall unless kept. */
    public PlayerDeathEvent die(Player killer) {
        this.killer = killer;
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < inventory.getSize(); i++) if (inventory.getItem(i) != null) drops.add(inventory.getItem(i));
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, name + (killer == null ? " died" : " was slain by " + killer.getName()));
        server.getPluginManager().callEvent(event);
        if (!event.getKeepInventory()) {
            inventory.clear();
            for (ItemStack drop : event.getDrops()) getWorld().dropItemNaturally(getLocation(), drop);
        }
        // The player is at full health again at once and in place; the server keeps a dead player
        // until respawn and fires PlayerRespawnEvent.
        setHealth(getMaxHealth());
        this.killer = null;
        return event;
    }

    /** Hits another entity in melee. */
    public EntityDamageByEntityEvent attack(Entity target) {
        // Melee damage is always 1.0 here; the server takes it from the held item and the player's
        // attributes and effects.
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(this, target, DamageCause.ENTITY_ATTACK, 1.0);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && target instanceof StandInLivingEntity) ((StandInLivingEntity) target).damage(event.getDamage(), this);
        return event;
    }

    /** Shoots the bow held in hand with a force from 0 to 1; returns the arrow in flight, or null when the shot was cancelled. */
    public Entity shootBow(float force) {
        ItemStack bow = getItemInHand();
        // The arrow is launched even when the inventory holds none; outside creative mode the game
        // needs an arrow to shoot.
        Arrow arrow = launchProjectile(Arrow.class, getLocation().getDirection().multiply(force * 3));
        EntityShootBowEvent event = new EntityShootBowEvent(this, bow, arrow, force);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) { arrow.remove(); return null; }
        if (gameMode != GameMode.CREATIVE && !bow.containsEnchantment(Enchantment.ARROW_INFINITE)) inventory.removeItem(new ItemStack(Material.ARROW));
        return event.getProjectile();
    }

    /** Crafts on a workbench with up to 9 items, row by row (null for an empty cell): CraftItemEvent is fired with the shaped recipe
     *  they match, and unless it is cancelled the result goes to the inventory. Returns the result taken, or null. */
    public ItemStack craft(ItemStack... matrix) {
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext(); ) {
            Recipe recipe = it.next();
            // Shapeless recipes are never matched and shapes are not tried mirrored; the server
            // matches both.
            if (!(recipe instanceof ShapedRecipe) || !matches((ShapedRecipe) recipe, matrix)) continue;
            CraftingInventory bench = (CraftingInventory) server.createInventory(this, InventoryType.WORKBENCH);
            for (int i = 0; i < matrix.length; i++) bench.setItem(i + 1, matrix[i]);
            bench.setResult(recipe.getResult());
            CraftItemEvent event = new CraftItemEvent(recipe, new InventoryView(bench, inventory, this, "Crafting"), SlotType.RESULT, 0, ClickType.LEFT, InventoryAction.PICKUP_ALL);
            server.getPluginManager().callEvent(event);
            ItemStack result = bench.getItem(0);
            if (event.isCancelled() || result == null) return null;
            inventory.addItem(result);
            return result;
        }
        return null;
    }

    private static boolean matches(ShapedRecipe recipe, ItemStack[] matrix) {
        String[] shape = recipe.getShape();
        for (int dr = 0; dr + shape.length <= 3; dr++) {
            for (int dc = 0; dc + shape[0].length() <= 3; dc++) {
                boolean ok = true;
                for (int i = 0; i < 9 && ok; i++) {
                    int r = i / 3 - dr, c = i % 3 - dc;
                    RecipeChoice choice = r >= 0 && r < shape.length && c >= 0 && c < shape[r].length() ? recipe.getChoiceMap().get(shape[r].charAt(c)) : null;
                    ItemStack item = i < matrix.length ? matrix[i] : null;
                    ok = choice == null ? item == null : item != null && choice.test(item);
                }
                if (ok) return true;
            }
        }
        return false;
    }

    /** Leaves the server. */
    public void quit() {
        closeInventory();
        server.getPluginManager().callEvent(new PlayerQuitEvent(this, name + " left the game"));
        server.removePlayer(this);
    }

    // ---- Player ----
    public boolean teleport(Location to, TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to, cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        if (cause == TeleportCause.ENDER_PEARL) damage(5);
        return super.teleport(event.getTo(), cause);
    }

    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }
    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound.name()); }
    public void playSound(Location location, String sound, float volume, float pitch) { sounds.add(sound); }
    public void updateInventory() { }
    public void sendBlockChange(Location loc, org.bukkit.block.data.BlockData block) { blockChanges.put(loc, block); }
    public void sendSignChange(Location loc, String[] lines) { blockChanges.put(loc, lines.clone()); }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public Scoreboard getScoreboard() { return scoreboard == null ? server.getScoreboardManager().getMainScoreboard() : scoreboard; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    /**
     * Titles arrive as chat messages here; a client shows them on screen, not in chat.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { if (title != null) sendMessage(title); if (subtitle != null) sendMessage(subtitle); }

    public Player.Spigot spigot() {
        return new Player.Spigot() {
            public void sendMessage(BaseComponent component) { StandInPlayer.this.sendMessage(BaseComponent.toLegacyText(component)); }
        };
    }

    // ---- HumanEntity ----
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }

    public InventoryView openInventory(Inventory inventory) {
        if (openView != defaultView) closeInventory();
        InventoryView view = new InventoryView(inventory, this.inventory, this, inventory.getTitle());
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        if (inventory instanceof StandInInventory) ((StandInInventory) inventory).viewers.add(this);
        return view;
    }

    public void closeInventory() {
        if (openView == defaultView) return;
        InventoryView view = openView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (view.getTopInventory() instanceof StandInInventory) ((StandInInventory) view.getTopInventory()).viewers.remove(this);
        if (openView == view) openView = defaultView;
        if (cursor != null) { Map<Integer, ItemStack> left = inventory.addItem(cursor); cursor = null; left.values().forEach(i -> getWorld().dropItemNaturally(getLocation(), i)); }
    }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }
    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
    public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }
    public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType() == Material.AIR ? null : item; }
    public GameMode getGameMode() { return gameMode; }

    // ---- OfflinePlayer and permissions ----
    public boolean isOnline() { return online; }
    public Player getPlayer() { return online ? this : null; }
    public boolean isOp() { return op; }
    public void setOp(boolean value) { op = value; }

    public boolean hasPermission(String name) {
        // Child permissions are not expanded: only a name set on an attachment counts, where
        // Bukkit also grants the children of a granted permission.
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Boolean value = attachments.get(i).getPermissions().get(name.toLowerCase());
            if (value != null) return value;
        }
        Permission perm = server.getPluginManager().getPermission(name);
        return perm != null ? perm.getDefault().getValue(op) : Permission.DEFAULT_PERMISSION.getValue(op);
    }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, this);
        attachments.add(attachment);
        return attachment;
    }

    public String toString() { return "StandInPlayer{" + name + "}"; }
}
