// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();
}
