/*
 * An area that can tell whether a location lies inside it.
 */
package us.selvarex.deadsilenceiv.advancedchests.hooks.skyblock;

import org.bukkit.Location;

public interface Island {

    boolean isInside(Location location);
}
