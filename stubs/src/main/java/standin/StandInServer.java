// Stand-in server (not the real Minecraft server): loads plugins by their plugin.yml, runs their events, commands and tasks,
// and offers the player's side as public calls, so that tests and scripts can do what a client would.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Nothing runs on its own: plugins load, enable and get events, commands and ticks only when a
 * test calls this server, unlike a real Bukkit server, which runs its own tick loop and network.
 */
public class StandInServer implements Server {
    private final Path folder;
    private final String version;
    private final Logger logger = Logger.getLogger("StandIn");
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInServices services = new StandInServices();
    private final StandInScoreboard.Manager scoreboards = new StandInScoreboard.Manager();
    private final StandInConsole console = new StandInConsole(this);
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final Map<UUID, StandInPlayer> known = new LinkedHashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Plugin> loadOrder = new ArrayList<>();
    private Thread mainThread = Thread.currentThread();
    /** Exceptions that plugins threw in events, tasks and commands (the server logs them and goes on, as a real one does). */
    public final List<Throwable> errors = new CopyOnWriteArrayList<>();

    private final ItemFactory itemFactory = new ItemFactory() {
        public ItemMeta getItemMeta(Material material) { return material == Material.AIR ? null : StandInItemMeta.forMaterial(material); }
    };

    private StandInServer(Path folder, String version) { this.folder = folder; this.version = version; }

    /** Starts a new server in a folder, as Minecraft 1.20.4: plugins live in its plugins/ folder; one world, "world". */
    public static StandInServer start(Path folder) { return start(folder, "1.20.4"); }

    /** Starts a new server in a folder, as this Minecraft version (1.8.8, 1.19.4, ...). */
    public static StandInServer start(Path folder, String version) {
        StandInServer server = new StandInServer(folder, version);
        try {
            Files.createDirectories(folder.resolve("plugins"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Bukkit.setServer(server);
        server.createWorld("world");
        // a few of the vanilla furnace recipes: input, result
        Material[] smelting = {Material.IRON_ORE, Material.IRON_INGOT, Material.GOLD_ORE, Material.GOLD_INGOT, Material.SAND, Material.GLASS,
            Material.COBBLESTONE, Material.STONE, Material.OAK_LOG, Material.CHARCOAL};
        // Only these five smelting recipes are registered, and no crafting ones, whereas a real
        // server registers every vanilla recipe.
        for (int i = 0; i < smelting.length; i += 2)
            server.addRecipe(new FurnaceRecipe(NamespacedKey.minecraft(smelting[i + 1].name().toLowerCase(Locale.ROOT)), new ItemStack(smelting[i + 1]), smelting[i], 0.1f, 200));
        return server;
    }

    public StandInWorld createWorld(String name) { return worlds.computeIfAbsent(name, n -> new StandInWorld(this, n)); }

    // ---- plugins ----
    /** Loads a plugin from its jar or class folder by its plugin.yml, and calls onLoad. */
    public Plugin loadPlugin(Path jarOrFolder) {
        try {
            // Each plugin gets its own loader whose parent is this server's loader, so one plugin
            // cannot load classes from another plugin's jar, unlike Bukkit, whose plugin loaders
            // look up classes across plugins.
            URLClassLoader loader = new PluginClassLoader(new URL[] {jarOrFolder.toUri().toURL()}, getClass().getClassLoader());
            URL yml = loader.findResource("plugin.yml");
            if (yml == null) throw new InvalidDescriptionException("No plugin.yml in " + jarOrFolder);
            return load(yml, loader, jarOrFolder.toFile(), "");
        } catch (IOException | InvalidDescriptionException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + jarOrFolder, e);
        }
    }

    /** Enables one of the stand-in plugins of stubs/ by its plugin name (Vault, PlaceholderAPI, ...). */
    public Plugin enableStandIn(String name) {
        String prefix = "standins/" + name + "/";
        URL yml = getClass().getClassLoader().getResource(prefix + "plugin.yml");
        if (yml == null) throw new IllegalArgumentException("No stand-in plugin named " + name);
        try {
            Plugin plugin = load(yml, getClass().getClassLoader(), new File(yml.getPath()), prefix);
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (IOException | InvalidDescriptionException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load stand-in " + name, e);
        }
    }

    private Plugin load(URL yml, ClassLoader loader, File file, String prefix) throws IOException, InvalidDescriptionException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        if (pluginManager.getPlugin(description.getName()) != null) throw new InvalidDescriptionException("A plugin named " + description.getName() + " is already loaded");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, folder.resolve("plugins").resolve(description.getName()).toFile(), file, loader, prefix);
        pluginManager.plugins.put(description.getName(), plugin);
        loadOrder.add(plugin);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Map<String, Object> values = entry.getValue();
            if (values.get("description") != null) command.setDescription(values.get("description").toString());
            if (values.get("usage") != null) command.setUsage(values.get("usage").toString());
            if (values.get("permission") != null) command.setPermission(values.get("permission").toString());
            if (values.get("permission-message") != null) command.setPermissionMessage(values.get("permission-message").toString());
            List<String> aliases = new ArrayList<>();
            Object a = values.get("aliases");
            if (a instanceof List) for (Object o : (List<?>) a) aliases.add(o.toString());
            else if (a != null) aliases.add(a.toString());
            command.setAliases(aliases);
            // No 'plugin:command' form is registered, so when two plugins claim a name or alias
            // the first loaded keeps it and the other's command can't be reached, whereas Bukkit
            // also registers the prefixed form.
            commands.putIfAbsent(entry.getKey().toLowerCase(Locale.ROOT), command);
            for (String alias : aliases) commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
        }
        for (Permission permission : description.getPermissions()) pluginManager.addPermission(permission);
        logger.info("[" + description.getName() + "] Loading " + description.getFullName());
        plugin.onLoad();
        return plugin;
    }

