// Stand-in server (not the real Minecraft server): the main class of a stand-in plugin whose work is all in its API classes.
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public class StandInPlugin extends JavaPlugin {
}
