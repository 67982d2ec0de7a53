// Stand-in for the LeaderHeads plugin (no registry serves it): its presence; boards ask the registered DataCollectors.
package me.robin.leaderheads;

import org.bukkit.plugin.java.JavaPlugin;

public class LeaderHeads extends JavaPlugin {
}
