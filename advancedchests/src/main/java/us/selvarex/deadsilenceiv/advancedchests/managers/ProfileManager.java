package us.selvarex.deadsilenceiv.advancedchests.managers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import us.selvarex.deadsilenceiv.advancedchests.Profile;

/**
 * Holds one Profile per player for the current session, in memory only.
 */
public class ProfileManager {
    private final Map<Player, Profile> profiles;

    public ProfileManager() {
        profiles = new HashMap<>();
    }

    /**
     * Registers a new Profile in the current runtime
     * @param player the player to register
     * @return the profile generated
     */
    public Profile load(Player player) {
        // Calling load again for the same player replaces the previous profile.
        Profile profile = new Profile(player);
        profiles.put(player, profile);
        return profile;
    }

    /**
     * Removes the specified player from the
     * active session
     */
    public void unRegister(Player player) {
        profiles.remove(player);
    }

    /**
     * Get the profile of the specified player
     * if he's in the current session
     */
    public Profile get(Player player) {
        return profiles.get(player);
    }

    /**
     * Get a map of all active profiles
     */
    public Map<Player, Profile> getProfiles() {
        // This is the live map, so changes made through it change the manager's state.
        return profiles;
    }
}
