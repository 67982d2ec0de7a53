/*
 * Per-player state keyed by the player's UUID: a pending search location and a clear flag, both
 * set from outside. Equality and hashing use only the UUID.
 */
package us.selvarex.deadsilenceiv.advancedchests;

import java.util.Objects;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.entity.Player;

@Getter
public class Profile {

    private final UUID uuid;
    @Setter
    private Location searchIntention;
    @Setter
    private boolean clearIntention;

    @Getter(AccessLevel.NONE)
    private Integer hashCache;

    /**
     * searchIntention starts as null and clearIntention as false until a setter changes them.
     */
    public Profile(Player player) {
        this.uuid = player.getUniqueId();
        this.clearIntention = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Profile profile = (Profile) o;
        return uuid.equals(profile.uuid);
    }

    @Override
    public int hashCode() {
        // The hash is computed on the first call and reused; this holds because uuid is final and
        // is the only input.
        if (hashCache == null){
            hashCache = Objects.hash(uuid);
        }
        return hashCache;
    }

}
