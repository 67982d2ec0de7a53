// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    String getOwner();
    boolean hasOwner();
    boolean setOwner(String owner);
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
    org.bukkit.profile.PlayerProfile getOwnerProfile();
    void setOwnerProfile(org.bukkit.profile.PlayerProfile profile);
    SkullMeta clone();
}
