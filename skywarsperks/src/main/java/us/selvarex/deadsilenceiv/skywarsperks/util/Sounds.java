/*
 * Resolves a sound across server versions by trying each listed Bukkit name in order and caching
 * the first one that exists.
 */
package us.selvarex.deadsilenceiv.skywarsperks.util;

import org.bukkit.Sound;

public enum Sounds {

    // Name before 1.9 first, then the name from 1.9 on
    LEVEL_UP("LEVEL_UP", "ENTITY_PLAYER_LEVELUP"),
    ANVIL_BREAK("ANVIL_BREAK", "BLOCK_ANVIL_BREAK");

    private String[] names;
    private Sound sound;

    Sounds(String... names) {
        this.names = names;
    }

    public Sound bukkitSound() {
        // Once sound is set the loop is skipped and the cached value comes back. If no name
        // matches, sound stays null and every call tries again.
        for (int i = 0; sound == null && i < names.length; i++) {
            try {
                sound = Sound.valueOf(names[i]);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return sound;
    }
}
