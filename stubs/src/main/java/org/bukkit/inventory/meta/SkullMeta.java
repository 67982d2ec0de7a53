// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    boolean setOwner(String owner);
    boolean setOwningPlayer(OfflinePlayer owner);
    void setOwnerProfile(org.bukkit.profile.PlayerProfile profile);
}
