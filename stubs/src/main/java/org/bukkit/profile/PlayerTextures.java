// Stand-in for the Bukkit API (no registry serves it): the members the project's code calls.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();
    void setSkin(URL skinUrl);
}
