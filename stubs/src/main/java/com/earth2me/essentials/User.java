// Stand-in for EssentialsX (no registry serves it): a user whose nickname comes from the stand-in plugin's nicknames.yml.
package com.earth2me.essentials;

public class User {
    private final String nick;

    public User(String nick) { this.nick = nick; }

    /** The nickname, with Essentials' '~' in front when longnick asks for the prefix; null when the user has none. */
    public String getNick(boolean longnick) { return nick == null ? null : (longnick ? "~" : "") + nick; }
}