    /** Enables every loaded plugin, each after the ones it depends or soft-depends on. */
    public void enablePlugins() {
        List<Plugin> pending = new ArrayList<>();
        for (Plugin p : loadOrder) if (!p.isEnabled()) pending.add(p);
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            for (Iterator<Plugin> it = pending.iterator(); it.hasNext(); ) {
                Plugin p = it.next();
                PluginDescriptionFile d = p.getDescription();
                List<String> missing = new ArrayList<>();
                for (String dep : d.getDepend()) if (pluginManager.getPlugin(dep) == null) missing.add(dep);
                if (!missing.isEmpty()) {
                    logger.severe("Could not load '" + p.getName() + "': Unknown/missing dependency plugins: " + missing);
                    it.remove();
                    pluginManager.plugins.remove(p.getName());
                    continue;
                }
                boolean ready = true;
                for (String dep : d.getDepend()) ready &= !pending.contains(pluginManager.getPlugin(dep));
                for (String dep : d.getSoftDepend()) ready &= !pending.contains(pluginManager.getPlugin(dep));
                if (ready) {
                    pluginManager.enablePlugin(p);
                    it.remove();
                    progress = true;
                }
            }
        }
        // Plugins still pending, such as ones whose hard dependencies form a loop, are enabled
        // anyway in load order, whereas Bukkit refuses to load plugins caught in a hard dependency
        // loop.
        for (Plugin p : pending) pluginManager.enablePlugin(p);
    }

    // ---- players ----
    /** A player joins: PlayerJoinEvent is fired. */
    public StandInPlayer join(String name) {
        StandInPlayer player = known.get(StandInPlayer.offlineUuid(name));
        // A name already online gets a second player with the same offline UUID, both online,
        // where a real server would kick the first; only PlayerJoinEvent is fired, without the
        // login events that precede it on a real server.
        if (player == null || player.isOnline()) {
            player = new StandInPlayer(this, name, getWorld("world").getSpawnLocation());
            known.put(player.getUniqueId(), player);
        }
        player.setOnline(true);
        online.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        return player;
    }

    void removePlayer(StandInPlayer player) {
        player.setOnline(false);
        online.remove(player);
    }

    // ---- ticks, console, stop ----
    public void tick() { scheduler.tick(); }
    public void tick(int ticks) { for (int i = 0; i < ticks; i++) scheduler.tick(); }
    /** Runs a command line typed at the console. */
    public boolean console(String commandLine) { return dispatchCommand(console, commandLine); }

    /** Stops the server: plugins are disabled in reverse order. */
    public void stop() {
        for (StandInPlayer p : new ArrayList<>(online)) p.quit();
        List<Plugin> reverse = new ArrayList<>(loadOrder);
        java.util.Collections.reverse(reverse);
        for (Plugin p : reverse) pluginManager.disablePlugin(p);
        scheduler.shutdown();
        if (Bukkit.getServer() == this) Bukkit.setServer(null);
    }

    // ---- Server ----
    public String getName() { return "StandIn"; }
    public String getVersion() { return "git-StandIn-1 (MC: " + version + ")"; }
    public String getBukkitVersion() { return version + "-R0.1-SNAPSHOT"; }
    /** The minor version the server acts as: 8 for 1.8.8. */
    int minorVersion() { return Integer.parseInt(version.split("\\.")[1]); }
    public Logger getLogger() { return logger; }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online); }

    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // Among prefix matches the first in join order wins, whereas Bukkit picks the one whose
        // name is closest in length to the typed prefix.
        for (Player p : online) if (p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) return p;
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player p : online) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player p : online) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        StandInPlayer p = known.get(id);
        return p != null ? p : new Offline(id, null);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (StandInPlayer p : known.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return new Offline(StandInPlayer.offlineUuid(name), name);
    }

    public OfflinePlayer[] getOfflinePlayers() { return known.values().toArray(new OfflinePlayer[0]); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    public StandInWorld getWorld(String name) { return worlds.get(name); }

    public World getWorld(UUID uid) {
        for (World w : worlds.values()) if (w.getUID().equals(uid)) return w;
        return null;
    }

    public StandInPluginManager getPluginManager() { return pluginManager; }
    public StandInScheduler getScheduler() { return scheduler; }
    public StandInServices getServicesManager() { return services; }
    public StandInScoreboard.Manager getScoreboardManager() { return scoreboards; }
    public ItemFactory getItemFactory() { return itemFactory; }
    public StandInConsole getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" ", -1);
        String label = parts[0];
        Command command = getPluginCommand(label);
        // Only plugin commands exist here, so vanilla and Bukkit commands such as help get this
        // reply.
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + ((PluginCommand) command).getPlugin().getName(), e);
            errors.add(e);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** What a player's client would offer on pressing tab after typing this line (without '/'). */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        Command command = getPluginCommand(parts[0]);
        // With no space typed yet nothing is offered, whereas a real client would complete command
        // names.
        if (command == null || parts.length < 2) return new ArrayList<>();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    public Inventory createInventory(InventoryHolder owner, InventoryType type) { return createInventory(owner, type, null); }
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        if (type == InventoryType.WORKBENCH || type == InventoryType.CRAFTING) return new StandInCraftingInventory(owner, type, title);
        return new StandInInventory(owner, type, type.getDefaultSize(), title);
    }

    public boolean addRecipe(Recipe recipe) { recipes.add(recipe); return true; }

    public Iterator<Recipe> recipeIterator() { return new ArrayList<>(recipes).iterator(); }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public boolean getOnlineMode() { return false; }
    public org.bukkit.profile.PlayerProfile createPlayerProfile(UUID uniqueId) { return new StandInProfile(uniqueId); }

    public Spigot spigot() {
        return new Spigot() {
            public YamlConfiguration getConfig() { return spigotConfig(); }
        };
    }

    /** Loads classes parent-first, but finds resources (plugin.yml, config.yml) in the plugin's own jar or folder first. */
    static class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(URL[] urls, ClassLoader parent) { super(urls, parent); }

        public URL getResource(String name) {
            URL own = findResource(name);
            return own != null ? own : super.getResource(name);
        }
    }

    /** A player that never joined. */
    static class Offline implements OfflinePlayer {
        private final UUID id;
        private final String name;

        Offline(UUID id, String name) { this.id = id; this.name = name; }

        public boolean isOnline() { return false; }
        public String getName() { return name; }
        public UUID getUniqueId() { return id; }
        public Player getPlayer() { return null; }
        public boolean isOp() { return false; }
        public boolean equals(Object o) { return o instanceof OfflinePlayer && ((OfflinePlayer) o).getUniqueId().equals(id); }
        public int hashCode() { return id.hashCode(); }
    }

    YamlConfiguration spigotConfig() { return YamlConfiguration.loadConfiguration(folder.resolve("spigot.yml").toFile()); }
}
