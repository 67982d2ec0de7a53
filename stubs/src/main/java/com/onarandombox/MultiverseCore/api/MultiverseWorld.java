// Stand-in for Multiverse-Core's API (no registry serves it): a world that Multiverse manages.
package com.onarandombox.MultiverseCore.api;

import org.bukkit.World;

public class MultiverseWorld {
    private final World world;

    public MultiverseWorld(World world) { this.world = world; }

    public World getCBWorld() { return world; }
}
