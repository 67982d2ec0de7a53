// Stand-in server (not the real Minecraft server): a player profile with its skin texture.
package standin;

import java.net.URL;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class StandInProfile implements PlayerProfile {
    private final UUID id;
    private URL skin;

    public StandInProfile(UUID id) { this.id = id; }

    public PlayerTextures getTextures() {
        // Bukkit returns the profile's live textures, so setSkin changes the profile; this copy
        // does not.
        URL[] copy = {skin};
        return new PlayerTextures() {
            public URL getSkin() { return copy[0]; }
            public void setSkin(URL skinUrl) { copy[0] = skinUrl; }
        };
    }

    public void setTextures(PlayerTextures textures) { skin = textures == null ? null : textures.getSkin(); }
    public boolean equals(Object o) { return o instanceof StandInProfile && id.equals(((StandInProfile) o).id) && Objects.equals(String.valueOf(skin), String.valueOf(((StandInProfile) o).skin)); }
    public int hashCode() { return id.hashCode(); }
}
