// Stand-in for EssentialsX (no registry serves it): a user whose nickname comes from the stand-in plugin's nicknames.yml.
package com.earth2me.essentials;

import org.bukkit.entity.Player;

public class User {
    private final Player base;
    private final String nick;

    public User(Player base, String nick) { this.base = base; this.nick = nick; }

    public Player getBase() { return base; }
    /** The nickname, with Essentials' '~' in front when longnick asks for the prefix; null when the user has none. */
    public String getNick(boolean longnick) { return nick == null ? null : (longnick ? "~" : "") + nick; }
}
